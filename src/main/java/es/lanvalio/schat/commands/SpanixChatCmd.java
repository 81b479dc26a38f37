/*
 * Main admin command, and both of its forms need spanixchat.admin. With no arguments it prints a
 * fixed help list of the plugin's commands. With the single argument "reload" it calls the
 * plugin's recargar and reports how long that took. The help lines are hard-coded components
 * rather than config messages, so they ignore the configured color character.
 */
package es.lanvalio.schat.commands;

import es.lanvalio.schat.SpanixChat;
import es.lanvalio.schat.utils.MsgUtils;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class SpanixChatCmd implements CommandExecutor {

    private final SpanixChat plugin;

    public SpanixChatCmd(SpanixChat plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        FileConfiguration config = plugin.getConfig();
        char colorChar = MsgUtils.getColorChar(config);

        if (!sender.hasPermission("spanixchat.admin")) {
            sender.sendMessage(MsgUtils.msgOfConfig("mensajes.error.sin_permisos", colorChar + "cNo tienes permisos.", config));
            return true;
        }

        if (args.length == 0) {
            // The version is read from the plugin's metadata at runtime, so the header matches the
            // installed build.
            sender.sendMessage(Component.text("+-------------SpanixChat v" + plugin.getPluginMeta().getVersion() + "-------------+")
                    .color(NamedTextColor.GOLD));
            sender.sendMessage(Component.text("Comandos:").color(NamedTextColor.AQUA));
            sender.sendMessage(Component.text("/spanixchat [reload] (Comando principal)").color(NamedTextColor.AQUA));
            sender.sendMessage(Component.text("/silence <jugador> [tiempo] (Silenciar jugador)").color(NamedTextColor.DARK_AQUA));
            sender.sendMessage(Component.text("/unsilence <jugador> (Desilenciar jugador)").color(NamedTextColor.DARK_AQUA));
            sender.sendMessage(Component.text("/mutechat (Mutear chat)").color(NamedTextColor.DARK_AQUA));
            sender.sendMessage(Component.text("/unmutechat (Desmutear chat)").color(NamedTextColor.DARK_AQUA));
            sender.sendMessage(Component.text("/clearchat [global] (Limpia el chat(tuyo, o global si eres admin))").color(NamedTextColor.DARK_AQUA));
            sender.sendMessage(Component.text("+----------------------------------------------------------------------------------+")
                    .color(NamedTextColor.GOLD));

            return true;
        }

        if (args.length == 1) {
            if (args[0].equalsIgnoreCase("reload")) {
                sender.sendMessage(Component.text("Recargando SpanixChat v" + plugin.getPluginMeta().getVersion() + " ...")
                        .color(NamedTextColor.YELLOW));

                // Measures wall-clock milliseconds around recargar alone. Example: start 1000 and
                // end 1042 print "recargado en 42ms!".
                long inicio = System.currentTimeMillis();
                plugin.recargar();
                long fin = System.currentTimeMillis();

                sender.sendMessage(Component.text("SpanixChat v" + plugin.getPluginMeta().getVersion() + " recargado en " + (fin - inicio) + "ms!")
                        .color(NamedTextColor.GREEN));
            }
        }
        // Any other single argument, or more than one, gets no reply. Returning true still keeps
        // Bukkit from printing the registered usage.
        return true;
    }
}
