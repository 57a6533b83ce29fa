// Stand-in for Bukkit's BukkitRunnable (not the real API): a task the server's scheduler runs on the server thread.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	private BukkitTask task;

	public synchronized BukkitTask runTaskLater(Plugin plugin, long delay) {
		task = plugin.getServer().getScheduler().runTaskLater(plugin, this, delay);
		return task;
	}

	public synchronized void cancel() {
		task.cancel();
	}
}
