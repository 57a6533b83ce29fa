// Stand-in for Bukkit's BukkitScheduler (not the real API).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	/** Runs the task on the server thread after delay ticks of 50 ms. */
	BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);
}
