/*
 * Builds the rank-selection chest inventory from the ranks configuration. setupRankGui sizes and
 * titles the inventory from the config, then calls createItem for each rank to place one icon at
 * that rank's configured slot. Titles and lore lines pass through color, which turns '&' codes
 * into chat color codes.
 */
package me.jalneza.Resources.GuiSystem;

import java.util.List;
import java.util.stream.Collectors;

import me.jalneza.Plugin.MainClass;
import me.jalneza.Resources.FileSystem.RanksFile;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Gui {
	private MainClass main = MainClass.getPlugin(MainClass.class);
	private RanksFile ranks = main.ranks;
	
	public Inventory setupRankGui() {
		Inventory inv = Bukkit.createInventory(null, ranks.getPageSlot(), color(ranks.getPageTitle()));
		ranks.getRanks().forEach(rankName -> createItem(ranks.getIconMaterial(rankName), ranks.getTitle(rankName), 
				ranks.getLore(rankName), ranks.getIconData(rankName), inv, ranks.getSlot(rankName)));
		return inv;
	}
	
	public void createItem(String material, String title, List<String> lore, int bytevalue, Inventory inv, int slot) {
		// The material name must match a Material constant, since getMaterial returns null for an
		// unknown name; the byte is the legacy data value that picks a variant of that material.
		final ItemStack item = new ItemStack(Material.getMaterial(material), 1, (byte) bytevalue);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(color(title));
		meta.setLore(color(lore));
		item.setItemMeta(meta);
		// Two ranks configured with the same slot leave only the later rank's icon there.
		inv.setItem(slot, item);
	}
	
	private String color(final String s) {
		return ChatColor.translateAlternateColorCodes('&', s);
	}
	private List<String> color(final List<String> lore) {
		// Builds and returns a new list, leaving the configured lore list as it was.
		return lore.stream().map(this::color).collect(Collectors.toList());
	}
	
}
