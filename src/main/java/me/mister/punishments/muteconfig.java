package me.mister.punishments;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/** The mute store: mutes.yml in the data folder, keyed by player name. */
public class muteconfig {

	private static YamlConfiguration mutes;

	public static FileConfiguration getConfig(){
		if (mutes == null){
			mutes = config.load("mutes.yml");
		}
		return mutes;
	}

	public static void Saveconfig(){
		config.save(mutes, "mutes.yml");
	}
}
