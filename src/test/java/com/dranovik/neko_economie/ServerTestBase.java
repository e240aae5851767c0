package com.dranovik.neko_economie;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostLog;
import host.Launcher;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the mod through the stand-in host as the launcher does: a server on a temporary folder,
 * console lines in, the printed lines back.
 */
public abstract class ServerTestBase {
    @TempDir
    protected Path folder;
    protected Launcher host;

    /** Starts (or restarts) the server on this test's folder and runs the given lines. */
    protected String start(String... lines) {
        if (host != null) {
            host.stop();
        }
        host = Launcher.start(folder);
        return run(lines);
    }

    /** Runs console lines and returns what they printed, one line each. */
    protected String run(String... lines) {
        int from = HostLog.lines().size();
        for (String line : lines) {
            host.line(line);
        }
        List<String> printed = HostLog.lines();
        return String.join("\n", printed.subList(from, printed.size()));
    }

    /** The id the launcher gives a player who joins with this name. */
    protected static UUID id(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    protected static void assertHas(String output, String expected) {
        assertTrue(output.contains(expected), () -> "expected <" + expected + "> in:\n" + output);
    }

    protected static void assertLacks(String output, String unexpected) {
        assertTrue(!output.contains(unexpected), () -> "did not expect <" + unexpected + "> in:\n" + output);
    }

    @AfterEach
    void stopServer() {
        if (host != null) {
            host.stop();
            host = null;
        }
    }
}
