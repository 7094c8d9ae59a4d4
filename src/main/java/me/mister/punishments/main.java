/*
 * Plugin entry point. On enable it binds each command to its handler class, registers the
 * listeners and then runs the update checker. The public static fields hold the check's results
 * (whether a newer file exists, its name, game version, release type and link) for other classes
 * to read. Static helpers broadcast to holders of punish.notify and look up this plugin by its
 * registered name.
 */
package me.mister.punishments;

import java.io.File;

import net.gravitydevelopment.updater.Updater;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin{

	public static boolean update = false;
	public static String name = "";
	public static Updater.ReleaseType type = null;
	public static String version = "";
	public static String link = "";

	public void onEnable(){
		try {
			Bukkit.getServer().getPluginManager().registerEvents(new ban(this), this);
			Bukkit.getServer().getPluginManager().registerEvents(new mute(this), this);
			Bukkit.getServer().getPluginManager().registerEvents(new tempban(this), this);
			Bukkit.getServer().getPluginManager().registerEvents(new updatelistener(this), this);
			getCommand("ban").setExecutor(new ban(this));
			getCommand("unban").setExecutor(new unban(this));
			getCommand("report").setExecutor(new report(this));
			getCommand("mute").setExecutor(new mute(this));
			getCommand("unmute").setExecutor(new mute(this));
			getCommand("kick").setExecutor(new kick(this));
			getCommand("tempban").setExecutor(new tempban(this));
			getCommand("warn").setExecutor(new warn(this));
			getCommand("reloadpunishments").setExecutor(new reload(this));
			getCommand("punishmentsupdate").setExecutor(new updatecommand(this));
		}catch (NullPointerException e){
		}

		// With auto-update on, the updater downloads a newer file itself. With it off, the updater
		// only checks and records the result in the static fields, so update stays false in the
		// auto-update case.
		boolean updateconfig = getConfig().getBoolean("auto-update");

		if (updateconfig){
			new Updater(this, 1137724, this.getFile(), Updater.UpdateType.DEFAULT, true);
		}

		if (!updateconfig){
			Updater updater = new Updater(this, 1137724, this.getFile(), Updater.UpdateType.NO_DOWNLOAD, false);
			update = (updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE);
			name = updater.getLatestName();
			version = updater.getLatestGameVersion();
			type = updater.getLatestType();
			link = updater.getLatestFileLink();
		}

		if (update){
			getLogger().info("A new version " + name + " is now available.");
			getLogger().info("Link to resource: " + link);
			getLogger().info("You can update using /punishmentsupdate");
		}

		this.saveDefaultConfig();
	}

	public static void sendmsg(String s){
		// The broadcast reaches only online players who hold punish.notify; the console gets
		// nothing.
		for (Player p : Bukkit.getServer().getOnlinePlayers()){
			if (p.hasPermission("punish.notify")){
				p.sendMessage(s);
			}
		}
	}

	public static Plugin getPlugin(){
		// The lookup is by name, so it depends on the plugin being registered as Punishments.
		return Bukkit.getPluginManager().getPlugin("Punishments");
	}

	public File getPluginFile(){
		return this.getFile();
	}

}
