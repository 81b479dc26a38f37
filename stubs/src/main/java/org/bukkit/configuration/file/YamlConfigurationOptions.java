// Stand-in for the Paper API, not Paper.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    private final FileConfiguration config;

    YamlConfigurationOptions(FileConfiguration config) {
        this.config = config;
    }

    /** Written as comment lines at the top of the saved file. */
    public YamlConfigurationOptions header(String header) {
        config.header = header;
        return this;
    }

    /** Nothing to do: addDefault already copies each default in. */
    public YamlConfigurationOptions copyDefaults(boolean value) {
        return this;
    }
}
