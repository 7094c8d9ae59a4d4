/*
 * Gives an online player a warning with a reason, tracking a three-step count per player name as
 * the Warn1 and Warn2 booleans in warnconfig. Each step sets a flag, saves warnconfig, and sends
 * Warnings.SuccessMsg to the issuer, Warnings.msg to the target and Warnings.bcast through
 * main.sendmsg. The third warning clears both flags and kicks the target, so the count starts
 * over. Only holders of punish.warn may use it.
 */
package me.mister.punishments;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class warn implements CommandExecutor {

    private main plugin;

    public warn(main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String s, String[] strings) {

        if (command.getLabel().equalsIgnoreCase("warn")) {
            if (commandSender.hasPermission("punish.warn")) {

                // Fewer than two arguments, meaning no reason was given, get the
                // Warnings.NotEnoughArgs text.
                if (strings.length >= 2) {
                    try {

                        try {
                            // An offline name yields null here, and the first tp.getName() call
                            // throws the NullPointerException that the inner catch answers with
                            // PlayerNotFound.
                            Player tp = Bukkit.getPlayer(strings[0]);
                            StringBuilder sb = new StringBuilder();
                            for (int i = 1; i < strings.length; i++) {
                                sb.append(strings[i]).append(" ");
                            }
                            // Arguments after the name are joined with single spaces, so "/warn
                            // Steve no griefing" gives the reason "no griefing".
                            String string = sb.toString().trim();
                            // The three ifs form a ladder on the stored flags: nothing set leads
                            // to warning 1, Warn1 alone to warning 2, both to warning 3; the early
                            // returns keep one call from climbing more than one step.
                            if (!warnconfig.getConfig().getBoolean(tp.getName() + ".Warn1")) {
                                warnconfig.getConfig().set(tp.getName() + ".Warn1", true);
                                warnconfig.Saveconfig();
                                // In SuccessMsg {p} is the target, while in msg {p} is the issuer;
                                // bcast uses {p1} for the target and {p} for the issuer.
                                commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Warnings.SuccessMsg").replace("{p}", tp.getName()).replace("{reason}", string).replace("{warns}", "1")));
                                tp.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Warnings.msg").replace("{p}", commandSender.getName()).replace("{warns}", "1").replace("{reason}", string)));
                                main.sendmsg(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Warnings.bcast").replace("{p1}", tp.getName()).replace("{p}", commandSender.getName()).replace("{reason}", string).replace("{warns}", "1")));
                                return false;
                            }
                            if (warnconfig.getConfig().getBoolean(tp.getName() + ".Warn1") && !warnconfig.getConfig().getBoolean(tp.getName() + ".Warn2")) {
                                warnconfig.getConfig().set(tp.getName() + ".Warn2", true);
                                warnconfig.Saveconfig();
                                main.sendmsg(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Warnings.bcast").replace("{p1}", tp.getName()).replace("{p}", commandSender.getName()).replace("{reason}", string).replace("{warns}", "2")));
                                commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Warnings.SuccessMsg").replace("{p}", tp.getName()).replace("{reason}", string).replace("{warns}", "2")));
                                tp.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Warnings.msg").replace("{p}", commandSender.getName()).replace("{warns}", "2").replace("{reason}", string)));
                                return false;

                            }
                            // Warn3 is only read in this class, so with Warn1 and Warn2 both set
                            // and no Warn3 stored this is the third step.
                            if (warnconfig.getConfig().getBoolean(tp.getName() + ".Warn1") && warnconfig.getConfig().getBoolean(tp.getName() + ".Warn2") && !warnconfig.getConfig().getBoolean(tp.getName() + ".Warn3")) {
                                // Clearing both flags before saving resets the count, so the next
                                // warn for this name is warning 1 again: empty, then Warn1, then
                                // Warn1 and Warn2, then both cleared.
                                warnconfig.getConfig().set(tp.getName() + ".Warn2", false);
                                warnconfig.getConfig().set(tp.getName() + ".Warn1", false);
                                warnconfig.Saveconfig();
                                main.sendmsg(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Warnings.bcast").replace("{p1}", tp.getName()).replace("{p}", commandSender.getName()).replace("{reason}", string).replace("{warns}", "3")));
                                commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Warnings.SuccessMsg").replace("{p}", tp.getName()).replace("{reason}", string).replace("{warns}", "3")));
                                tp.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Warnings.msg").replace("{p}", commandSender.getName()).replace("{warns}", "3").replace("{reason}", string)));
                                // The kick comes last so the target receives the warning message
                                // before being disconnected with Warnings.kickmsg.
                                tp.kickPlayer(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Warnings.kickmsg")));

                            }


                        } catch (NullPointerException e) {
                            commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("PlayerNotFound")));
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Warnings.NotEnoughArgs")));
                    }
                } else {
                    commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Warnings.NotEnoughArgs")));
                }
            } else {
                commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("NoAccess")));
            }
        }
        return false;

    }
}
