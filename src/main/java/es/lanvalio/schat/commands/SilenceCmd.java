/*
 * Silences an online player for a number of seconds through the chat manager, then tells both the
 * admin and the target. The messages fill %target% and %seconds% in configurable templates. The
 * color character and its legacy serializer are cached at construction, while templates are read
 * from the live config on each call. recargar rebuilds the cached pair, so it must run after the
 * config changes for new color settings to apply here.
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

public class SilenceCmd implements CommandExecutor {

    private final SpanixChat plugin;
    /**
     * Rebuilt together with colorChar in recargar so both always use the same formatting
     * character.
     */
    private LegacyComponentSerializer legacy;
    private char colorChar;

    public SilenceCmd(SpanixChat plugin) {
        this.plugin = plugin;
        this.colorChar = MsgUtils.getColorChar(plugin.getConfig());
        this.legacy = LegacyComponentSerializer.legacy(colorChar);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        FileConfiguration config = plugin.getConfig();

        if (!sender.hasPermission("spanixchat.admin")) {
            sender.sendMessage(MsgUtils.msgOfConfig("mensajes.error.sin_permisos", colorChar + "cNo tienes permisos.", config));
            return true;
        }

        if (args.length < 1) {
            sender.sendMessage(MsgUtils.msgOfConfig("mensajes.error.silence_args", colorChar + "cUso: /silence <jugador> [segundos]", config));
            return true;
        }

        Player target = Bukkit.getPlayer(args[0]);

        if (target == null) {
            sender.sendMessage(MsgUtils.msgOfConfig("mensajes.error.jugador_no_encontrado", colorChar + "cJugador no encontrado.", config));
            return true;
        }

        int seconds;
        // With no duration given, the sender is warned and 300 seconds is used.
        if (args.length < 2) {
            sender.sendMessage(MsgUtils.msgOfConfig("mensajes.silence_tiempo_no_especificado", colorChar + "6Tiempo no especificado, usando por defecto: 300s (5m)", config));
            seconds = 300;
        } else {
            try {
                // Text that is not a plain integer, such as "5m", throws and ends the command
                // before anyone is silenced. A value like "-10" parses and is passed on as is.
                seconds = Integer.parseInt(args[1]);
            } catch (NumberFormatException e) {
                sender.sendMessage(MsgUtils.msgOfConfig("mensajes.error.silence_numero_invalido", colorChar + "cNúmero invalido.", config));
                return true;
            }
        }

        plugin.getChatManager().silence(target, seconds);

        // Example: for target Steve and 60 seconds, the default template becomes "Has silenciado a
        // Steve por 60 segundos." with the color character and code a in front.
        String adminmsgraw = config.getString("mensajes.silence_admin", colorChar + "aHas silenciado a %target% por %seconds% segundos.")
                .replace("%target%", target.getName())
                .replace("%seconds%", String.valueOf(seconds));
        Component adminmsg = legacy.deserialize(adminmsgraw);

        String targetmsgraw = config.getString("mensajes.silence_target", colorChar + "cHas sido silenciado por %seconds% segundos.")
                .replace("%seconds%", String.valueOf(seconds));
        Component targetmsg = legacy.deserialize(targetmsgraw);

        // Both messages go out only after silence has been applied.
        sender.sendMessage(adminmsg);
        target.sendMessage(targetmsg);

        return true;
    }
    public void recargar() {
        this.colorChar = MsgUtils.getColorChar(plugin.getConfig());
        this.legacy = LegacyComponentSerializer.legacy(colorChar);
    }
}
