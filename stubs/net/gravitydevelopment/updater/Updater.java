/*
 * Replacement for Gravity's Updater (net.gravitydevelopment.updater), which no registry here serves, and for the
 * file server it asks. The system property "updater.url" names the URL of the project's file list: a file: URL or
 * a server on 127.0.0.1. There is no default host: unset or unreadable, the check fails and finds no update.
 * The list is a JSON array of files, newest last, each with name ("Punishments v1.1"), downloadUrl, releaseType
 * and gameVersion. The newest is newer when the last word of its name, less a leading "v", differs from the
 * plug-in's version. A download copies downloadUrl into the server's update folder under the plug-in file's name.
 */
package net.gravitydevelopment.updater;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public class Updater {

    public enum UpdateType {
        /** Downloads the newest file when it is newer. */
        DEFAULT,
        /** Downloads the newest file whatever its version. */
        NO_VERSION_CHECK,
        /** Only checks whether the newest file is newer. */
        NO_DOWNLOAD
    }

    public enum UpdateResult {
        SUCCESS, NO_UPDATE, FAIL_LIST, FAIL_DOWNLOAD, UPDATE_AVAILABLE
    }

    public enum ReleaseType {
        ALPHA, BETA, RELEASE
    }

    private String latestName;
    private String latestGameVersion;
    private ReleaseType latestType;
    private String latestFileLink;
    private final UpdateResult result;

    public Updater(Plugin plugin, int id, File file, UpdateType type, boolean announce) {
        result = run(plugin, file, type);
        if (announce) {
            plugin.getLogger().info("Update check: " + result + (latestName == null ? "" : " (" + latestName + ")"));
        }
    }

    private UpdateResult run(Plugin plugin, File file, UpdateType type) {
        String list = System.getProperty("updater.url");
        if (list == null) {
            return UpdateResult.FAIL_LIST;
        }
        List<Map<String, Object>> files;
        try (InputStream in = new URL(list).openStream()) {
            files = new Yaml().load(in);
        } catch (IOException | RuntimeException e) {
            return UpdateResult.FAIL_LIST;
        }
        if (files == null || files.isEmpty()) {
            return UpdateResult.FAIL_LIST;
        }
        Map<String, Object> latest = files.get(files.size() - 1);
        latestName = String.valueOf(latest.get("name"));
        latestGameVersion = String.valueOf(latest.get("gameVersion"));
        latestType = ReleaseType.valueOf(String.valueOf(latest.get("releaseType")).toUpperCase(Locale.ROOT));
        latestFileLink = String.valueOf(latest.get("downloadUrl"));

        String[] words = latestName.split(" ");
        boolean newer = !words[words.length - 1].replaceFirst("^v", "").equals(plugin.getDescription().getVersion());
        if (type == UpdateType.NO_DOWNLOAD || type == UpdateType.DEFAULT && !newer) {
            return newer ? UpdateResult.UPDATE_AVAILABLE : UpdateResult.NO_UPDATE;
        }
        File target = new File(new File(plugin.getDataFolder().getParentFile(), "update"), file.getName());
        try (InputStream in = new URL(latestFileLink).openStream()) {
            target.getParentFile().mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return UpdateResult.SUCCESS;
        } catch (IOException e) {
            return UpdateResult.FAIL_DOWNLOAD;
        }
    }

    public UpdateResult getResult() {
        return result;
    }

    public String getLatestName() {
        return latestName;
    }

    public String getLatestGameVersion() {
        return latestGameVersion;
    }

    public ReleaseType getLatestType() {
        return latestType;
    }

    public String getLatestFileLink() {
        return latestFileLink;
    }
}
