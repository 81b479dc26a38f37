// Stand-in for a Paper server, not Paper: it loads the plugins of plugins/, keeps a main thread of
// 20 ticks a second and runs the console lines that the README lists. Only what SpanixChat and
// bStats call is here.
package org.bukkit;

import io.papermc.paper.event.player.AsyncChatEvent;
import io.papermc.paper.threadedregions.scheduler.AsyncScheduler;
import io.papermc.paper.threadedregions.scheduler.ScheduledTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import net.kyori.adventure.text.Component;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class Server implements BukkitScheduler, AsyncScheduler {
    // Nobody asks a task handle anything, so one of each serves every task.
    private static final BukkitTask TASK = new BukkitTask() {};
    private static final ScheduledTask SCHEDULED_TASK = new ScheduledTask() {};

    public final PrintStream out;
    final Map<String, Player> players = new ConcurrentHashMap<>();
    final CommandSender console = new CommandSender("consola", true);
    private final File dir;
    private final PluginManager pluginManager = new PluginManager();
    private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor(task -> new Thread(task, "Server thread"));
    private final ScheduledExecutorService async = Executors.newScheduledThreadPool(2);

    private Server(File dir, PrintStream out) {
        this.dir = dir;
        this.out = out;
    }

    /** Loads each plugin, a jar or a folder of classes, then enables them all on the main thread. */
    public static Server start(File dir, PrintStream out, File... plugins) {
        Server server = new Server(dir, out);
        Bukkit.server = server;
        server.run(server.main, () -> {
            List<JavaPlugin> loaded = new ArrayList<>();
            for (File plugin : plugins) loaded.add(server.pluginManager.loadPlugin(plugin));
            loaded.forEach(plugin -> plugin.setEnabled(true));
        });
        return server;
    }

    /** Runs one console line on the main thread; chat runs off it, as Paper's does. */
    public void console(String line) {
        String[] words = line.split(" ", 3);
        Runnable task = switch (words[0]) {
            case "join" -> () -> join(words[1], words.length > 2 && words[2].equals("op"));
            case "quit" -> () -> {
                pluginManager.callEvent(new PlayerQuitEvent(player(words[1])));
                players.remove(words[1].toLowerCase(Locale.ROOT));
            };
            case "die" -> () -> pluginManager.callEvent(new PlayerDeathEvent(player(words[1]), Component.text(words[2])));
            case "chat" -> () -> chat(player(words[1]), words[2]);
            case "cmd", "tab" -> () -> dispatch(player(words[1]), words[2], words[0].equals("tab"));
            case "papi" -> () -> {
                String[] args = words[2].split(" ", 2);
                console.sendMessage(PlaceholderAPIPlugin.setPlaceholders(Bukkit.getPlayer(args[0]), args[1]));
            };
            default -> () -> dispatch(console, line, false);
        };
        run(words[0].equals("chat") ? async : main, task);
    }

    /** Disables the plugins and ends the threads. */
    public void stop() {
        run(main, pluginManager::disablePlugins);
        main.shutdownNow();
        async.shutdownNow();
    }

    private void run(ExecutorService executor, Runnable task) {
        try {
            executor.submit(task).get();
        } catch (ExecutionException e) {
            e.getCause().printStackTrace(out);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private Player player(String name) {
        Player player = Bukkit.getPlayer(name);
        if (player == null) throw new IllegalArgumentException("Not online: " + name);
        return player;
    }

    private void join(String name, boolean op) {
        Player player = new Player(name, op);
        players.put(name.toLowerCase(Locale.ROOT), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    private void chat(Player player, String text) {
        AsyncChatEvent event = new AsyncChatEvent(player, Component.text(text));
        pluginManager.callEvent(event);
        if (!event.isCancelled()) Bukkit.broadcast(Component.text("<" + player.getName() + "> ").append(event.message()));
    }

    /** A command line, or with tab its completions; a trailing space asks for the next argument. */
    private void dispatch(CommandSender sender, String line, boolean tab) {
        String[] words = line.split(" ", tab ? -1 : 0);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = pluginManager.getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else if (tab) {
            List<String> completions = command.getTabCompleter() == null ? List.of()
                    : command.getTabCompleter().onTabComplete(sender, command, words[0], args);
            out.println("[completions] " + String.join(" ", completions));
        } else {
            command.getExecutor().onCommand(sender, command, words[0], args);
        }
    }

    public Collection<Player> getOnlinePlayers() {return players.values();}
    public PluginManager getPluginManager() {return pluginManager;}
    public File getPluginsFolder() {return new File(dir, "plugins");}

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskLater(plugin, task, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        // The plugin argument is ignored in this stub, so disabling a plugin leaves its tasks
        // queued, unlike Bukkit, which cancels a disabled plugin's tasks. Delays here are
        // wall-clock time at 50 ms a tick, not counted ticks.
        main.schedule(logged(task), delay * 50, TimeUnit.MILLISECONDS);
        return TASK;
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // A period of zero or less makes scheduleAtFixedRate throw IllegalArgumentException here,
        // while Bukkit's scheduler accepts it.
        main.scheduleAtFixedRate(logged(task), delay * 50, period * 50, TimeUnit.MILLISECONDS);
        return TASK;
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        async.execute(logged(task));
        return TASK;
    }

    @Override
    public ScheduledTask runAtFixedRate(Plugin plugin, Consumer<ScheduledTask> task, long delay, long period, TimeUnit unit) {
        async.scheduleAtFixedRate(logged(() -> task.accept(SCHEDULED_TASK)), delay, period, unit);
        return SCHEDULED_TASK;
    }

    private Runnable logged(Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace(out);
            }
        };
    }

    /** Started from the server folder: loads plugins/*.jar, then reads console lines until stop. */
    public static void main(String[] args) throws IOException {
        File dir = new File("").getAbsoluteFile();
        File[] jars = Objects.requireNonNullElse(new File(dir, "plugins").listFiles((folder, name) -> name.endsWith(".jar")), new File[0]);
        Arrays.sort(jars);
        Server server = start(dir, new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8), jars);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            if (!line.isBlank()) server.console(line);
        }
        server.stop();
        System.exit(0);
    }
}
