/*
 * Temporary and permanent chat mutes, kept per player name in muteconfig. The command handler
 * writes two keys per player: "<name>.PermMute", a boolean, and "<name>.Time", the moment the mute
 * ends in epoch milliseconds. The chat listener reads those keys on every message and cancels chat
 * while either applies. All text sent to players comes from the main plugin config, with its
 * placeholders filled in and '&' color codes translated.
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
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Registered both as a chat listener and as the executor for the "mute" and "unmute" commands; the
 * two sides share state only through muteconfig.
 */
public class mute implements Listener, CommandExecutor {

	private main plugin;

	public mute(main plugin){
		this.plugin = plugin;
	}

	/**
	 * Runs on Bukkit's async chat thread, so the muteconfig reads and saves here can happen off
	 * the main server thread.
	 */
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e){
		// A permanent mute only cancels the message and warns the player; it does not return, so
		// the timed check below still runs for the same message.
		if (muteconfig.getConfig().getBoolean(e.getPlayer().getName() + ".PermMute")) {
			e.setCancelled(true);
			e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Mute.CantTalkWhilePermMuted")));
		}
		// getLong returns 0 for a missing key, so a player who was never muted, or whose mute was
		// cleared, fails this test and falls to the else branch.
		if (muteconfig.getConfig().getLong(e.getPlayer().getName() + ".Time") > System.currentTimeMillis()){
			e.setCancelled(true);

			long milsec = muteconfig.getConfig().getLong(e.getPlayer().getName() + ".Time");
			// Milliseconds left until the stored expiry; always positive inside this branch.
			long milsec2 = milsec - System.currentTimeMillis();

			// Splits the remaining time into days, hours, minutes and seconds. For example,
			// 90061000 ms left gives sec 90061, seconds 1, min2 1501, minutes 1, hours 25, hours2
			// 1, days 1.
			long sec = milsec2 / 1000;
			long seconds = sec % 60;

			long min2 = sec / 60;
			long minutes = min2 % 60;

			long hours = min2 / 60;
			long hours2 = hours % 24;

			long days = hours / 24;

			e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Mute.CantTalkWhileTempMuted").replace("{seconds}", String.valueOf(seconds)).replace("{minutes}", String.valueOf(minutes)).replace("{hours}", String.valueOf(hours2)).replace("{days}", String.valueOf(days))));
		}else {
			// Runs for every chat message from a player without an active timed mute, including a
			// permanently muted one, and writes the file each time.
			muteconfig.getConfig().set(e.getPlayer().getName() + ".Time" , 0);
			muteconfig.Saveconfig();
		}
	}
	/**
	 * Compiled again on each two-argument mute command rather than once.
	 */
	Pattern p1;
	Pattern p2;

	/**
	 * Handles both commands by label. Missing arguments are caught as
	 * ArrayIndexOutOfBoundsException, and an unknown player as NullPointerException, since
	 * Bukkit.getPlayer returns null and tp.getName() then throws.
	 */
	public boolean onCommand(final CommandSender sender, final Command cmd, final String s, final String[] args){
		if (cmd.getLabel().equalsIgnoreCase("mute")){
			if (sender.hasPermission("punish.mute")) {
				try {
					Player tp = Bukkit.getPlayer(args[0]);
					try {
						// One argument sets a permanent mute; two arguments set a timed mute; more
						// arguments get the NotEnoughArgs message.
						if (args.length == 1) {
							muteconfig.getConfig().set(tp.getName() + ".PermMute", true);
							muteconfig.Saveconfig();
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Mute.PermMuteSuccess").replace("{p}", tp.getName())));
							return false;
						}else if (args.length == 2) {
							// p1 accepts a number followed by a unit letter (s, m, h or d), and p2
							// accepts a bare number. The anchors make each pattern match the whole
							// argument.
							p1 = Pattern.compile("^(\\d+)([smhd])$");
							p2 = Pattern.compile("^(\\d+)$");
							// The argument is lowercased for p1 only, so "10M" is read as ten
							// minutes.
							final Matcher m1 = p1.matcher(args[1].toLowerCase());
							final Matcher m2 = p2.matcher(args[1]);
							if (m1.find()) {
								long muteTime;
								try {
									// The pattern only allows digits, so this fails only for
									// values beyond the long range. In that case the command ends
									// with no message.
									muteTime = Long.parseLong(m1.group(1));
								} catch (NumberFormatException nf) {
									return false;
								}
								// Each case turns muteTime into seconds before storing now +
								// seconds × 1000. For "10m": 10 × 60 = 600 s, stored as now +
								// 600000 ms. The broadcast and messages show the typed number and
								// unit, not the converted value.
								switch (m1.group(2)) {
									case "s":
										main.sendmsg(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Mute.bcast").replace("{time}", m1.group(1)).replace("{timeunit}", "seconds").replace("{player}", tp.getName()).replace("{p1}", sender.getName())));
										sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Mute.MuteSuccess").replace("{time}", m1.group(1)).replace("{timeunit}", "seconds").replace("{player}", tp.getName())));
										tp.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Mute.PlayerMuteNotify").replace("{time}", m1.group(1)).replace("{timeunit}", "seconds")));
										// For seconds, the parsed value is already in the unit
										// needed, so it is used without scaling.
										muteconfig.getConfig().set(tp.getName() + ".Time", System.currentTimeMillis() + (muteTime * 1000));
										muteconfig.Saveconfig();
										return false;
									case "m":
										muteTime = muteTime * 60;
										main.sendmsg(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Mute.bcast").replace("{time}", m1.group(1)).replace("{timeunit}", "minutes").replace("{player}", tp.getName()).replace("{p1}", sender.getName())));
										sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Mute.MuteSuccess").replace("{time}", m1.group(1)).replace("{timeunit}", "minutes").replace("{player}", tp.getName())));
										tp.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Mute.PlayerMuteNotify").replace("{time}", m1.group(1)).replace("{timeunit}", "minutes")));
										muteconfig.getConfig().set(tp.getName() + ".Time", System.currentTimeMillis() + (muteTime * 1000));
										muteconfig.Saveconfig();
										return false;
									case "h":
										muteTime = muteTime * 60 * 60;
										main.sendmsg(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Mute.bcast").replace("{time}", m1.group(1)).replace("{timeunit}", "hours").replace("{player}", tp.getName()).replace("{p1}", sender.getName())));
										sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Mute.MuteSuccess").replace("{time}", m1.group(1)).replace("{timeunit}", "hours").replace("{player}", tp.getName())));
										tp.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Mute.PlayerMuteNotify").replace("{time}", m1.group(1)).replace("{timeunit}", "hours")));
										muteconfig.getConfig().set(tp.getName() + ".Time", System.currentTimeMillis() + (muteTime * 1000));
										muteconfig.Saveconfig();
										return false;
									case "d":
										// 60 × 1440 = 86400 seconds per day.
										muteTime = muteTime * 60 * 1440;
										main.sendmsg(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Mute.bcast").replace("{time}", m1.group(1)).replace("{timeunit}", "days").replace("{player}", tp.getName()).replace("{p1}", sender.getName())));
										sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Mute.MuteSuccess").replace("{time}", m1.group(1)).replace("{timeunit}", "days").replace("{player}", tp.getName())));
										tp.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Mute.PlayerMuteNotify").replace("{time}", m1.group(1)).replace("{timeunit}", "days")));
										muteconfig.getConfig().set(tp.getName() + ".Time", System.currentTimeMillis() + (muteTime * 1000));
										muteconfig.Saveconfig();
										return false;
								}
								return false;
							}else if (m2.find()) {
								try {
									long muteTime = Long.parseLong(args[1]);
									main.sendmsg(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Mute.bcast").replace("{time}", String.valueOf(muteTime)).replace("{timeunit}", "seconds").replace("{player}", tp.getName()).replace("{p1}", sender.getName())));
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Mute.MuteSuccess").replace("{time}", String.valueOf(muteTime)).replace("{timeunit}", "seconds").replace("{player}", tp.getName())));
									tp.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Mute.PlayerMuteNotify").replace("{time}", String.valueOf(muteTime)).replace("{timeunit}", "seconds")));
									muteconfig.getConfig().set(tp.getName() + ".Time", System.currentTimeMillis() + (muteTime * 1000));
									muteconfig.Saveconfig();
									return false;
								} catch (NumberFormatException nf) {
									return false;
								}
							}
							// Reached when the second argument matches neither pattern, such as
							// "5x" or "abc".
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Mute.NumberInvalid")));
							return false;
						}else {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Mute.NotEnoughArgs")));
							return false;
						}
					}catch (NullPointerException e){
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("PlayerNotFound")));
					}
				}catch (ArrayIndexOutOfBoundsException e){
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Mute.NotEnoughArgs")));
				}
			}else sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("NoAccess")));
		}else if (cmd.getLabel().equalsIgnoreCase("unmute")){
			if (sender.hasPermission("punish.unmute")) {
				try {
					try {
						Player tp = Bukkit.getPlayer(args[0]);
						main.sendmsg(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("UnMute.bcast").replace("{player}", tp.getName()).replace("{p1}", sender.getName())));
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("UnMute.UnmuteSucess").replace("{player}", tp.getName())));
						tp.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("UnMute.UnmuteNotify")));
						// The entry is reset rather than removed. A Time of 0 makes the chat check
						// treat the player as not muted.
						muteconfig.getConfig().set(tp.getName() + ".PermMute", false);
						muteconfig.getConfig().set(tp.getName() + ".Time", 0);
						muteconfig.Saveconfig();
					}catch (NullPointerException e){
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("PlayerNotFound")));
					}
				}catch (ArrayIndexOutOfBoundsException e){
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("UnMute.NotEnoughArgs")));
				}
			}else sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("NoAccess")));
		}
		return false;
	}
}
