// Stand-in for the Paper API, not Paper: a command, as handed to executors and completers.
package org.bukkit.command;

public abstract class Command {
}
