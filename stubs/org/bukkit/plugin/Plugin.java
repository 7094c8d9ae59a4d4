// Stand-in for Bukkit's Plugin: what the plug-in and the Updater ask of a loaded plug-in.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {

    FileConfiguration getConfig();

    void reloadConfig();

    File getDataFolder();

    Logger getLogger();

    PluginDescriptionFile getDescription();
}
