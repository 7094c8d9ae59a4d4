/*
 * Runs the plug-in end to end: the class-wide setup writes an update file and a JSON file list,
 * points the updater.url system property at that list, starts a Server that prints into one shared
 * buffer, loads the plug-in from target/classes and joins an op named Staff, who receives every
 * staff notice afterwards. Each test feeds console lines through run and checks the printed text
 * or the saved YAML stores. The plug-in, its stores and its online players persist from test to
 * test, because loading happens only once.
 */
package me.mister.punishments;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.gravitydevelopment.updater.Updater;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The plug-in loaded once by the stand-in server, driven by console lines; each test uses its own players. */
class PunishmentsTest {

    @TempDir
    static Path folder;
    /**
     * Every server line lands here; run empties it before each batch, so it only ever holds the
     * latest batch.
     */
    private static final ByteArrayOutputStream output = new ByteArrayOutputStream();
    /**
     * Kept apart because run resets the buffer, and the update notices appear only while loading
     * and on Staff's join.
     */
    private static String startLog;

    @BeforeAll
    static void start() throws Exception {
        // The newest list entry's downloadUrl points at this file, and the download test expects
        // exactly this text to arrive in plugins/update/classes.
        Files.writeString(folder.resolve("v1.1.jar"), "new version");
        // Set before loading, since the update check runs during start-up and reads the list
        // location from this property.
        System.setProperty("updater.url", fileList("Punishments v1.1"));
        // Rooting the server at the temp folder puts the plug-in's data in
        // folder/plugins/Punishments; the PrintStream autoflushes UTF-8 text into output.
        Bukkit.setServer(new Server(folder.toFile(), new PrintStream(output, true, UTF_8)));
        // A folder, not a jar, is loaded, so the plug-in file's name is "classes", which is the
        // name a downloaded update is saved under.
        Bukkit.getPluginManager().loadPlugin(new File("target/classes"));
        // Staff's join is added because startLog must also contain the update notice sent to
        // Staff.
        startLog = output.toString(UTF_8) + run("join Staff op");
    }

    /**
     * Only the last entry counts as newest, so the first entry's dead link is never read;
     * fileList("Punishments v1.1") gives the version word "1.1", which must differ from the
     * plug-in's version for an update to be found.
     */
    private static String fileList(String newest) throws IOException {
        // The name contains spaces; Path.toUri percent-encodes them, so the returned URL stays
        // valid.
        Path list = folder.resolve(newest + ".json");
        Files.writeString(list, "[{\"name\": \"Punishments v0.9\", \"downloadUrl\": \"file:///nowhere\", \"releaseType\": \"release\", \"gameVersion\": \"1.20\"},"
                + " {\"name\": \"" + newest + "\", \"downloadUrl\": \"" + folder.resolve("v1.1.jar").toUri() + "\", \"releaseType\": \"beta\", \"gameVersion\": \"1.21\"}]");
        return list.toUri().toString();
    }

    /** Runs console lines and returns what the server printed meanwhile. */
    private static String run(String... lines) {
        output.reset();
        for (String line : lines) {
            // A line starting with '/' runs as the console (named CONSOLE); "Name /cmd" runs as
            // that online player.
            Bukkit.getServer().console(line);
        }
        return output.toString(UTF_8);
    }

    /**
     * Checks substrings only, not their order; the message lambda builds the full output text only
     * on failure.
     */
    private static void assertSaid(String said, String... parts) {
        for (String part : parts) {
            assertTrue(said.contains(part), () -> "missing \"" + part + "\" in:\n" + said);
        }
    }

