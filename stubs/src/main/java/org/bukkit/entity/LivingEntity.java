// Stand-in for Bukkit's LivingEntity (not the real API): what a death event tells of the mob.
package org.bukkit.entity;

public interface LivingEntity {
	boolean isDead();

	Player getKiller();

	EntityType getType();
}
