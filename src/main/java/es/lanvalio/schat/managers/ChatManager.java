/*
 * Tracks a global chat mute flag and per-player timed silences keyed by UUID, each stored as an
 * absolute expiry time in epoch milliseconds. isSilenced removes an expired entry the moment it is
 * queried, and getRemainingTime reports whole seconds left.
 */
package es.lanvalio.schat.managers;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public class ChatManager {
    private final Map<UUID, Long> silencedPlayers = new ConcurrentHashMap<>();
    private boolean chatMuted;

    public void muteChat() {
        chatMuted = true;
    }
    public void unmuteChat() {
        chatMuted = false;
    }
    public boolean isChatMuted() {
        return chatMuted;
    }

    public void silence(Player player, int seconds) {
        // For example, 30 seconds at a clock of 1000 ms gives an expiry of 31000; the long literal
        // makes the multiplication long, so large second counts do not overflow int.
        long expireTime = System.currentTimeMillis() + (seconds * 1000L);
        silencedPlayers.put(player.getUniqueId(), expireTime);
    }

    public void unsilence(Player player) {
        silencedPlayers.remove(player.getUniqueId());
    }

    public boolean isSilenced(Player player) {
        UUID id = player.getUniqueId();
        if (!silencedPlayers.containsKey(id)) return false;

        long expireTime = silencedPlayers.get(id);
        // The silence ends only strictly after the expiry, and the stale entry is dropped here.
        if (System.currentTimeMillis() > expireTime) {
            silencedPlayers.remove(id);
            return false;
        }
        return true;
    }

    public long getRemainingTime(Player player) {
        long expireTime = silencedPlayers.getOrDefault(player.getUniqueId(), 0L);
        // Integer division truncates, so 2500 ms left reports 2; players without an entry default
        // to expiry 0, which clamps to 0.
        return Math.max(0, (expireTime - System.currentTimeMillis()) / 1000);
    }
}
