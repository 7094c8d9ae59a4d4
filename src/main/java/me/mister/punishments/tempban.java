/*
 * Enforces timed bans through a login listener and a tempban command that share per-name entries
 * in tempbanconfig. The command finds an online player and turns a duration such as 30m, or a bare
 * count of seconds, into an absolute expiry in epoch milliseconds. It stores the expiry, banner,
 * reason and a Banned flag under the player's name, saves, then broadcasts, confirms to the sender
 * and kicks. On each later login the listener reads those keys and refuses entry while the expiry
 * is still ahead of the clock. Both paths render the time left as days, hours, minutes and seconds
 * in message templates from the plugin config.
 */
package me.mister.punishments;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;

/**
 * Acts both as an event listener and as a command executor. The two roles never call each other;
 * they meet only through the entries written under "<name>.Time", "<name>.BannedBy",
 * "<name>.Reason" and "<name>.Banned".
 */
public class tempban implements Listener, CommandExecutor {
    private main plugin;
    /**
     * Both patterns are compiled afresh at the start of every tempban command and used only within
     * that call, so the values they hold between commands carry no state.
     */
    Pattern timePattern;
    Pattern numberPattern;
    public tempban(main plugin){
        this.plugin = plugin;
    }
    /**
     * Checks a connecting player's name before the login completes. A ban applies only when the
     * stored expiry is later than now and the Banned flag is true. Once the expiry passes, the
     * player gets in even though the entries stay in place, since nothing in this class resets the
     * flag or removes them. Bans are keyed by the name the client sends, so a different name is
     * not matched even for the same account.
     */
    @EventHandler
    public void onJoin(AsyncPlayerPreLoginEvent e) {
        // A NullPointerException anywhere in this block, for example from a message template
        // missing from the plugin config, is swallowed and the login goes ahead with no ban
        // message.
        try {
            // The expiry is compared first, so an expired ban is skipped without looking at the
            // flag; both tests must pass for the login to be refused.
            if (tempbanconfig.getConfig().getLong(e.getName() + ".Time") > System.currentTimeMillis()) {
                if (tempbanconfig.getConfig().getBoolean(e.getName() + ".Banned")) {
                    // The stored expiry is read a second time rather than reused from the check
                    // above; both reads return the same saved value.
                    long milsec = tempbanconfig.getConfig().getLong(e.getName() + ".Time");
                    // Remaining milliseconds, taken against a fresh clock reading; the check above
                    // keeps this positive apart from the few milliseconds between the two clock
                    // calls.
                    long milsec2 = milsec - System.currentTimeMillis();
                    // Truncating division splits the remainder into clock fields. For 90061000 ms:
                    // sec = 90061 % 60 = 1, min = 1501, minutes = 1, hour = 25, hours = 1, days =
                    // 1, giving "1d 1h 1m 1s". Days are not capped, so a 40-day ban shows "40d".
                    long sec = milsec2 / 1000 % 60;
                    long min = milsec2 / 1000 / 60;
                    long minutes = min % 60;
                    long hour = min / 60;
                    long hours = hour % 24;
                    long days = hour / 24;

                    // Fills PlayerDisconnectMSG and translates its & colour codes before refusing
                    // the login with KICK_BANNED. In that template {time} is the remaining time,
                    // {p} is the stored banner (empty if absent) and {reason} is the stored reason
                    // (or "no reason").
                    e.disallow(AsyncPlayerPreLoginEvent.Result.KICK_BANNED, ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.PlayerDisconnectMSG").replace("{time}", days + "d " + hours + "h " + minutes + "m " + sec + "s").replace("{p}", tempbanconfig.getConfig().getString(e.getName() + ".BannedBy", "")).replace("{reason}", tempbanconfig.getConfig().getString(e.getName() + ".Reason", "no reason"))));

                }
            }
        }catch (NullPointerException ex){
            // missing config entries leave the login allowed
        }
    }
    /**
     * Handles /tempban <player> <duration> [reason...]. Argument errors are answered with messages
     * from the plugin config, and three exceptions serve as control flow. A missing first argument
     * raises ArrayIndexOutOfBoundsException. An offline target raises NullPointerException at its
     * first tp.getName() call. A number beyond the long range raises NumberFormatException. Every
     * return in this method is false.
     */
    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] strings) {
        // Only the tempban label is handled; any other command routed here falls through to the
        // final return.
        if(command.getLabel().equalsIgnoreCase("tempban")){

            try{
                // Players without punish.tempban get the NoAccess reply, and no player lookup
                // happens.
                if(commandSender.hasPermission("punish.tempban")){
                        // Bukkit.getPlayer matches online players only, so tp is null for an
                        // offline or unknown name. That null is not checked here; it surfaces as a
                        // NullPointerException in the branches below. With no arguments at all,
                        // strings[0] throws before the length check, and the outer catch replies
                        // with IncorrectUsage.
                        Player tp = Bukkit.getPlayer(strings[0]);
                    // A target name alone, with no duration, goes to the IncorrectUsage reply in
                    // the else branch.
                    if(strings.length >= 2){
                    // Catches the NullPointerException from a null tp. This try wraps the whole
                    // ban path, so a message key missing from the plugin config also lands here.
                    // That happens after the ban entries are already saved and still produces the
                    // PlayerNotFound reply.
                    try{
                        StringBuilder sb = new StringBuilder();
                        // Every argument after the duration becomes the reason, so "/tempban Steve
                        // 2h spamming chat" gives "spamming chat". With exactly two arguments the
                        // loop runs zero times and reason is empty, but those branches store "no
                        // reason" instead.
                        for (int i = 2; i < strings.length; i++) {
                            sb.append(strings[i]).append(" ");
                        }
                        // trim drops the trailing space appended after the last word.
                        String reason = sb.toString().trim();
                        // The unit pattern takes digits followed by one unit letter, anchored at
                        // both ends, so "2h" matches while "2hx" and "h2" do not. numberPattern
                        // accepts digits only, and those are read as seconds.
                        timePattern = Pattern.compile("^(\\d+)([smhd])$");
                        numberPattern = Pattern.compile("^(\\d+)$");
                        // The unit test runs on the lowercased argument so "2H" also works; the
                        // digits-only test needs no case folding.
                        Matcher timeMatcher = timePattern.matcher(strings[1].toLowerCase());
                        Matcher numberMatcher = numberPattern.matcher(strings[1]);
                        // On a match, group(2) is one of s, m, h or d, and each of those four
                        // cases returns. The numeric branch below is therefore reached only when
                        // the unit pattern did not match.
                        if(timeMatcher.find()){
                            long muteTime;
                            try {
                                // The regex guarantees digits only, so parsing fails only when the
                                // value exceeds the long range, for example with a 20-digit
                                // number. That case returns without any reply to the sender.
                                muteTime = Long.parseLong(timeMatcher.group(1));
                            } catch (NumberFormatException invalidNumber) {
                                return false;
                            }
                            // Each case first converts the amount to seconds: s as is, m times 60,
                            // h times 3600, d times 86400. The stored expiry then adds that value
                            // times 1000 to the current time, so 2h becomes 7200 seconds and an
                            // expiry 7,200,000 ms ahead.
                            switch(timeMatcher.group(2)){
                                case "s":
                                    // Exactly two arguments means no reason was typed, so "no
                                    // reason" is stored; three or more use the joined reason in
                                    // the next block. Fewer than two arguments never reach this
                                    // point, so one of the two blocks always runs.
                                    if(strings.length == 2){
                                        // All four keys are set and then saved together. A second
                                        // ban on the same name overwrites every key rather than
                                        // adding to the earlier expiry.
                                        tempbanconfig.getConfig().set(tp.getName() + ".Time", System.currentTimeMillis() + (muteTime * 1000));
                                        tempbanconfig.getConfig().set(tp.getName() + ".BannedBy", commandSender.getName());
                                        tempbanconfig.getConfig().set(tp.getName() + ".Reason", "no reason");
                                        tempbanconfig.getConfig().set(tp.getName() + ".Banned", true);
                                        tempbanconfig.Saveconfig();
                                        // The expiry is read back after saving and measured
                                        // against a fresh clock reading, so the shown time can
                                        // fall one second short of the request. With a 10s ban and
                                        // even 1 ms elapsed, 9999 ms remain, which truncates to
                                        // "0d 0h 0m 9s".
                                        long milsec = tempbanconfig.getConfig().getLong(tp.getName() + ".Time");
                                        long milsec2 = milsec - System.currentTimeMillis();
                                        long sec = milsec2 / 1000 % 60;
                                        long min = milsec2 / 1000 / 60;
                                        long minutes = min % 60;
                                        long hour = min / 60;
                                        long hours = hour % 24;
                                        long days = hour / 24;
                                        // Three messages go out in this order. First the bcast
                                        // template goes through main.sendmsg, with {p1} as the
                                        // target and {p} as the banner. Next the sender gets the
                                        // BanSuccess confirmation, with {p} as the target. Last
                                        // the kick carries the same PlayerDisconnectMSG text the
                                        // listener shows on later logins. Banner and reason are
                                        // read back from the config just written.
                                        main.sendmsg(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.bcast").replace("{p1}", tp.getName()).replace("{time}", days + "d " + hours + "h " + minutes + "m " + sec + "s").replace("{p}", tempbanconfig.getConfig().getString(tp.getName() + ".BannedBy")).replace("{reason}", tempbanconfig.getConfig().getString(tp.getName() + ".Reason"))));
                                        commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.BanSuccess").replace("{time}", days + "d " + hours + "h " + minutes + "m " + sec + "s").replace("{p}", tp.getName()).replace("{reason}", tempbanconfig.getConfig().getString(tp.getName() + ".Reason"))));
                                        tp.kickPlayer(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.PlayerDisconnectMSG").replace("{time}", days + "d " + hours + "h " + minutes + "m " + sec + "s").replace("{p}", tempbanconfig.getConfig().getString(tp.getName() + ".BannedBy")).replace("{reason}", tempbanconfig.getConfig().getString(tp.getName() + ".Reason"))));
                                        return false;
                                    }
                                    // Same write, save, report and kick sequence as the block
                                    // above, with the typed reason stored and echoed into all
                                    // three messages.
                                    if(strings.length >= 3){
                                        tempbanconfig.getConfig().set(tp.getName() + ".Time", System.currentTimeMillis() + (muteTime * 1000));
                                        tempbanconfig.getConfig().set(tp.getName() + ".BannedBy", commandSender.getName());
                                        tempbanconfig.getConfig().set(tp.getName() + ".Reason", reason);
                                        tempbanconfig.getConfig().set(tp.getName() + ".Banned", true);
                                        tempbanconfig.Saveconfig();
                                        long milsec = tempbanconfig.getConfig().getLong(tp.getName() + ".Time");
                                        long milsec2 = milsec - System.currentTimeMillis();
                                        long sec = milsec2 / 1000 % 60;
                                        long min = milsec2 / 1000 / 60;
                                        long minutes = min % 60;
                                        long hour = min / 60;
                                        long hours = hour % 24;
                                        long days = hour / 24;
                                        main.sendmsg(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.bcast").replace("{p1}", tp.getName()).replace("{time}", days + "d " + hours + "h " + minutes + "m " + sec + "s").replace("{p}", tempbanconfig.getConfig().getString(tp.getName() + ".BannedBy")).replace("{reason}", tempbanconfig.getConfig().getString(tp.getName() + ".Reason"))));
                                        commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.BanSuccess").replace("{time}", days + "d " + hours + "h " + minutes + "m " + sec + "s").replace("{p}", tp.getName()).replace("{reason}", tempbanconfig.getConfig().getString(tp.getName() + ".Reason"))));
                                        tp.kickPlayer(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.PlayerDisconnectMSG").replace("{time}", days + "d " + hours + "h " + minutes + "m " + sec + "s").replace("{p}", tempbanconfig.getConfig().getString(tp.getName() + ".BannedBy")).replace("{reason}", tempbanconfig.getConfig().getString(tp.getName() + ".Reason"))));
                                    }
                                    // Returning here, after either block, keeps control from
                                    // falling through into the minutes case.
                                    return false;
                                case "m":
                                    // Minutes to seconds: 30m gives 1800 seconds before the
                                    // millisecond conversion in the expiry.
                                    muteTime = muteTime * 60;
                                    // Same split between no reason and a typed reason as the
                                    // seconds case, and the same sequence; only the scaled
                                    // duration differs.
                                    if(strings.length == 2){
                                        tempbanconfig.getConfig().set(tp.getName() + ".Time", System.currentTimeMillis() + (muteTime * 1000));
                                        tempbanconfig.getConfig().set(tp.getName() + ".BannedBy", commandSender.getName());
                                        tempbanconfig.getConfig().set(tp.getName() + ".Reason", "no reason");
                                        tempbanconfig.getConfig().set(tp.getName() + ".Banned", true);
                                        tempbanconfig.Saveconfig();
                                        long milsec = tempbanconfig.getConfig().getLong(tp.getName() + ".Time");
                                        long milsec2 = milsec - System.currentTimeMillis();
                                        long sec = milsec2 / 1000 % 60;
                                        long min = milsec2 / 1000 / 60;
                                        long minutes = min % 60;
                                        long hour = min / 60;
                                        long hours = hour % 24;
                                        long days = hour / 24;
                                        main.sendmsg(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.bcast").replace("{p1}", tp.getName()).replace("{time}", days + "d " + hours + "h " + minutes + "m " + sec + "s").replace("{p}", tempbanconfig.getConfig().getString(tp.getName() + ".BannedBy")).replace("{reason}", tempbanconfig.getConfig().getString(tp.getName() + ".Reason"))));
                                        commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.BanSuccess").replace("{time}", days + "d " + hours + "h " + minutes + "m " + sec + "s").replace("{p}", tp.getName()).replace("{reason}", tempbanconfig.getConfig().getString(tp.getName() + ".Reason"))));
                                        tp.kickPlayer(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.PlayerDisconnectMSG").replace("{time}", days + "d " + hours + "h " + minutes + "m " + sec + "s").replace("{p}", tempbanconfig.getConfig().getString(tp.getName() + ".BannedBy")).replace("{reason}", tempbanconfig.getConfig().getString(tp.getName() + ".Reason"))));
                                        return false;
                                    }
                                    // Three or more arguments: the joined reason is stored instead
                                    // of "no reason".
                                    if(strings.length >= 3){
                                        tempbanconfig.getConfig().set(tp.getName() + ".Time", System.currentTimeMillis() + (muteTime * 1000));
                                        tempbanconfig.getConfig().set(tp.getName() + ".BannedBy", commandSender.getName());
                                        tempbanconfig.getConfig().set(tp.getName() + ".Reason", reason);
                                        tempbanconfig.getConfig().set(tp.getName() + ".Banned", true);
                                        tempbanconfig.Saveconfig();
                                        long milsec = tempbanconfig.getConfig().getLong(tp.getName() + ".Time");
                                        long milsec2 = milsec - System.currentTimeMillis();
                                        long sec = milsec2 / 1000 % 60;
                                        long min = milsec2 / 1000 / 60;
                                        long minutes = min % 60;
                                        long hour = min / 60;
                                        long hours = hour % 24;
                                        long days = hour / 24;
                                        main.sendmsg(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.bcast").replace("{p1}", tp.getName()).replace("{time}", days + "d " + hours + "h " + minutes + "m " + sec + "s").replace("{p}", tempbanconfig.getConfig().getString(tp.getName() + ".BannedBy")).replace("{reason}", tempbanconfig.getConfig().getString(tp.getName() + ".Reason"))));
                                        commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.BanSuccess").replace("{time}", days + "d " + hours + "h " + minutes + "m " + sec + "s").replace("{p}", tp.getName()).replace("{reason}", tempbanconfig.getConfig().getString(tp.getName() + ".Reason"))));
                                        tp.kickPlayer(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.PlayerDisconnectMSG").replace("{time}", days + "d " + hours + "h " + minutes + "m " + sec + "s").replace("{p}", tempbanconfig.getConfig().getString(tp.getName() + ".BannedBy")).replace("{reason}", tempbanconfig.getConfig().getString(tp.getName() + ".Reason"))));
                                    }
                                    // Ends the minutes case before the hours case.
                                    return false;
                                case "h":
                                    // Hours to seconds: 3h gives 10800 seconds and an expiry
                                    // 10,800,000 ms ahead. One elapsed millisecond leaves 10799999
                                    // ms, which breaks down to "0d 2h 59m 59s".
                                    muteTime = muteTime * 60 * 60;
                                    if(strings.length == 2){
                                        tempbanconfig.getConfig().set(tp.getName() + ".Time", System.currentTimeMillis() + (muteTime * 1000));
                                        tempbanconfig.getConfig().set(tp.getName() + ".BannedBy", commandSender.getName());
                                        tempbanconfig.getConfig().set(tp.getName() + ".Reason", "no reason");
                                        tempbanconfig.getConfig().set(tp.getName() + ".Banned", true);
                                        tempbanconfig.Saveconfig();
                                        long milsec = tempbanconfig.getConfig().getLong(tp.getName() + ".Time");
                                        long milsec2 = milsec - System.currentTimeMillis();
                                        long sec = milsec2 / 1000 % 60;
                                        long min = milsec2 / 1000 / 60;
                                        long minutes = min % 60;
                                        long hour = min / 60;
                                        long hours = hour % 24;
                                        long days = hour / 24;
                                        main.sendmsg(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.bcast").replace("{p1}", tp.getName()).replace("{time}", days + "d " + hours + "h " + minutes + "m " + sec + "s").replace("{p}", tempbanconfig.getConfig().getString(tp.getName() + ".BannedBy")).replace("{reason}", tempbanconfig.getConfig().getString(tp.getName() + ".Reason"))));
                                        commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.BanSuccess").replace("{time}", days + "d " + hours + "h " + minutes + "m " + sec + "s").replace("{p}", tp.getName()).replace("{reason}", tempbanconfig.getConfig().getString(tp.getName() + ".Reason"))));
                                        tp.kickPlayer(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.PlayerDisconnectMSG").replace("{time}", days + "d " + hours + "h " + minutes + "m " + sec + "s").replace("{p}", tempbanconfig.getConfig().getString(tp.getName() + ".BannedBy")).replace("{reason}", tempbanconfig.getConfig().getString(tp.getName() + ".Reason"))));
                                        return false;
                                    }
                                    // Reason-bearing variant of the hours ban; the stored reason
                                    // is the text joined from the third argument onward.
                                    if(strings.length >= 3){
                                        tempbanconfig.getConfig().set(tp.getName() + ".Time", System.currentTimeMillis() + (muteTime * 1000));
                                        tempbanconfig.getConfig().set(tp.getName() + ".BannedBy", commandSender.getName());
                                        tempbanconfig.getConfig().set(tp.getName() + ".Reason", reason);
                                        tempbanconfig.getConfig().set(tp.getName() + ".Banned", true);
                                        tempbanconfig.Saveconfig();
                                        long milsec = tempbanconfig.getConfig().getLong(tp.getName() + ".Time");
                                        long milsec2 = milsec - System.currentTimeMillis();
                                        long sec = milsec2 / 1000 % 60;
                                        long min = milsec2 / 1000 / 60;
                                        long minutes = min % 60;
                                        long hour = min / 60;
                                        long hours = hour % 24;
                                        long days = hour / 24;
                                        main.sendmsg(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.bcast").replace("{p1}", tp.getName()).replace("{time}", days + "d " + hours + "h " + minutes + "m " + sec + "s").replace("{p}", tempbanconfig.getConfig().getString(tp.getName() + ".BannedBy")).replace("{reason}", tempbanconfig.getConfig().getString(tp.getName() + ".Reason"))));
                                        commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.BanSuccess").replace("{time}", days + "d " + hours + "h " + minutes + "m " + sec + "s").replace("{p}", tp.getName()).replace("{reason}", tempbanconfig.getConfig().getString(tp.getName() + ".Reason"))));
                                        tp.kickPlayer(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.PlayerDisconnectMSG").replace("{time}", days + "d " + hours + "h " + minutes + "m " + sec + "s").replace("{p}", tempbanconfig.getConfig().getString(tp.getName() + ".BannedBy")).replace("{reason}", tempbanconfig.getConfig().getString(tp.getName() + ".Reason"))));
                                    }
                                    // Ends the hours case before the days case.
                                    return false;
                                case "d":
                                    // Days to seconds: 2d gives 172800 seconds. One elapsed
                                    // millisecond leaves 172799999 ms, giving hour = 47, so the
                                    // output is "1d 23h 59m 59s".
                                    muteTime = muteTime * 60 * 60 * 24;
                                    if(strings.length == 2){
                                        tempbanconfig.getConfig().set(tp.getName() + ".Time", System.currentTimeMillis() + (muteTime * 1000));
                                        tempbanconfig.getConfig().set(tp.getName() + ".BannedBy", commandSender.getName());
                                        tempbanconfig.getConfig().set(tp.getName() + ".Reason", "no reason");
                                        tempbanconfig.getConfig().set(tp.getName() + ".Banned", true);
                                        tempbanconfig.Saveconfig();
                                        long milsec = tempbanconfig.getConfig().getLong(tp.getName() + ".Time");
                                        long milsec2 = milsec - System.currentTimeMillis();
                                        long sec = milsec2 / 1000 % 60;
                                        long min = milsec2 / 1000 / 60;
                                        long minutes = min % 60;
                                        long hour = min / 60;
                                        long hours = hour % 24;
                                        long days = hour / 24;
                                        main.sendmsg(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.bcast").replace("{p1}", tp.getName()).replace("{time}", days + "d " + hours + "h " + minutes + "m " + sec + "s").replace("{p}", tempbanconfig.getConfig().getString(tp.getName() + ".BannedBy")).replace("{reason}", tempbanconfig.getConfig().getString(tp.getName() + ".Reason"))));
                                        commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.BanSuccess").replace("{time}", days + "d " + hours + "h " + minutes + "m " + sec + "s").replace("{p}", tp.getName()).replace("{reason}", tempbanconfig.getConfig().getString(tp.getName() + ".Reason"))));
                                        tp.kickPlayer(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.PlayerDisconnectMSG").replace("{time}", days + "d " + hours + "h " + minutes + "m " + sec + "s").replace("{p}", tempbanconfig.getConfig().getString(tp.getName() + ".BannedBy")).replace("{reason}", tempbanconfig.getConfig().getString(tp.getName() + ".Reason"))));
                                        return false;
                                    }
                                    // Reason-bearing variant of the days ban, with the same
                                    // reporting and kick as the block above.
                                    if(strings.length >= 3){
                                        tempbanconfig.getConfig().set(tp.getName() + ".Time", System.currentTimeMillis() + (muteTime * 1000));
                                        tempbanconfig.getConfig().set(tp.getName() + ".BannedBy", commandSender.getName());
                                        tempbanconfig.getConfig().set(tp.getName() + ".Reason", reason);
                                        tempbanconfig.getConfig().set(tp.getName() + ".Banned", true);
                                        tempbanconfig.Saveconfig();
                                        long milsec = tempbanconfig.getConfig().getLong(tp.getName() + ".Time");
                                        long milsec2 = milsec - System.currentTimeMillis();
                                        long sec = milsec2 / 1000 % 60;
                                        long min = milsec2 / 1000 / 60;
                                        long minutes = min % 60;
                                        long hour = min / 60;
                                        long hours = hour % 24;
                                        long days = hour / 24;
                                        main.sendmsg(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.bcast").replace("{p1}", tp.getName()).replace("{time}", days + "d " + hours + "h " + minutes + "m " + sec + "s").replace("{p}", tempbanconfig.getConfig().getString(tp.getName() + ".BannedBy")).replace("{reason}", tempbanconfig.getConfig().getString(tp.getName() + ".Reason"))));
                                        commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.BanSuccess").replace("{time}", days + "d " + hours + "h " + minutes + "m " + sec + "s").replace("{p}", tp.getName()).replace("{reason}", tempbanconfig.getConfig().getString(tp.getName() + ".Reason"))));
                                        tp.kickPlayer(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.PlayerDisconnectMSG").replace("{time}", days + "d " + hours + "h " + minutes + "m " + sec + "s").replace("{p}", tempbanconfig.getConfig().getString(tp.getName() + ".BannedBy")).replace("{reason}", tempbanconfig.getConfig().getString(tp.getName() + ".Reason"))));
                                    }
                                    // Last case: the regex allows only these four letters, so no
                                    // other value of group(2) can occur.
                                    return false;

                            }

                        }
                        // Bare digits such as "90" are taken as seconds with no unit, so 90
                        // renders as "0d 1m 30s" at most (full text "0d 0h 1m 30s").
                        if(numberMatcher.find()){
                            long muteTime;
                            try {
                                // The original argument is parsed; a value beyond the long range
                                // is caught below and returns silently, as in the unit branch.
                                muteTime = Long.parseLong(strings[1]);
                                if(strings.length == 2){
                                    tempbanconfig.getConfig().set(tp.getName() + ".Time", System.currentTimeMillis() + (muteTime * 1000));
                                    tempbanconfig.getConfig().set(tp.getName() + ".BannedBy", commandSender.getName());
                                    tempbanconfig.getConfig().set(tp.getName() + ".Reason", "no reason");
                                    tempbanconfig.getConfig().set(tp.getName() + ".Banned", true);
                                    tempbanconfig.Saveconfig();
                                    long milsec = tempbanconfig.getConfig().getLong(tp.getName() + ".Time");
                                    // Unlike the unit branches, the remaining time overwrites
                                    // milsec in place; the breakdown that follows is the same.
                                    milsec = milsec - System.currentTimeMillis();
                                    long sec = milsec / 1000 % 60;
                                    long min = milsec / 1000 / 60;
                                    long minutes = min % 60;
                                    long hour = min / 60;
                                    long hours = hour % 24;
                                    long days = hour / 24;
                                    main.sendmsg(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.bcast").replace("{p1}", tp.getName()).replace("{time}", days + "d " + hours + "h " + minutes + "m " + sec + "s").replace("{p}", tempbanconfig.getConfig().getString(tp.getName() + ".BannedBy")).replace("{reason}", tempbanconfig.getConfig().getString(tp.getName() + ".Reason"))));
                                    // This BanSuccess also replaces {p1} with the sender's name, a
                                    // placeholder the other branches leave untouched in that
                                    // template.
                                    commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.BanSuccess").replace("{time}", days + "d " + hours + "h " + minutes + "m " + sec + "s").replace("{p1}", commandSender.getName()).replace("{p}", tp.getName()).replace("{reason}", tempbanconfig.getConfig().getString(tp.getName() + ".Reason"))));
                                    tp.kickPlayer(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.PlayerDisconnectMSG").replace("{time}", days + "d " + hours + "h " + minutes + "m " + sec + "s").replace("{p}", tempbanconfig.getConfig().getString(tp.getName() + ".BannedBy")).replace("{reason}", tempbanconfig.getConfig().getString(tp.getName() + ".Reason"))));
                                    return false;
                                }
                                if(strings.length >= 3){
                                    tempbanconfig.getConfig().set(tp.getName() + ".Time", System.currentTimeMillis() + (muteTime * 1000));
                                    tempbanconfig.getConfig().set(tp.getName() + ".BannedBy", commandSender.getName());
                                    tempbanconfig.getConfig().set(tp.getName() + ".Reason", reason);
                                    tempbanconfig.getConfig().set(tp.getName() + ".Banned", true);
                                    tempbanconfig.Saveconfig();
                                    long milsec = tempbanconfig.getConfig().getLong(tp.getName() + ".Time");
                                    milsec = milsec - System.currentTimeMillis();
                                    long sec = milsec / 1000 % 60;
                                    long min = milsec / 1000 / 60;
                                    long minutes = min % 60;
                                    long hour = min / 60;
                                    long hours = hour % 24;
                                    long days = hour / 24;
                                    // {p1} in the broadcast is filled with the target first, so
                                    // the second {p1} replacement finds nothing. {p} takes the
                                    // sender's name directly, which matches the BannedBy value
                                    // just stored.
                                    main.sendmsg(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.bcast").replace("{p1}", tp.getName()).replace("{time}", days + "d " + hours + "h " + minutes + "m " + sec + "s").replace("{p1}", commandSender.getName()).replace("{p}", commandSender.getName()).replace("{reason}", tempbanconfig.getConfig().getString(tp.getName() + ".Reason"))));
                                    commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.BanSuccess").replace("{time}", days + "d " + hours + "h " + minutes + "m " + sec + "s").replace("{p}", tp.getName()).replace("{reason}", tempbanconfig.getConfig().getString(tp.getName() + ".Reason"))));
                                    tp.kickPlayer(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.PlayerDisconnectMSG").replace("{time}", days + "d " + hours + "h " + minutes + "m " + sec + "s").replace("{p}", tempbanconfig.getConfig().getString(tp.getName() + ".BannedBy")).replace("{reason}", tempbanconfig.getConfig().getString(tp.getName() + ".Reason"))));
                                    return false;
                                }
                            } catch (NumberFormatException invalidNumber) {
                                return false;
                            }
                            return false;
                        }
                        // Neither pattern matched, for example "1.5h", "2w" or a bare "h". The
                        // sender gets NumberInvalid and nothing is stored.
                        commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&',main.getPlugin().getConfig().getString("Tempban.NumberInvalid")));
                        return false;
                    }catch (NullPointerException e){
                        // The main source of the NullPointerException caught here is a named
                        // player who is not online, so the reply is PlayerNotFound.
                        commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("PlayerNotFound")));
                        return false;
                    }
                    }else{
                        // Reached with exactly one argument, the target name without a duration.
                        commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.IncorrectUsage")));
                        return false;
                    }
                }else{
                    commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("NoAccess")));
                    return false;
                }
            }catch (ArrayIndexOutOfBoundsException e){
                // Reached only when the command has no arguments at all, from strings[0] at the
                // player lookup.
                commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Tempban.IncorrectUsage")));
                return false;
            }
        }
        // Labels other than tempban get no handling from this method.
        return false;
    }
}
