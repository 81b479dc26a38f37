// Stand-in for the Paper API, not Paper: it loads plugins, knows the PlaceholderAPI stand-in, and
// calls the @EventHandler methods of registered listeners by priority.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private record Handler(Plugin plugin, Listener listener, Method method, EventHandler info) {}

    private final Map<String, Plugin> plugins = new LinkedHashMap<>(Map.of("PlaceholderAPI", new PlaceholderAPIPlugin()));
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /** Reads plugin.yml from a plugin jar or folder and builds its main class in a class loader of its own. */
    public JavaPlugin loadPlugin(File source) {
        // Unlike Paper, onLoad is never called, and a failure throws IllegalArgumentException
        // rather than InvalidPluginException.
        try {
            URLClassLoader loader = new URLClassLoader(new URL[] {source.toURI().toURL()}, getClass().getClassLoader());
            PluginDescriptionFile description;
            try (InputStream in = loader.findResource("plugin.yml").openStream()) {
                description = new PluginDescriptionFile(in);
            }
            JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
            plugin.init(description, new File(Bukkit.getServer().getPluginsFolder(), description.getName()), loader);
            plugins.put(description.getName(), plugin);
            return plugin;
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot load " + source, e);
        }
    }

    public void disablePlugins() {
        plugins.values().forEach(plugin -> ((JavaPlugin) plugin).setEnabled(false));
    }

    public PluginCommand getPluginCommand(String name) {
        for (Plugin plugin : plugins.values()) {
            PluginCommand command = ((JavaPlugin) plugin).getCommand(name);
            if (command != null) return command;
        }
        return null;
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found here, while Bukkit also registers non-public @EventHandler
        // methods declared on the listener's class.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info != null) handlers.add(new Handler(plugin, listener, method, info));
        }
    }

    public void unregisterAll(Plugin plugin) {
        handlers.removeIf(handler -> handler.plugin() == plugin);
    }

    /** By priority; an ignoreCancelled handler is skipped once the event is cancelled. A handler's failure is printed. */
    public void callEvent(Event event) {
        for (EventPriority priority : EventPriority.values()) {
            for (Handler handler : handlers) {
                boolean skip = handler.info().ignoreCancelled() && event instanceof Cancellable cancellable && cancellable.isCancelled();
                // No parameter count is checked at registration, as Bukkit does, so a handler
                // without a parameter fails here with an index error.
                if (handler.info().priority() != priority || skip || !handler.method().getParameterTypes()[0].isInstance(event)) continue;
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace(Bukkit.getServer().out);
                }
            }
        }
    }
}
