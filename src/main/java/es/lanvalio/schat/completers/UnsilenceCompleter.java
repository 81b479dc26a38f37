/*
 * Completes only the first argument with online player names matching the typed start, through
 * SilenceCompleter's shared lookup; later arguments get nothing.
 */
package es.lanvalio.schat.completers;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

// /unsilence <jugador>
public class UnsilenceCompleter implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length != 1) return List.of();
        return SilenceCompleter.jugadores(args[0]);
    }
}
