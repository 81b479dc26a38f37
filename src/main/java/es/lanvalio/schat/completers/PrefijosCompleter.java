package es.lanvalio.schat.completers;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.util.StringUtil;

// /prefijos <+|-> <jugador> [prefijo] [expira] [fecha-de-caducidad]: el prefijo y la fecha son libres.
public class PrefijosCompleter implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        // Arguments 3 and 5, the prefix and the date, are free text, so their counts fall to the
        // default and get no suggestions.
        switch (args.length) {
            case 1: return StringUtil.copyPartialMatches(args[0], List.of("+", "-"), new ArrayList<>());
            case 2: return SilenceCompleter.jugadores(args[1]);
            // expira only follows the prefix of +.
            case 4: return args[0].equals("+") ? StringUtil.copyPartialMatches(args[3], List.of("true", "false"), new ArrayList<>()) : List.of();
            default: return List.of();
        }
    }
}
