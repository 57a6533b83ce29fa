// Stand-in for Bukkit's InventoryClickEvent (not the real API): a click on a slot of an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Holds fixed values given to the constructor, while Bukkit's reads slot and cursor from an
 * InventoryView and also has getSlot, getClick and setCurrentItem.
 */
public class InventoryClickEvent extends Event implements Cancellable {
	private final HumanEntity whoClicked;
	private final Inventory clickedInventory;
	private final SlotType slotType;
	private final ItemStack currentItem;
	private final ItemStack cursor;
	private final boolean shiftClick;

	public InventoryClickEvent(HumanEntity whoClicked, Inventory clickedInventory, SlotType slotType, ItemStack currentItem, ItemStack cursor, boolean shiftClick) {
		this.whoClicked = whoClicked;
		this.clickedInventory = clickedInventory;
		this.slotType = slotType;
		this.currentItem = currentItem;
		this.cursor = cursor;
		this.shiftClick = shiftClick;
	}

	public HumanEntity getWhoClicked() {
		return whoClicked;
	}

	public Inventory getClickedInventory() {
		return clickedInventory;
	}

	public SlotType getSlotType() {
		return slotType;
	}

	public ItemStack getCurrentItem() {
		return currentItem;
	}

	public ItemStack getCursor() {
		return cursor;
	}

	public boolean isShiftClick() {
		return shiftClick;
	}
}
