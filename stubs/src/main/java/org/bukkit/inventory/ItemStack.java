// Stand-in for Bukkit's ItemStack (not the real API): material, amount, data value and meta.
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * No equals here, unlike Bukkit's.
 */
public class ItemStack {
	private final Material type;
	private final int amount;
	private final short damage;
	private ItemMeta meta;

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.damage = damage;
	}

	public Material getType() {
		return type;
	}

	/**
	 * Unlike Bukkit's, gives the same meta object each time, so edits stick without setItemMeta.
	 */
	public ItemMeta getItemMeta() {
		if (meta == null) {
			meta = new Meta();
		}
		return meta;
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta;
		return true;
	}

	@Override
	public String toString() {
		return amount + " x " + type + (damage != 0 ? ":" + damage : "") + (meta != null && meta.getDisplayName() != null ? " " + meta : "");
	}

	private static class Meta implements ItemMeta {
		private String displayName;
		private List<String> lore;

		public String getDisplayName() {
			return displayName;
		}

		public void setDisplayName(String name) {
			displayName = name;
		}

		public void setLore(List<String> lore) {
			this.lore = lore;
		}

		@Override
		public String toString() {
			return "'" + displayName + "' " + lore;
		}
	}
}
