// Stand-in for Bukkit's Event (not the real API). Here the event itself keeps the cancelled flag,
// which the real API leaves to each Cancellable event.
package org.bukkit.event;

public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
