/*
 * Answers PlaceholderAPI requests of the form %spanixchat_<name>% for a player, reading the stored
 * prefix, player and chat mute state, or the sent-message counter from the plugin's managers. The
 * color character is cached, so a config change reaches prefixes only after recargar runs. Because
 * persist returns true, the expansion stays registered across PlaceholderAPI reloads.
 */
package es.lanvalio.schat.hooks;

import es.lanvalio.schat.SpanixChat;
import es.lanvalio.schat.utils.MsgUtils;

import java.util.Locale;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class PAPIHook extends PlaceholderExpansion {

    private final SpanixChat plugin;
    private FileConfiguration conf;
    private char colorChar;

    public PAPIHook(SpanixChat plugin){
        this.plugin = plugin;
        this.conf = plugin.getConfig();
        this.colorChar = MsgUtils.getColorChar(plugin.getConfig());
    }

    @Override
    public String getIdentifier() {
        return "spanixchat"; // EJEMPLO: %spanixchat_{placeholder}%
    }

    @Override
    public String getAuthor() {
        return "ChatDev";
    }

    @Override
    public String getVersion() {
        return plugin.getPluginMeta().getVersion(); // Usa la version del plugin en el plugin.yml
    }

    @Override
    public boolean persist() {
        return true;
    }

    @Override
    public String onPlaceholderRequest(Player player, String params) {
        // Without a player the placeholder is blanked rather than left as written.
        if (player == null) return "";
        // Switch usa .toLowerCase() para que la persona pueda usar mayusculas o minisculas.
        // para comprobar que es un placeholder.
        switch (params.toLowerCase(Locale.ROOT)){
            case "prefijo":
                String prefijo = plugin.getManagerPrefijos().getPrefix(player.getUniqueId());
                if (prefijo == null) return "";
                // Turns the configured color character into §, e.g. with & the prefix "&aVIP"
                // becomes "§aVIP".
                return prefijo.replace(colorChar, '§');
            case "estoymuteado":
                return plugin.getChatManager().isSilenced(player) ? "true" : "false";
            case "chatmuteado":
                return plugin.getChatManager().isChatMuted() ? "true" : "false";
            case "mensajesenviados":
                // The counter takes no player, so every player sees the same number.
                return String.valueOf(plugin.getManagerDatos().getMensajesEnviados());
            default:
                // Null marks the name as unknown to PlaceholderAPI.
                return null;
        }
    }

    public void recargar(){
        this.conf = plugin.getConfig();
        this.colorChar = MsgUtils.getColorChar(conf);
    }
}