    @Test
    void startSavesConfigAndConsoleBanKicksOnlinePlayer() {
        // The file exists only if the plug-in wrote its default config while loading.
        assertTrue(new File(folder.toFile(), "plugins/Punishments/config.yml").isFile());
        String said = run("join Bob", "/ban Bob hacking");
        assertSaid(said, "[kicked Bob] You are banned by CONSOLE. Reason: hacking", "[to Staff] CONSOLE banned Bob. Reason: hacking");
        File bans = new File(folder.toFile(), "plugins/Punishments/bans.yml");
        // Bans are stored by UUID, not name: the key is the offline-mode UUID of "Bob", and
        // "<uuid>.banned" must read true.
        assertTrue(YamlConfiguration.loadConfiguration(bans).getBoolean(OfflinePlayer.offlineUniqueId("Bob") + ".banned"));
    }

    @Test
    void offlinePlayerIsBannedAndItsLoginRefused() {
        // Carl is offline when banned, so the ban is only applied at his later login, which is
        // refused rather than kicked.
        String said = run("Staff /ban Carl griefing", "join Carl");
        assertSaid(said, "[to Staff] Staff banned Carl. Reason: griefing", "[refused Carl] You are banned by Staff. Reason: griefing");
    }

    @Test
    void tempbanNamesBannerAndBannedAndRefusesLogin() {
        // A bare "30" counts as seconds and "2m" as two minutes; Eli's ban has no reason, so "no
        // reason" is filled in.
        String said = run("join Dan", "join Eli", "join Alice op", "Alice /tempban Dan 30 griefing", "Alice /tempban Eli 2m", "join Dan");
        // Prefixes stop before the seconds because time passes after the command: a 2m ban already
        // shows "0d 0h 1m" with some seconds left.
        assertSaid(said, "[to Staff] Alice temp-banned Dan for 0d 0h 0m ", "[to Alice] You temp-banned Dan for 0d 0h 0m ", "s. Reason: griefing",
                "[kicked Dan] You are temp-banned by Alice for 0d 0h 0m ", "[refused Dan] You are temp-banned by Alice for 0d 0h 0m ",
                "[to Staff] Alice temp-banned Eli for 0d 0h 1m ", "[to Alice] You temp-banned Eli for 0d 0h 1m ", "s. Reason: no reason");
    }

    @Test
    void eachTimeUnitOfTempbanAndMuteGivesTheRightLength() {
        // Expected lengths: bare and s are seconds, 7m = 7 × 60,000 = 420,000 ms, 7h = 7 ×
        // 3,600,000 = 25,200,000, 7d = 7 × 86,400,000 = 604,800,000; names carry the time text so
        // every pass uses new players.
        Map.of("7", 7_000L, "7s", 7_000L, "7m", 420_000L, "7h", 25_200_000L, "7d", 604_800_000L).forEach((time, millis) -> {
            // Taken before the commands, so the stored expiry is now + millis plus a little; the
            // 1000 ms tolerance absorbs that delay.
            long now = System.currentTimeMillis();
            run("join Ban" + time, "join Mute" + time, "/tempban Ban" + time + " " + time, "/mute Mute" + time + " " + time);
            // The stores keep an absolute expiry in milliseconds at "<name>.Time", read from the
            // live configuration, not from disk.
            assertEquals(now + millis, tempbanconfig.getConfig().getLong("Ban" + time + ".Time"), 1000, time);
            assertEquals(now + millis, muteconfig.getConfig().getLong("Mute" + time + ".Time"), 1000, time);
        });
    }

    @Test
    void tempbanAndTempmuteRunOut() throws InterruptedException {
        run("join Tim", "join Max", "/tempban Tim 2s", "/mute Max 2s");
        assertSaid(run("join Tim", "chat Max hi"), "[refused Tim]", "[to Max] You are muted for 0d 0h 0m ");
        // 100 ms longer than both 2-second terms, so the same join and chat then succeed, showing
        // expiry is judged when the event happens.
        Thread.sleep(2100);
        assertSaid(run("join Tim", "chat Max hi"), "[joined Tim]", "<Max> hi");
    }

