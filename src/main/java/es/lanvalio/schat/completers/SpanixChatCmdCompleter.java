/*
 * Completes only the first argument of the main command, offering reload when it starts with the
 * typed text; any other argument position gets an empty list.
 */
package es.lanvalio.schat.completers;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.util.StringUtil;

// /spanixchat [reload]
public class SpanixChatCmdCompleter implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length != 1) return List.of();
        return StringUtil.copyPartialMatches(args[0], List.of("reload"), new ArrayList<>());
    }
}
