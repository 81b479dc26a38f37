/*
 * Sends each player death to the Discord hook as a DEATH embed built from the
 * mensajes.discord.jugador_morir template. The death text and player name are read while the event
 * runs, and the template lookup and send happen in an async task. recargar swaps the config that
 * later tasks read.
 */
package es.lanvalio.schat.listeners;

import es.lanvalio.schat.SpanixChat;
import es.lanvalio.schat.dc.MessageType;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class DeathListener implements Listener {

    private final SpanixChat plugin;
    /**
     * Read by the async task when it runs, so a recargar between the death and the task changes
     * the template used.
     */
    private FileConfiguration conf;
    private PlainTextComponentSerializer plain = PlainTextComponentSerializer.plainText();

    public DeathListener(SpanixChat plugin){
        this.plugin = plugin;
        this.conf = plugin.getConfig();
    }

    public void recargar(){
        this.conf = plugin.getConfig();
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e){

            // The Discord send runs off the main thread. The event's death message and player are
            // read here, while the event is still running.
            String muerteMsg = plain.serialize(e.deathMessage());
            String nombre = e.getPlayer().getName();
            Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
                    String msg = conf.getString("mensajes.discord.jugador_morir", "☠️MUERTE: %mensajedemuerte%").replace("%mensajedemuerte%", muerteMsg).replace("%player%", nombre);
                    plugin.getDCHook().sendEmbed(msg, MessageType.DEATH);
            });

    }
}
