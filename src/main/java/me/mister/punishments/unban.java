/*
 * Lifts a ban by name for senders holding punish.unban. It checks the UUID-keyed banned flag in
 * config first and the name-keyed Banned flag in tempbanconfig second, clears the first one found
 * set, saves that store and broadcasts UnbanBroadcast with {p} as the sender and {p1} as the
 * target.
 */
package me.mister.punishments;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class unban implements CommandExecutor {
    private main plugin;

    public unban(main plugin) {
        this.plugin = plugin;
    }


    @Override
    public boolean onCommand(CommandSender sender, Command command, String s, String[] args) {

        if (command.getLabel().equalsIgnoreCase("unban")) {
            if (sender.hasPermission("punish.unban")) {
                try {
                    // With no arguments, args[0] throws ArrayIndexOutOfBoundsException, which the
                    // catch answers with a bare usage hint.
                    OfflinePlayer u = Bukkit.getOfflinePlayer(args[0]);

                    // The else-if means one call clears at most one flag, so a player set in both
                    // stores keeps the tempbanconfig flag until a second unban.
                    if (config.getConfig().getBoolean(u.getUniqueId() + ".banned")) {
                        config.getConfig().set(u.getUniqueId() + ".banned", false);
                        config.Saveconfig();
                        Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("UnbanBroadcast").replace("{p}", sender.getName()).replace("{p1}", u.getName())));
                    } else if (tempbanconfig.getConfig().getBoolean(u.getName() + ".Banned")) {
                        tempbanconfig.getConfig().set(u.getName() + ".Banned", false);
                        tempbanconfig.Saveconfig();
                        Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("UnbanBroadcast").replace("{p}", sender.getName()).replace("{p1}", u.getName())));
                    } else {
                        sender.sendMessage("is not banned or name is not entered correctly.");

                    }


                } catch (ArrayIndexOutOfBoundsException e) {
                    sender.sendMessage("<Player>");
                }
            } else {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("NoAccess")));
            }
        }
        return false;
    }
}