    @Test
    void unbanLiftsBanAndTempban() {
        // One /unban lifts a permanent ban (Ulf) and a temp ban (Una); Nobody was never banned.
        String said = run("/ban Ulf", "/unban Ulf", "join Ulf", "join Una", "/tempban Una 1h", "Staff /unban Una", "join Una", "/unban Nobody");
        assertSaid(said, "[to all] CONSOLE unbanned Ulf.", "[joined Ulf]", "[to all] Staff unbanned Una.", "[to CONSOLE] is not banned");
        // No "[refused" at all means neither rejoin was blocked.
        assertFalse(said.contains("[refused"), said);
    }

    @Test
    void muteCancelsChatForGoodOrForATime() {
        // /mute without a time mutes for good, with "5m" for five minutes; a muted player's chat
        // line is cancelled.
        String said = run("join Mia", "join Moe", "Staff /mute Mia", "chat Mia hello", "Staff /mute Moe 5m", "chat Moe hello");
        // The reply at chat shows 4m because a little under five minutes remain by then.
        assertSaid(said, "[to Staff] Mia is now muted.", "[to Mia] You are muted.", "[to Staff] Staff muted Moe for 5 minutes.",
                "[to Staff] You muted Moe for 5 minutes.", "[to Moe] You are muted for 5 minutes.", "[to Moe] You are muted for 0d 0h 4m ");
        // Chat is printed as "<name> text", so "> hello" would catch either player's line.
        assertFalse(said.contains("> hello"), said);
    }

    @Test
    void unmuteClearsBothKinds() {
        // Ned holds both kinds of mute before a single /unmute; his chat then printing proves both
        // were cleared.
        String said = run("join Ned", "/mute Ned", "/mute Ned 1h", "Staff /unmute Ned", "chat Ned free");
        assertSaid(said, "[to Staff] Staff unmuted Ned.", "[to Staff] You unmuted Ned.", "[to Ned] You are no longer muted.", "<Ned> free");
    }

    @Test
    void kickWithAndWithoutReason() {
        // Kim must rejoin because a kick removes her from the online players, and the second kick
        // targets her again.
        String said = run("join Kim", "Staff /kick Kim spamming chat", "join Kim", "/kick Kim");
        assertSaid(said, "[to Staff] Staff kicked Kim. Reason: spamming chat", "[kicked Kim] You were kicked by Staff. Reason: spamming chat",
                "[kicked Kim] You were kicked by CONSOLE. Reason: no reason");
    }

    @Test
    void thirdWarningKicksAndResetsTheCount() {
        // The third warning kicks Wes; after rejoining, his count starts again at 1/3. Staff, as
        // warner and as staff, receives both the "You warned" and "Staff warned" lines.
        String said = run("join Wes", "Staff /warn Wes swearing", "Staff /warn Wes spam", "Staff /warn Wes again", "join Wes", "Staff /warn Wes anew");
        assertSaid(said, "[to Staff] You warned Wes (1/3). Reason: swearing", "[to Wes] You were warned by Staff (1/3). Reason: swearing",
                "[to Staff] Staff warned Wes (2/3). Reason: spam", "[to Wes] You were warned by Staff (3/3). Reason: again",
                "[kicked Wes] You were kicked after three warnings.", "[to Staff] You warned Wes (1/3). Reason: anew");
    }

    @Test
    void reportNotifiesStaffAndThanksReporter() {
        // Neither Rex nor Ray is op, yet the report goes through, reaching Staff and thanking Rex.
        String said = run("join Rex", "join Ray", "Rex /report Ray flying around");
        assertSaid(said, "[to Staff] Rex reported Ray: flying around", "[to Rex] Your report was sent to the staff.");
        assertFalse(said.contains("[to Ray]"), said);
    }

