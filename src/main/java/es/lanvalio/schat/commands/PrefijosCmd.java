/*
 * Adds or removes a player's chat prefix through the plugin's prefix manager, keyed by the
 * player's UUID. Arguments are read in order as mode (+ or -) and online player name. For +, they
 * continue with the prefix text, an expiry flag and, when that flag is true, an expiry value
 * passed on as given. Removing a prefix can fall back to a default prefix taken from the config.
 */
package es.lanvalio.schat.commands;

import es.lanvalio.schat.SpanixChat;
import es.lanvalio.schat.utils.MsgUtils;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class PrefijosCmd implements CommandExecutor {

    private final SpanixChat plugin;

    public PrefijosCmd(SpanixChat plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd , String label, String[] args) {
        FileConfiguration config = plugin.getConfig();
        char colorChar = MsgUtils.getColorChar(config);

        if (!sender.hasPermission("spanixchat.admin")) {
            sender.sendMessage(MsgUtils.msgOfConfig("mensajes.error.sin_permisos", colorChar + "cNo tienes permisos.", config));
            return true;
        }

        // Both modes need a mode and a name, so this one check covers both. The player lookup
        // below runs before the mode is checked, so an unknown mode with an offline name reports
        // "player not found".
        if (args.length < 2) {
            sender.sendMessage(MsgUtils.msgOfConfig("mensajes.error.prefijos_args", colorChar + "cUso: /prefijos <+|-> <jugador> [prefijo] [expira] [fecha-de-caducidad]", config));
            return true;
        }

        Player jugador = Bukkit.getPlayer(args[1]);
        if (jugador == null) {
            sender.sendMessage(MsgUtils.msgOfConfig("mensajes.error.jugador_no_encontrado", colorChar + "cJugador no encontrado.", config));
            return true;
        }

        if (args[0].equalsIgnoreCase("+")) {
            if (args.length < 4) {
                sender.sendMessage(MsgUtils.msgOfConfig("mensajes.error.prefijos_args", colorChar + "cUso: /prefijos <+|-> <jugador> [prefijo] [expira] [fecha-de-caducidad]", config));
                return true;
            }
            String prefijo = args[2];
            // Boolean.parseBoolean yields true only for "true" in any letter case. Anything else,
            // such as "yes", counts as no expiry and skips the date requirement.
            boolean expira = Boolean.parseBoolean(args[3]);
            // Stays null when the prefix does not expire.
            String caduca = null;
            if (expira) {
                if (args.length < 5) {
                    sender.sendMessage(MsgUtils.msgOfConfig("mensajes.error.prefijos_no_fecha", colorChar + "cDebes especificar una fecha si caduca. Ej: 2026-06-1", config));
                    return true;
                }
                caduca = args[4];
            }

            plugin.getManagerPrefijos().setPrefix(jugador.getUniqueId(), prefijo, expira, caduca);
            // Built with a legacy serializer directly rather than msgOfConfig, so %target% can be
            // replaced with the player's name before the text is parsed.
            sender.sendMessage(LegacyComponentSerializer.legacy(colorChar).deserialize(config.getString("mensajes.prefijos_exito",
                    colorChar + "aPrefijo actualizado para %target%").replace("%target%", jugador.getName())));
            return true;
        }
        else if (args[0].equalsIgnoreCase("-")) {
            plugin.getManagerPrefijos().delPrefix(jugador.getUniqueId());

            // The flag defaults to true when the key is absent, so a removed prefix is replaced by
            // the configured default unless the server turns this off. The default is stored as
            // non-expiring, with an empty string rather than null as its date.
            if (config.getBoolean("config.chat.prefijo_predeterminado_activado", true)) {
                plugin.getManagerPrefijos().setPrefix(jugador.getUniqueId(), config.getString("config.chat.prefijo_predeterminado"), false, "");
            }
            return true;
        } else {
            sender.sendMessage(MsgUtils.msgOfConfig("mensajes.error.prefijos_args", colorChar + "cUso: /prefijos <+|-> <jugador> [prefijo] [expira] [fecha-de-caducidad]", config));
            return true;
        }
    }
}
