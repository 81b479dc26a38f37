// Stand-in for the Paper API, not Paper.
package io.papermc.paper.plugin.configuration;

public interface PluginMeta {
    String getVersion();
}
