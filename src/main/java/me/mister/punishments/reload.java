/*
 * Handles /reloadpunishments. Senders with punish.reload get the plugin config reread from disk
 * and a fixed confirmation, and others get the NoAccess message.
 */
package me.mister.punishments;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class reload implements CommandExecutor {

    private main plugin;

	public reload(main plugin){
		this.plugin = plugin;
	}

	public boolean onCommand(final CommandSender sender, final Command cmd, final String s, final String[] strings){
		if (cmd.getLabel().equalsIgnoreCase("reloadpunishments")){
			if (sender.hasPermission("punish.reload")){
				// Later getConfig() calls, such as message lookups, return the edited values.
				main.getPlugin().reloadConfig();
				sender.sendMessage("Config reloaded!");
			}else sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("NoAccess")));
		}
		return false;
	}
}
