/*
 * Clears chat by sending blank lines. With no arguments, a player clears only their own view. With
 * "global", a holder of spanixchat.admin clears every online player's view and then broadcasts a
 * notice. Every branch returns true, so Bukkit never prints the command's registered usage text.
 * Wrong input gets the configured usage message instead.
 */
package es.lanvalio.schat.commands;

import es.lanvalio.schat.SpanixChat;
import es.lanvalio.schat.utils.MsgUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ClearChatCmd implements CommandExecutor {

    private final SpanixChat plugin;

    public ClearChatCmd(SpanixChat plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        FileConfiguration config = plugin.getConfig();
        char colorChar = MsgUtils.getColorChar(config);

        if (args.length == 0) {
            // Only a Player has a chat view of their own to scroll, so the console and other
            // senders are refused for the personal form. The pattern binding supplies the player
            // variable used below.
            if (!(sender instanceof Player jugador)) {
                sender.sendMessage(MsgUtils.msgOfConfig("mensajes.error.solo_jugadores", colorChar + "cSolo los jugadores pueden ejecutar este comando.", config));
                return true;
            }

            clearChat(jugador);
            jugador.sendMessage(MsgUtils.msgOfConfig("mensajes.chat_limpiado", colorChar + "aHas limpiado tu chat.", config));

            return true;
        } else {
            if (args[0].equalsIgnoreCase("global")) {
                if (!sender.hasPermission("spanixchat.admin")) {
                    sender.sendMessage(MsgUtils.msgOfConfig("mensajes.error.sin_permisos", colorChar + "cNo tienes permisos.", config));
                    return true;
                }

                for (Player jugador : Bukkit.getOnlinePlayers()) {
                    clearChat(jugador);
                }

                // The broadcast runs after the loop, so the notice lands below the blank lines and
                // stays visible.
                Bukkit.broadcast(MsgUtils.msgOfConfig("mensajes.chat_limpiado_global", colorChar + "6El chat ha sido limpiado por el staff.", config));

                return true;
            } else {
                sender.sendMessage(MsgUtils.msgOfConfig("mensajes.error.chat_limpiado_args", colorChar + "cUso: /clearchat [global]", config));
                return true;
            }
        }
    }

    /**
     * Sends 100 empty messages to push earlier lines out of the visible chat area. It only affects
     * what that one player sees.
     */
    private void clearChat(Player jugador) {
        for (int i = 0; i < 100; i++) {
            jugador.sendMessage("");
        }
    }
}
