// Stand-in for Bukkit's EntityType (not the real API): a few mobs.
package org.bukkit.entity;

public enum EntityType {
	ZOMBIE, COW
}
