package me.mister.punishments;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/** The ban store: bans.yml in the data folder, keyed by UUID. Also loads and saves the other stores' files. */
public class config {

	private static YamlConfiguration bans;

	public static FileConfiguration getConfig(){
		if (bans == null){
			bans = load("bans.yml");
		}
		return bans;
	}

	public static void Saveconfig(){
		save(bans, "bans.yml");
	}

	static YamlConfiguration load(String name){
		return YamlConfiguration.loadConfiguration(new File(main.getPlugin().getDataFolder(), name));
	}

	static void save(YamlConfiguration store, String name){
		try {
			store.save(new File(main.getPlugin().getDataFolder(), name));
		}catch (IOException e){
			main.getPlugin().getLogger().warning("Could not save " + name + ": " + e.getMessage());
		}
	}
}
