// Stand-in for the Paper API, not Paper: a plugin's plugin.yml.
package org.bukkit.plugin;

import io.papermc.paper.plugin.configuration.PluginMeta;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile implements PluginMeta {
    private final Map<String, Object> yaml;

    /**
     * Unlike Paper, no field is checked, so a missing name, main or version is not rejected.
     */
    public PluginDescriptionFile(InputStream in) {
        this.yaml = new Yaml().load(in);
    }

    public String getName() {return (String) yaml.get("name");}
    public String getMain() {return (String) yaml.get("main");}
    @Override
    public String getVersion() {return String.valueOf(yaml.get("version"));}

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) yaml.getOrDefault("commands", Map.of());
    }
}
