// Stand-in for the Paper API, not Paper: a command of a plugin's plugin.yml.
package org.bukkit.command;

public class PluginCommand extends Command {
    private CommandExecutor executor;
    private TabCompleter tabCompleter;

    public CommandExecutor getExecutor() {return executor;}
    public void setExecutor(CommandExecutor executor) {this.executor = executor;}
    public TabCompleter getTabCompleter() {return tabCompleter;}
    public void setTabCompleter(TabCompleter tabCompleter) {this.tabCompleter = tabCompleter;}
}
