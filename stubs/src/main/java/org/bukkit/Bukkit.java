// Stand-in for the Paper API, not Paper: the static way in to the one server that runs.
package org.bukkit;

import io.papermc.paper.threadedregions.scheduler.AsyncScheduler;

import java.util.Collection;
import java.util.Locale;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    static Server server;

    private Bukkit() {}

    public static Server getServer() {return server;}
    public static String getName() {return "Paper stand-in";}
    public static String getVersion() {return "stand-in";}
    public static boolean getOnlineMode() {return false;}
    public static Collection<Player> getOnlinePlayers() {return server.getOnlinePlayers();}
    public static PluginManager getPluginManager() {return server.getPluginManager();}
    public static BukkitScheduler getScheduler() {return server;}
    public static AsyncScheduler getAsyncScheduler() {return server;}

    /** An online player by name, in any case; null when there is none. */
    public static Player getPlayer(String name) {
        return server.players.get(name.toLowerCase(Locale.ROOT));
    }

    /** To every player and the console. */
    public static void broadcast(Component message) {
        getOnlinePlayers().forEach(player -> player.sendMessage(message));
        server.console.sendMessage(message);
    }
}
