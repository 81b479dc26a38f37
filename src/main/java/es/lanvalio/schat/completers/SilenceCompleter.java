package es.lanvalio.schat.completers;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

// /silence <jugador> [segundos]: sugiere los jugadores conectados; los segundos son libres.
public class SilenceCompleter implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        // The seconds are free, so only the first argument gets player names.
        if (args.length != 1) return List.of();
        return jugadores(args[0]);
    }

    /**
     * Names of the online players that start with what has been typed.
     */
    static List<String> jugadores(String escrito) {
        // copyPartialMatches ignores case, so "b" finds Bob, and an empty argument lists every
        // online player.
        List<String> nombres = Bukkit.getOnlinePlayers().stream().map(Player::getName).toList();
        return StringUtil.copyPartialMatches(escrito, nombres, new ArrayList<>());
    }
}
