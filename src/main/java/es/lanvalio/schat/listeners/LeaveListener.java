package es.lanvalio.schat.listeners;

import es.lanvalio.schat.SpanixChat;
import es.lanvalio.schat.dc.MessageType;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

// Mensaje al salir
public class LeaveListener implements Listener {
    /**
     * Sends a Discord message whenever a player leaves.
     */
    private final SpanixChat plugin;

    public LeaveListener(SpanixChat plugin){
        this.plugin = plugin;
    }
    @EventHandler
    public void onQuit(PlayerQuitEvent e){
        // Cada vez que un jugador sale del servidor le enviara un dc que ha salido.
        String msg = plugin.getConfig().getString("mensajes.discord.jugador_salir", "%player% ha salido del servidor");
        msg = msg.replace("%player%", e.getPlayer().getName());
        plugin.getDCHook().sendEmbed(msg, MessageType.LEAVE);
    }
}
