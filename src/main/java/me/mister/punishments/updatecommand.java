/*
 * Lets holders of punish.update install a pending plugin update when main.update is set, then
 * clears that flag so neither this command nor the join notice offers it again.
 */
package me.mister.punishments;

import net.gravitydevelopment.updater.Updater;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class updatecommand implements CommandExecutor {

    private final main plugin;

    public updatecommand(main plugin) {
        this.plugin = plugin;
    }

    
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String s, String[] args) {

        if (cmd.getName().equalsIgnoreCase("punishmentsupdate")) {

            if (!sender.hasPermission("punish.update")) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("NoAccess")));
                return true;
            } else {
                if (!main.update) {
                    sender.sendMessage(ChatColor.RED + "No update available!");
                    return true;
                }
                // NO_VERSION_CHECK makes the Updater fetch the file without comparing versions, so
                // the check above on main.update is the only gate.
                new Updater(plugin, 1137724, this.plugin.getPluginFile(), Updater.UpdateType.NO_VERSION_CHECK, true);
                // The confirmation is sent right after the Updater is constructed and reports
                // main.name as the new version.
                sender.sendMessage(ChatColor.GRAY + "Punishments now updated to: " + ChatColor.RED + main.name);
                main.update = false;
                sender.sendMessage(ChatColor.RED + "Please restart or reload server for changes to take effect");


            }
            
        }
        return false;

    }
    
}
