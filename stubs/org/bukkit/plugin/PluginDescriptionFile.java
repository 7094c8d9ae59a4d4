// Stand-in for Bukkit's PluginDescriptionFile: the name, main class, version and commands of a plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

    private final String name;
    private final String main;
    private final String version;
    private final Set<String> commands;

    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> yaml = new Yaml().load(stream);
        // A missing key becomes the string "null"; Bukkit rejects a plugin.yml lacking name, main
        // or version.
        name = String.valueOf(yaml.get("name"));
        main = String.valueOf(yaml.get("main"));
        version = String.valueOf(yaml.get("version"));
        Object listed = yaml.get("commands");
        commands = listed instanceof Map ? ((Map<String, ?>) listed).keySet() : Set.of();
    }

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }

    public String getVersion() {
        return version;
    }

    public Set<String> getCommands() {
        return commands;
    }
}
