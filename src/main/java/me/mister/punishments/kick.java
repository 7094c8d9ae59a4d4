/*
 * Kicks an online player named by the first argument, broadcasts the kick to notify holders and
 * shows the target the configured kick message. The remaining arguments form the reason, and "no
 * reason" is used when only a name is given. If the name is missing or the target is offline, the
 * sender gets a configured message instead.
 */
package me.mister.punishments;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class kick implements CommandExecutor {

    private main plugin;

	public kick(main plugin){
		this.plugin = plugin;
	}

	public boolean onCommand(final CommandSender sender, final Command cmd, final String s, final String[] args){
		if (cmd.getLabel().equalsIgnoreCase("kick")){
			if (sender.hasPermission("punish.kick")){
				try {
				// A null result for an offline or unknown name makes tp.getName() throw
				// NullPointerException, which is answered with PlayerNotFound. Giving no name at
				// all throws ArrayIndexOutOfBoundsException here.
				Player tp = Bukkit.getPlayer(args[0]);
					try {
						if (args.length >= 1){
							StringBuilder sb = new StringBuilder();
							for (int i = 1; i < args.length; i++){
								sb.append(args[i]).append(" ");
							}
							String string = sb.toString().trim();
							// Only the name was given, so string is empty and the literal "no
							// reason" fills both messages.
							if (args.length == 1){
								main.sendmsg(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Kick.bcast").replace("{p}", sender.getName()).replace("{p1}", tp.getName()).replace("{reason}", "no reason")));
								tp.kickPlayer(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Kick.KickMessage").replace("{p}", sender.getName()).replace("{reason}", "no reason")));
								return false;
							}
							// The broadcast goes out before the kick, while tp is still online and
							// its name can be read.
							main.sendmsg(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Kick.bcast").replace("{p}", sender.getName()).replace("{p1}", tp.getName()).replace("{reason}", string)));
							tp.kickPlayer(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Kick.KickMessage").replace("{p}", sender.getName()).replace("{reason}", string)));
							return false;
						}else sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Kick.NotEnoughArgs")));
					}catch (NullPointerException e){
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("PlayerNotFound")));
					}
				}catch (ArrayIndexOutOfBoundsException e){
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Kick.NotEnoughArgs")));
				}
			}else sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("NoAccess")));
		}
		return false;
	}

}
