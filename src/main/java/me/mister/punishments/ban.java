/*
 * Stores bans in the shared config under each player's UUID and enforces them at login. The
 * command reads the target name and the reason words, then writes the banned, reason and bannedby
 * keys and saves. It kicks the target if they are online and broadcasts the ban. The pre-login
 * listener later reads the same keys to refuse entry with the formatted ban message.
 */
package me.mister.punishments;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;

public class ban implements Listener, CommandExecutor {

    private main plugin;
	public ban(main plugin){
		this.plugin = plugin;
	}

	@EventHandler
	public void onJoin(AsyncPlayerPreLoginEvent e){
		// This runs on the async pre-login event, before the player joins, so a banned UUID is
		// refused without ever spawning. The {p} and {reason} placeholders are filled from the
		// keys the command saved.
		if (config.getConfig().getBoolean(e.getUniqueId() + ".banned")){
			e.disallow(AsyncPlayerPreLoginEvent.Result.KICK_BANNED, ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("BanDisconnectMessage").replace("{p}", config.getConfig().getString(e.getUniqueId() + ".bannedby")).replace("{reason}", config.getConfig().getString(e.getUniqueId() + ".reason"))));
		}
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if (cmd.getLabel().equalsIgnoreCase("ban")){
			if (sender.hasPermission("punish.ban")){
				try {
					// A missing first argument throws ArrayIndexOutOfBoundsException, which is
					// caught below to send BansNotEnoughArgs. Bukkit.getPlayer returns null when
					// no online player matches. The first use of u then throws
					// NullPointerException, and control passes to the offline branch.
					Player u = Bukkit.getPlayer(args[0]);
					try {
						StringBuilder sb = new StringBuilder();
						// Joins the arguments from index 1 on with single spaces. For example,
						// "ban Steve griefing spawn" gives the reason "griefing spawn", and a name
						// alone gives an empty string.
						for (int i = 1; i < args.length; i++){
							sb.append(args[i]).append(" ");
						}
						String string = sb.toString().trim();

						config.getConfig().set(u.getUniqueId() + ".banned", true);
						config.getConfig().set(u.getUniqueId() + ".reason", string);
						config.getConfig().set(u.getUniqueId() + ".bannedby", sender.getName());
						// The ban is saved before the kick, so it survives a restart. The kick
						// message then rereads the values just stored.
						config.Saveconfig();
						u.kickPlayer(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("BanDisconnectMessage").replace("{p}", config.getConfig().getString(u.getUniqueId() + ".bannedby")).replace("{reason}", config.getConfig().getString(u.getUniqueId() + ".reason"))));
						main.sendmsg(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("BanBroadcast").replace("{p}", sender.getName()).replace("{p1}", u.getName()).replace("{reason}", config.getConfig().getString(u.getUniqueId() + ".reason"))));
						return false;
					}catch (NullPointerException e){
						// Target is not online: ban by offline player instead
						OfflinePlayer u1 = Bukkit.getOfflinePlayer(args[0]);
						StringBuilder sb = new StringBuilder();
						for (int i = 1; i < args.length; i++){
							sb.append(args[i]).append(" ");
						}
						String string = sb.toString().trim();
						// Uses the same keys as the online path but sends no kick. The login
						// listener enforces the ban when this UUID next connects.
						config.getConfig().set(u1.getUniqueId() + ".banned", true);
						config.getConfig().set(u1.getUniqueId() + ".reason", string);
						config.getConfig().set(u1.getUniqueId() + ".bannedby", sender.getName());
						config.Saveconfig();
						main.sendmsg(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("BanBroadcast").replace("{p}", sender.getName()).replace("{p1}", u1.getName()).replace("{reason}", config.getConfig().getString(u1.getUniqueId() + ".reason"))));
						return false;
					}
				}catch (ArrayIndexOutOfBoundsException e){
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("BansNotEnoughArgs")));
				}
			}else sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("NoAccess")));
		}
		return false;
	}
}
