/*
 * On each join, tells a player holding punish.update about a pending update, using main's static
 * name, version and link, and points them to /punishmentsupdate.
 */
package me.mister.punishments;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class updatelistener implements Listener {

    private main plugin;

    public updatelistener(main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void join(PlayerJoinEvent e) {
        Player p = e.getPlayer();

        // Both the permission and main.update must hold; the update command clears the flag once
        // it runs.
        if (p.hasPermission("punish.update") && (main.update)) {
            p.sendMessage(ChatColor.GREEN + "An update is available - "
                    + main.name + " for " + main.version + " from " + main.link);
            p.sendMessage(ChatColor.GREEN + "You can download it using /punishmentsupdate");

        }
    }
}
