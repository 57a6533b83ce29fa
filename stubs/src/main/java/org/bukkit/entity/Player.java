// Stand-in for Bukkit's Player (not the real API): the members the plug-in calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender {
	InventoryView openInventory(Inventory inventory);

	void closeInventory();

	PlayerInventory getInventory();

	World getWorld();

	Location getLocation();

	int getLevel();
}
