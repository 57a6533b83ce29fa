// Stand-in for Bukkit's OfflinePlayer (not the real API): what Vault's economy and the join check take.
package org.bukkit;

public interface OfflinePlayer {
	String getName();

	boolean hasPlayedBefore();
}
