// Part of the stand-in server (not a real Minecraft server): a player's 36 slots and the armor worn.
package standin;

import java.util.Arrays;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

class StandInPlayerInventory extends StandInInventory implements PlayerInventory {
	final ItemStack[] armor = new ItemStack[4];

	StandInPlayerInventory() {
		super(36, "Inventory");
	}

	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	/** The index in armor (boots, leggings, chestplate, helmet) where the piece goes, or -1. */
	static int armorSlot(ItemStack piece) {
		String name = piece.getType().name();
		return Arrays.asList("BOOTS", "LEGGINGS", "CHESTPLATE", "HELMET").indexOf(name.substring(name.lastIndexOf('_') + 1));
	}

	@Override
	public String toString() {
		return super.toString() + "\n  armor (boots to helmet): " + Arrays.toString(armor);
	}
}
