/*
 * Lifts a player's silence through the chat manager and notifies both the admin and the target
 * with configurable messages. Like SilenceCmd, it caches the color character and a legacy
 * serializer built from it, and recargar rebuilds them. Message templates are still read fresh
 * from the config on every call.
 */
package es.lanvalio.schat.commands;

import es.lanvalio.schat.SpanixChat;
import es.lanvalio.schat.utils.MsgUtils;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class UnsilenceCmd implements CommandExecutor {

    private final SpanixChat plugin;
    private LegacyComponentSerializer legacy;
    private char colorChar;

    public UnsilenceCmd(SpanixChat plugin) {
        this.plugin = plugin;
        this.colorChar = MsgUtils.getColorChar(plugin.getConfig());
        this.legacy = LegacyComponentSerializer.legacy(colorChar);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        FileConfiguration config = plugin.getConfig();

        if (!sender.hasPermission("spanixchat.admin")) {
            // Uses the cached colorChar, so until recargar runs this default follows the color
            // setting from construction time rather than the current config.
            sender.sendMessage(MsgUtils.msgOfConfig("mensajes.error.sin_permisos", colorChar + "cNo tienes permisos.", config));
            return true;
        }

        if (args.length < 1) {
            sender.sendMessage(MsgUtils.msgOfConfig("mensajes.error.unsilence_args", colorChar + "cUso: /unsilence <jugador>", config));
            return true;
        }

        // Bukkit.getPlayer finds only online players, so a player who went offline while silenced
        // cannot be targeted here.
        Player target = Bukkit.getPlayer(args[0]);

        if (target == null) {
            sender.sendMessage(MsgUtils.msgOfConfig("mensajes.error.jugador_no_encontrado", colorChar + "cJugador no encontrado.", config));
            return true;
        }

        // Called without checking whether the target is silenced, so both messages are sent even
        // when there was nothing to lift.
        plugin.getChatManager().unsilence(target);

        Component adminmsg = legacy.deserialize(
                config.getString("mensajes.unsilence_admin", colorChar + "aHas desilenciado a %target%").replace("%target%", target.getName()));
        Component targetmsg = legacy.deserialize(
                config.getString("mensajes.unsilence_target", colorChar + "aYa puedes hablar de nuevo."));

        sender.sendMessage(adminmsg);
        target.sendMessage(targetmsg);
        return true;
    }

    public void recargar() {
        this.colorChar = MsgUtils.getColorChar(plugin.getConfig());
        this.legacy = LegacyComponentSerializer.legacy(colorChar);
    }
}
