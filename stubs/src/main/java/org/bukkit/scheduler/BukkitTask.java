// Stand-in for the Paper API, not Paper.
package org.bukkit.scheduler;

public interface BukkitTask {
}
