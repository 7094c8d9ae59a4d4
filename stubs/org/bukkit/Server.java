/*
 * Stand-in for a Bukkit server (no registry here serves Bukkit, Spigot or Paper): not Bukkit rebuilt, just
 * enough host for the plug-in to run. Its console reads standard input a line at a time:
 *   join NAME [op]        a player logs in (op: holds every permission)
 *   quit NAME             a player leaves
 *   chat NAME TEXT        a player chats
 *   NAME /COMMAND ARGS    a player runs a command
 *   /COMMAND ARGS         the console runs a command (it holds every permission)
 *   stop                  the server stops
 * Every message is printed with whom it went to. Plug-ins load from the plugins/ folder of the working folder.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;

public class Server {

    private final PrintStream out;
    private final PluginManager pluginManager;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public void sendMessage(String message) {
            print("[to CONSOLE] " + message);
        }
    };

    public Server(File folder, PrintStream out) {
        this.out = out;
        this.pluginManager = new PluginManager(new File(folder, "plugins"));
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        Bukkit.setServer(server);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.getPluginManager().loadPlugin(jar);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.console(line);
        }
    }

    /** Runs one console line. */
    public void console(String line) {
        String[] words = line.trim().split("\\s+", 3);
        if (words[0].startsWith("/")) {
            dispatchCommand(console, line.trim().substring(1));
        } else if (words.length >= 2 && words[0].equals("join")) {
            join(words[1], words.length == 3 && words[2].equals("op"));
        } else if (words.length >= 2 && words[0].equals("quit")) {
            players.remove(words[1].toLowerCase(Locale.ROOT));
        } else if (words.length == 3 && words[0].equals("chat") && getPlayer(words[1]) != null) {
            chat(getPlayer(words[1]), words[2]);
        } else if (words.length >= 2 && words[1].startsWith("/") && getPlayer(words[0]) != null) {
            dispatchCommand(getPlayer(words[0]), line.trim().substring(words[0].length()).trim().substring(1));
        } else if (!line.isBlank()) {
            print("Unknown line, or that player is not online: " + line);
        }
    }

    private void join(String name, boolean op) {
        AsyncPlayerPreLoginEvent login = new AsyncPlayerPreLoginEvent(name, OfflinePlayer.offlineUniqueId(name));
        pluginManager.callEvent(login);
        if (login.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
            print("[refused " + name + "] " + login.getKickMessage());
            return;
        }
        Player player = new Player(name, op);
        players.put(name.toLowerCase(Locale.ROOT), player);
        print("[joined " + name + "]");
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    private void chat(Player player, String text) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            print("<" + player.getName() + "> " + text);
        }
    }

    private void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        Command command = pluginManager.getCommand(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage("Unknown command.");
        } else {
            command.execute(sender, Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /** Prints a line to the console, colour codes left out. */
    public void print(String line) {
        out.println(line.replaceAll("\u00A7[0-9a-fk-or]", ""));
    }

    public void kick(Player player, String message) {
        players.remove(player.getName().toLowerCase(Locale.ROOT));
        print("[kicked " + player.getName() + "] " + message);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public Player getPlayer(String name) {
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        Player online = getPlayer(name);
        return online != null ? online : new OfflinePlayer(name);
    }

    public void broadcastMessage(String message) {
        print("[to all] " + message);
    }
}
