package me.mister.punishments;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/** The temp-ban store: tempbans.yml in the data folder, keyed by player name. */
public class tempbanconfig {

	private static YamlConfiguration tempbans;

	public static FileConfiguration getConfig(){
		if (tempbans == null){
			tempbans = config.load("tempbans.yml");
		}
		return tempbans;
	}

	public static void Saveconfig(){
		config.save(tempbans, "tempbans.yml");
	}
}
