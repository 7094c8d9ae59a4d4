package me.mister.punishments;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/** The warning store: warns.yml in the data folder, keyed by player name. */
public class warnconfig {

	private static YamlConfiguration warns;

	public static FileConfiguration getConfig(){
		if (warns == null){
			warns = config.load("warns.yml");
		}
		return warns;
	}

	public static void Saveconfig(){
		config.save(warns, "warns.yml");
	}
}
