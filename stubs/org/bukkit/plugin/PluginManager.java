// Stand-in for Bukkit's PluginManager: loads plug-ins from a jar or classes folder, keeps their listeners and fires events.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final File pluginsFolder;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    private record Handler(Listener listener, Method method) {
    }

    public PluginManager(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /** Reads plugin.yml from the jar or folder, makes the main class and enables it. */
    public void loadPlugin(File file) throws IOException, ReflectiveOperationException {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(description, file, new File(pluginsFolder, description.getName()), loader);
        plugins.put(description.getName(), plugin);
        plugin.getLogger().info("Enabling " + description.getName() + " v" + description.getVersion());
        // Loads and enables at once with no onLoad call; Bukkit calls onLoad while loading and
        // enables plug-ins later.
        plugin.onEnable();
    }

    public Command getCommand(String label) {
        return plugins.values().stream().map(plugin -> plugin.getCommand(label))
                .filter(command -> command != null).findFirst().orElse(null);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            // The plugin argument, the annotation's priority and ignoreCancelled are ignored:
            // handlers run in registration order, where Bukkit sorts them by EventPriority and can
            // skip cancelled events.
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method));
            }
        }
    }

    public void callEvent(Object event) {
        for (Handler handler : handlers) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
