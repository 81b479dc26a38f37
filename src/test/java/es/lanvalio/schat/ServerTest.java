package es.lanvalio.schat;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.DiscordStandIn;

/**
 * Runs SpanixChat from target/classes on the server stand-in, in a temporary server folder, and
 * drives it with console lines.
 */
abstract class ServerTest {
    /**
     * Each test gets a fresh server folder.
     */
    @TempDir
    File dir;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private Server server;
    private HttpServer discord;

    void start() {
        // The plugin is loaded from target/classes, so it must be built before the tests run.
        server = Server.start(dir, new PrintStream(bytes, true, StandardCharsets.UTF_8), new File("target/classes"));
    }

    @AfterEach
    void stop() {
        if (server != null) server.stop();
        server = null;
    }

    @AfterEach
    void stopDiscord() {
        if (discord != null) discord.stop(0);
    }

    /** Starts the Discord stand-in, which adds each body posted to it to posts; returns its URL. */
    String discord(List<String> posts) throws IOException {
        // Port 0 takes any free port, and the URL is built from the one actually bound.
        discord = DiscordStandIn.start(0, posts::add);
        return "http://127.0.0.1:" + discord.getAddress().getPort() + "/";
    }

    /** Runs console lines and returns what they printed. */
    String run(String... lines) {
        // Only what these lines printed is returned, counted from the output's length before them.
        int from = output().length();
        for (String line : lines) server.console(line);
        return output().substring(from);
    }

    String output() {
        return bytes.toString(StandardCharsets.UTF_8);
    }

    void await(String text) throws InterruptedException {
        await(() -> output().contains(text));
        // Waiting alone never fails, so this assert reports the whole output when the text never
        // came.
        assertTrue(output().contains(text), "no \"" + text + "\" in:\n" + output());
    }

    /** Waits up to five seconds. */
    void await(BooleanSupplier done) throws InterruptedException {
        // 100 tries of 50 ms each; returns without failing if done never turns true.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(50);
    }

    /** Writes the default config.yml with these paths set, before a start or a reload. */
    void config(Object... pathsAndValues) throws IOException {
        // Starts from the built default config, so any path not given keeps its default.
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new File("target/classes/config.yml"));
        // Arguments go in pairs: path, then value.
        for (int i = 0; i < pathsAndValues.length; i += 2) config.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
        config.save(file("plugins/SpanixChat/config.yml"));
    }

    File file(String path) {
        return new File(dir, path);
    }

    SpanixChat plugin() {
        return (SpanixChat) Bukkit.getPluginManager().getPlugin("SpanixChat");
    }
}
