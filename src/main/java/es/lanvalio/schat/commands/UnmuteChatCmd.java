/*
 * Counterpart of MuteChatCmd: for holders of spanixchat.admin it clears the chat manager's mute
 * flag and broadcasts that chat is open again. If chat is not muted it only replies with an error,
 * so repeated /unmutechat calls never announce twice.
 */
package es.lanvalio.schat.commands;

import es.lanvalio.schat.SpanixChat;
import es.lanvalio.schat.utils.MsgUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class UnmuteChatCmd implements CommandExecutor {

    private final SpanixChat plugin;

    public UnmuteChatCmd(SpanixChat plugin) {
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

        if (!plugin.getChatManager().isChatMuted()) {
            sender.sendMessage(MsgUtils.msgOfConfig("mensajes.error.chat_ya_desmuteado", colorChar + "cEl chat no esta muteado.", config));
            return true;
        }

        plugin.getChatManager().unmuteChat();
        Bukkit.broadcast(MsgUtils.msgOfConfig("mensajes.unmuteado", colorChar + "aEl chat ha sido reactivado por el staff.", config));

        return true;
    }
}
