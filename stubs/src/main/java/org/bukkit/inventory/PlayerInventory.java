// Stand-in for Bukkit's PlayerInventory (not the real API): a player's inventory and the armor worn.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
	/** Boots, leggings, chestplate, helmet; null where nothing is worn. */
	ItemStack[] getArmorContents();
}
