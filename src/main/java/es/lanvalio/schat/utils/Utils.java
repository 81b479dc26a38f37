/*
 * Maps a Spanish color name from text to a Bukkit ChatColor, returning white when the name is null
 * or unrecognized.
 */
package es.lanvalio.schat.utils;

import org.bukkit.ChatColor;

public class Utils {

    public static ChatColor parseSpanishColor(String color) {
        if (color == null) return ChatColor.WHITE;
        // Upper-casing makes the match case-insensitive, so "verde oscuro" yields DARK_GREEN, but
        // spaces are not trimmed, so " verde" falls through to WHITE.
        switch (color.toUpperCase()) {
            case "NEGRO": return ChatColor.BLACK;
            case "AZUL": return ChatColor.BLUE;
            case "VERDE": return ChatColor.GREEN;
            case "VERDE OSCURO": return ChatColor.DARK_GREEN;
            case "AZUL OSCURO": return ChatColor.DARK_BLUE;
            case "AQUA": return ChatColor.AQUA;
            case "AQUA OSCURO": return ChatColor.DARK_AQUA;
            // Several names share a color: CIAN matches AQUA, PURPURA CLARO matches PURPURA, and
            // AMARILLO OSCURO matches DORADO.
            case "CIAN": return ChatColor.AQUA;
            case "CIAN OSCURO": return ChatColor.DARK_AQUA;
            case "ROJO": return ChatColor.RED;
            case "ROJO OSCURO": return ChatColor.DARK_RED;
            case "PURPURA": return ChatColor.LIGHT_PURPLE;
            case "PURPURA OSCURO": return ChatColor.DARK_PURPLE;
            case "PURPURA CLARO": return ChatColor.LIGHT_PURPLE;
            case "AMARILLO": return ChatColor.YELLOW;
            case "AMARILLO OSCURO": return ChatColor.GOLD;
            case "BLANCO": return ChatColor.WHITE;
            case "GRIS": return ChatColor.GRAY;
            case "GRIS OSCURO": return ChatColor.DARK_GRAY;
            case "DORADO": return ChatColor.GOLD;
            // Any unlisted name, including an empty string, gives WHITE rather than an error.
            default: return ChatColor.WHITE;
        }
    }
}
