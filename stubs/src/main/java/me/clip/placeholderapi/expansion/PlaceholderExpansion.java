// Stand-in for PlaceholderAPI, not the real one.
package me.clip.placeholderapi.expansion;

import java.util.Locale;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() {
        return false;
    }

    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    /**
     * This stub always answers true, while PlaceholderAPI's register can refuse.
     */
    public boolean register() {
        PlaceholderAPIPlugin.EXPANSIONS.put(getIdentifier().toLowerCase(Locale.ROOT), this);
        return true;
    }
}
