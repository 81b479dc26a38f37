/*
 * Keeps per-player chat prefixes in prefijos.yml under players.<uuid>, mirrored in an in-memory
 * map for fast reads. The constructor copies the bundled file if it is missing and calls recargar,
 * which saves pending edits, reloads the file and rebuilds the cache. setPrefix and delPrefix
 * change both config and cache but reach disk only when save or recargar runs. getPrefix falls
 * back to a configured default prefix when that is enabled, and hasExpired checks the stored
 * expiry flag and date.
 */
package es.lanvalio.schat.managers;

import es.lanvalio.schat.SpanixChat;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ManagerPrefijos {

    private final SpanixChat plugin;
    private final File file;
    private FileConfiguration config;

    private final Map<UUID, String> prefixCache = new HashMap<>();
    private String defaultPrefix;
    private boolean defaultPrefixEnabled;

    public ManagerPrefijos(SpanixChat plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "prefijos.yml");

        if (!file.exists()) {
            plugin.saveResource("prefijos.yml", false);
        }

        recargar();
    }

    public void recargar() {
        // config is null only on the constructor's first call; saving before reloading keeps
        // unsaved setPrefix or delPrefix edits from being overwritten by the file.
        if (config != null) {
            save();
        }

        this.config = YamlConfiguration.loadConfiguration(file);

        this.defaultPrefix = plugin.getConfig()
                .getString("config.chat.prefijo_predeterminado", "&8USUARIO");

        this.defaultPrefixEnabled = plugin.getConfig()
                .getBoolean("config.chat.prefijo_predeterminado_activado", true);

        prefixCache.clear();

        ConfigurationSection players = config.getConfigurationSection("players");
        if (players == null) return;

        // Keys that are not valid UUIDs are skipped silently, and entries without a prefix value
        // stay out of the cache.
        for (String key : players.getKeys(false)) {
            try {
                UUID uuid = UUID.fromString(key);
                String value = config.getString("players." + key + ".prefix");

                if (value != null) {
                    prefixCache.put(uuid, value);
                }

            } catch (IllegalArgumentException ignored) {}
        }
    }

    public void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setPrefix(UUID playerId, String prefix, boolean expires, String expireDate) {

        String path = "players." + playerId;

        config.set(path + ".prefix", prefix);
        config.set(path + ".expira", expires);
        config.set(path + ".fecha-de-caducidad", expireDate);

        prefixCache.put(playerId, prefix);
    }

    public void delPrefix(UUID playerId) {

        String path = "players." + playerId;

        // With defaults on, deletion writes the default prefix explicitly and clears the expiry
        // instead of removing the entry; otherwise the whole player section is dropped.
        if (defaultPrefixEnabled) {

            config.set(path + ".prefix", defaultPrefix);
            config.set(path + ".expira", false);
            config.set(path + ".fecha-de-caducidad", null);

            prefixCache.put(playerId, defaultPrefix);

        } else {

            config.set(path, null);
            prefixCache.remove(playerId);
        }
    }

    public String getPrefix(UUID playerId) {

        String prefix = prefixCache.get(playerId);

        // Returns null when the player has no cached prefix and defaults are off.
        if (prefix == null && defaultPrefixEnabled) {
            return defaultPrefix;
        }

        return prefix;
    }

    public boolean hasExpired(UUID playerId) {

        String path = "players." + playerId;

        boolean expires = config.getBoolean(path + ".expira");
        if (!expires) return false;

        String date = config.getString(path + ".fecha-de-caducidad");

        // The date is parsed as ISO yyyy-MM-dd, so a prefix expiring on a date stays valid that
        // whole day and counts as expired from the next; malformed dates log a warning and count
        // as not expired.
        if (date == null || date.isBlank()) return false;

        try {
            LocalDate expireDate = LocalDate.parse(date);
            return LocalDate.now().isAfter(expireDate);
        } catch (Exception e) {
            plugin.getLogger().warning("Fecha inválida para el prefijo de " + playerId + ": " + date);
            return false;
        }
    }

    public FileConfiguration getPrefixFile() {
        return config;
    }
}