    @Test
    void reloadReadsTheEditedConfig() throws IOException {
        Path config = folder.resolve("plugins/Punishments/config.yml");
        // Saved so the finally block can restore the file and reload it, keeping the original
        // messages for later tests.
        String original = Files.readString(config);
        try {
            Files.writeString(config, original.replace("Your report was sent to the staff.", "Thanks!"));
            // The thanks text comes from the edited file, showing the reload reread config.yml
            // from disk.
            assertSaid(run("join Rio", "join Roy", "/reloadpunishments", "Rio /report Roy x"), "[to CONSOLE] Config reloaded!", "[to Rio] Thanks!");
        } finally {
            Files.writeString(config, original);
            run("/reloadpunishments");
        }
    }

    @Test
    void updateFoundAtStartIsShownAndDownloaded() throws IOException {
        // Checked on startLog because the update check ran only once, while loading.
        assertSaid(startLog, "[Punishments] A new version Punishments v1.1 is now available.",
                "[to Staff] An update is available - Punishments v1.1 for 1.21 from " + folder.resolve("v1.1.jar").toUri());
        // The first command downloads and reports the new version; the second is expected to
        // report none.
        assertSaid(run("Staff /punishmentsupdate", "Staff /punishmentsupdate"), "Punishments now updated to: Punishments v1.1", "No update available!");
        // The download is named after the plug-in file, "classes", inside plugins/update, and
        // holds the text written during setup.
        assertEquals("new version", Files.readString(folder.resolve("plugins/update/classes")));
    }

    @Test
    void updateCheckWithNoNewerFileOrNoFileList() throws IOException {
        String list = System.getProperty("updater.url");
        try {
            System.setProperty("updater.url", fileList("Punishments v1.0"));
            // With NO_DOWNLOAD the Updater returns before touching the file, so passing null is
            // enough; the v1.0 list must match the plug-in's version to give NO_UPDATE.
            assertEquals(Updater.UpdateResult.NO_UPDATE, new Updater(main.getPlugin(), 1137724, null, Updater.UpdateType.NO_DOWNLOAD, false).getResult());
            System.clearProperty("updater.url");
            // With the property cleared there is no list to read, which gives FAIL_LIST.
            assertEquals(Updater.UpdateResult.FAIL_LIST, new Updater(main.getPlugin(), 1137724, null, Updater.UpdateType.NO_DOWNLOAD, false).getResult());
        } finally {
            System.setProperty("updater.url", list);
        }
    }

    @Test
    void commandsWithoutPermissionGiveNoAccess() {
        // Pat is not op, so Pat holds no permission; /report is left out because any player may
        // report.
        run("join Pat");
        for (String command : List.of("ban Staff", "tempban Staff 1m", "unban Staff", "mute Staff", "unmute Staff", "kick Staff", "warn Staff x",
                "reloadpunishments", "punishmentsupdate")) {
            // strip drops the trailing newline; the exact match means the refusal is the only line
            // printed.
            assertEquals("[to Pat] You do not have permission to do that.", run("Pat /" + command).strip(), command);
        }
    }

    @Test
    void missingArgumentsOrBadTimesGiveEachCommandsOwnMessage() {
        // "5x" has an unknown unit and gives "Invalid time"; startsWith requires each message to
        // be the first printed line, and unban's usage is checked only up to "<Player>".
        Map.of("ban", "Usage: /ban", "tempban Staff", "Usage: /tempban", "tempban Staff 5x", "Invalid time", "mute", "Usage: /mute",
                "mute Staff 5x", "Invalid time", "unmute", "Usage: /unmute", "kick", "Usage: /kick", "warn Staff", "Usage: /warn",
                "report Staff", "Usage: /report", "unban", "<Player>")
                .forEach((command, message) -> assertTrue(run("/" + command).startsWith("[to CONSOLE] " + message), command));
    }

    @Test
    void offlineTargetGivesPlayerNotFound() {
        // Ghost never joined; /ban and /unban are left out because they work on offline players.
        for (String command : List.of("tempban Ghost 1m", "mute Ghost", "unmute Ghost", "kick Ghost", "warn Ghost spam", "report Ghost spam")) {
            assertEquals("[to CONSOLE] That player is not online.", run("/" + command).strip(), command);
        }
    }
}
