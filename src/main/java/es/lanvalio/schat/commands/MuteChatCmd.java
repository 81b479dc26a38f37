/*
 * Lets holders of spanixchat.admin turn on the shared chat-mute flag and then announces the change
 * to everyone. The flag lives in the plugin's chat manager, so UnmuteChatCmd reads and clears the
 * same state.
 */
package es.lanvalio.schat.commands;

import es.lanvalio.schat.SpanixChat;
import es.lanvalio.schat.utils.MsgUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class MuteChatCmd implements CommandExecutor {

    private final SpanixChat plugin;

    public MuteChatCmd(SpanixChat plugin) {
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

        // Checking the flag first stops a second /mutechat from repeating the broadcast.
        if (plugin.getChatManager().isChatMuted()) {
            sender.sendMessage(MsgUtils.msgOfConfig("mensajes.error.chat_ya_muteado", colorChar + "cEl chat ya esta muteado.", config));
            return true;
        }

        plugin.getChatManager().muteChat();
        Bukkit.broadcast(MsgUtils.msgOfConfig("mensajes.muteado", colorChar + "cEl chat ha sido silenciado por el staff.", config));

        return true;
    }
}
