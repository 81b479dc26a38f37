// Stand-in for the Paper API, not Paper: the chat colours.
package org.bukkit;

/**
 * No formats or RESET, unlike Bukkit's.
 */
public enum ChatColor {
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED,
    LIGHT_PURPLE, YELLOW, WHITE
}
