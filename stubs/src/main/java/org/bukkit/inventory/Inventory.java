// Stand-in for Bukkit's Inventory (not the real API): the members the plug-in calls.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
	String getName();

	void setItem(int index, ItemStack item);

	int firstEmpty();

	HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
