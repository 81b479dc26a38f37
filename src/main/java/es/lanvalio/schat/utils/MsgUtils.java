/*
 * Reads a message from configuration and turns its legacy color codes into an Adventure Component,
 * using the single-character color prefix at config.color-prefix, which defaults to &.
 */
package es.lanvalio.schat.utils;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.configuration.file.FileConfiguration;

public class MsgUtils {
    public static Component msgOfConfig(String pathToMessage, String defaultMsg, FileConfiguration conf) {

        LegacyComponentSerializer serializer =
                LegacyComponentSerializer.legacy(getColorChar(conf));

        // defaultMsg is used when the path is absent.
        String raw = conf.getString(pathToMessage, defaultMsg);
        return serializer.deserialize(raw);
    }

    public static char getColorChar(FileConfiguration conf) {
       // Any other length, including empty, throws IllegalArgumentException, which also makes
       // msgOfConfig fail.
       if (conf.getString("config.color-prefix", "&").length() != 1) throw new IllegalArgumentException("color-prefix en config tiene que ser un solo caracter.");
       return conf.getString("config.color-prefix", "&").charAt(0);
    }
}
