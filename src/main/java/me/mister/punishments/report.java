/*
 * Handles the report command for any sender: it resolves an online target from the first argument,
 * joins the remaining arguments into a reason, and sends a templated notice to every online holder
 * of punish.report.notify before confirming to the reporter. All text comes from main's config
 * with & colour codes translated.
 */
package me.mister.punishments;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class report implements CommandExecutor {

    private main plugin;

    public report(main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String s, String[] strings) {

        if (cmd.getLabel().equalsIgnoreCase("report")) {
            // At least two arguments, the target name plus one reason word, are required; fewer
            // get the Report.NotEnoughArgs text.
            if (strings.length >= 2) {
                Player tp = Bukkit.getPlayer(strings[0]);
                // Bukkit.getPlayer gives null for a name with no online player, so offline targets
                // are refused here.
                if (tp == null) {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("PlayerNotFound")));
                    return false;
                }

                try {
                    StringBuilder sb = new StringBuilder();
                    // Starting at index 1 skips the target name: "/report Steve spam in chat"
                    // builds "spam in chat " and trim drops the last space.
                    for (int i = 1; i < strings.length; i++) {
                        sb.append(strings[i]).append(" ");
                    }

                    String string = sb.toString().trim();
                    for (Player p : Bukkit.getServer().getOnlinePlayers()) {
                        if (p.hasPermission("punish.report.notify")) {
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Report.AdminNotify").replace("{reason}", string).replace("{p}", sender.getName()).replace("{p1}", tp.getName())));
                        }
                    }

                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Report.ReportSuccess")));

                } catch (NullPointerException e) {
                    // The target was already checked, so a NullPointerException here comes from
                    // some other null value, such as an absent message key, and it is answered
                    // with the PlayerNotFound text.
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("PlayerNotFound")));
                }
            } else {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin().getConfig().getString("Report.NotEnoughArgs")));
            }
        }

        return false;
    }
}
