// Stand-in for the Paper API, not Paper: a sender prints each message it gets as
// "[to <name>] <text>", colours as &-codes. The console and op players have every permission,
// other players none.
package org.bukkit.command;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;

public class CommandSender {
    private final String name;
    private final boolean op;

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {return name;}

    /**
     * Gives op status for any permission, unlike Paper's permission checks.
     */
    public boolean hasPermission(String permission) {
        return op;
    }

    public void sendMessage(String message) {
        Bukkit.getServer().out.println("[to " + name + "] " + message.replace('§', '&'));
    }

    public void sendMessage(Component message) {
        sendMessage(LegacyComponentSerializer.legacyAmpersand().serialize(message));
    }
}
