package es.lanvalio.schat.listeners;

import es.lanvalio.schat.SpanixChat;
import es.lanvalio.schat.dc.MessageType;
import es.lanvalio.schat.managers.ManagerPrefijos;
import es.lanvalio.schat.utils.MsgUtils;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

// Al entrar
public class JoinListener implements Listener {

    /**
     * Sends the join notice to Discord, gives new players a default prefix and sets the tab-list
     * name.
     */
    private final SpanixChat plugin;
    // Para ajustar los colores
    private char colorChar;
    private LegacyComponentSerializer legacy;
    private ManagerPrefijos managerPrefijos; // Para guardar los prefijos
    private String joinDiscordMessage;
    private String defaultPrefix;
    private String tabNameColor;
    private boolean discord;

    public JoinListener(SpanixChat plugin){
        this.plugin = plugin;
        recargar();
    }

    /**
     * Caches the config values; the constructor calls this, and it must be called again after a
     * reload.
     */
    public void recargar(){
        this.colorChar =  MsgUtils.getColorChar(plugin.getConfig());
        this.legacy = LegacyComponentSerializer.legacy(colorChar);
        this.joinDiscordMessage = plugin.getConfig().getString("mensajes.discord.jugador_entrar", "%player% ha entrado al servidor.");
        this.defaultPrefix = plugin.getConfig().getString("config.chat.prefijo_predeterminado", colorChar+"8USUARIO");
        this.tabNameColor = plugin.getConfig().getString("config.tab.color-nombre", colorChar+"9");
        this.discord = plugin.getConfig().getBoolean("config.discord.activar", false);
        this.managerPrefijos = plugin.getManagerPrefijos();
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player player = e.getPlayer();

        // The join message is sent only when config.discord.activar is on. Leave and death
        // messages do not check this setting.
        if(discord){
            // Envia un mensaje a discord con la configuracion de "config.yml" | mensajes.discord.jugador_entrar
            // Y con MessageType.JOIN
            plugin.getDCHook().sendEmbed(
                    joinDiscordMessage.replace("%player%", player.getName()), MessageType.JOIN
            );
        }


        // Un prefijo caducado se quita, asi vuelve el predeterminado.
        if (managerPrefijos.hasExpired(player.getUniqueId())) managerPrefijos.delPrefix(player.getUniqueId());

        String prefix = managerPrefijos.getPrefix(player.getUniqueId()); // Carga el prefix asociado por UUID.

        // A first-time player gets the default prefix, and it is stored. With the default disabled
        // getPrefix returns null: nothing is stored and the tab shows no prefix.
        if (prefix != null && !managerPrefijos.getPrefixFile().isSet("players." + player.getUniqueId() + ".prefix")) { // Si no tiene prefijo se le pone el predeterminado.
            prefix = defaultPrefix;
            managerPrefijos.setPrefix(player.getUniqueId(), prefix, false, null);
        }

        // Copia final del prefijo para usarla dentro de la tarea.
        String finalPrefix = prefix == null ? "" : prefix;

        // Runs 20 ticks (one second) later on the main thread. Skipping players who are already
        // offline avoids renaming a player who left.
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            if (!player.isOnline()) return;
            // Ponemos el prefijo en el tab.
            player.playerListName(legacy.deserialize(finalPrefix + " "+tabNameColor+player.getName()));
        }, 20);
    }

}
