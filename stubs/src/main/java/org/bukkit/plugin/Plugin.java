// Stand-in for Bukkit's Plugin (not the real API).
package org.bukkit.plugin;

import org.bukkit.Server;

public interface Plugin {
	Server getServer();
}
