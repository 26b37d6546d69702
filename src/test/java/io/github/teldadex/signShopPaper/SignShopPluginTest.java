package io.github.teldadex.signShopPaper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the plug-in, loaded from plugin.yml by the stand-in server, with the server's typed lines. */
class SignShopPluginTest {
    @TempDir
    File folder;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws ReflectiveOperationException {
        server = new Server(folder, new PrintStream(output, true));
    }

    /** Carries out the lines and returns what they printed. */
    private String run(String... lines) {
        output.reset();
        for (String line : lines) {
            server.run(line);
        }
        return output.toString();
    }

    private void expect(String text, String... lines) {
        String printed = run(lines);
        assertTrue(printed.contains(text), printed);
    }

    private Path shopsFile() {
        return folder.toPath().resolve("plugins/SignShop/shops.yml");
    }

    private String shops() throws IOException {
        return Files.readString(shopsFile());
    }

    @Test
    void enablesAndSavesOnDisable() throws IOException {
        assertTrue(output.toString().contains("SignShop enabled!"));
        run("stop");
        assertEquals("{}\n", shops());
    }

    @Test
    void helpAndErrors() {
        expect("[alice] Usage:", "join alice", "cmd alice signshop");
        String unknown = run("cmd alice signshop open");
        assertTrue(unknown.contains("Unknown command! Available commands:"));
        assertTrue(unknown.contains("[alice] Usage: /signshop <sell|price|clear> ..."));
        assertEquals("[CONSOLE] Players only!\n", run("cmd console signshop sell 1 diamond"));
    }
}
