// Stand-in for the Paper API, not Paper: an online player, with the offline-mode UUID of its name.
// A change of its tab-list name prints "[tab <name>] <text>".
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    private final UUID uniqueId;
    private Component playerListName;

    public Player(String name, boolean op) {
        super(name, op);
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUniqueId() {return uniqueId;}

    public boolean isOnline() {
        return Bukkit.getPlayer(getName()) == this;
    }

    public void playerListName(Component name) {
        if (name.equals(playerListName)) return;
        playerListName = name;
        Bukkit.getServer().out.println("[tab " + getName() + "] " + LegacyComponentSerializer.legacyAmpersand().serialize(name));
    }
}
