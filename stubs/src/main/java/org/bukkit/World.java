// Stand-in for Bukkit's World (not the real API): only dropping an item.
package org.bukkit;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
	Item dropItemNaturally(Location location, ItemStack item);
}
