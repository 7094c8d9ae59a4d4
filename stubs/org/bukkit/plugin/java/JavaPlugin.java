// Stand-in for Bukkit's JavaPlugin: the plug-in's file, data folder, config.yml, commands and logger.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

    private PluginDescriptionFile description;
    private File file;
    private File dataFolder;
    private URLClassLoader loader;
    private FileConfiguration config;
    private final Map<String, Command> commands = new HashMap<>();
    private final Logger logger = Logger.getAnonymousLogger();

    /** Called by the stand-in PluginManager before onEnable. */
    public final void init(PluginDescriptionFile description, File file, File dataFolder, URLClassLoader loader) {
        this.description = description;
        this.file = file;
        this.dataFolder = dataFolder;
        this.loader = loader;
        description.getCommands().forEach(name -> commands.put(name, new Command(name)));
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                // The record's level is dropped and its parameters are not filled in, so a warning
                // prints like an info line; Bukkit's log shows the level and formats the message.
                Bukkit.getServer().print("[" + description.getName() + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public void onEnable() {
    }

    public Command getCommand(String name) {
        // Only exact names from plugin.yml's commands section are found; Bukkit also matches
        // aliases and the plugin-prefixed name.
        return commands.get(name);
    }

    @Override
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** Reads config.yml from the data folder, with the jar's config.yml as defaults. */
    @Override
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        URL defaults = loader.findResource("config.yml");
        if (defaults != null) {
            try (InputStream in = defaults.openStream()) {
                config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Copies the jar's config.yml into the data folder unless one is there. */
    public void saveDefaultConfig() {
        File target = new File(dataFolder, "config.yml");
        URL defaults = loader.findResource("config.yml");
        if (target.exists() || defaults == null) {
            return;
        }
        try (InputStream in = defaults.openStream()) {
            dataFolder.mkdirs();
            Files.copy(in, target.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    protected File getFile() {
        return file;
    }
}
