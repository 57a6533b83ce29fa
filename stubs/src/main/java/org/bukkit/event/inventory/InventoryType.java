// Stand-in for Bukkit's InventoryType (not the real API): only the kinds of slot.
package org.bukkit.event.inventory;

public enum InventoryType {
	;

	public enum SlotType {
		ARMOR, CONTAINER
	}
}
