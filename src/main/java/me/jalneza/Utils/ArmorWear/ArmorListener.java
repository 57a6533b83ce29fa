package me.jalneza.Utils.ArmorWear;

import java.util.Arrays;

import me.jalneza.Plugin.MainClass;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Fires ArmorEquipEvent when a player puts on armor: by right-clicking it in hand, by clicking it
 * from the cursor into an armor slot, or by shift-clicking it into its empty armor slot. When the
 * ArmorEquipEvent comes back cancelled, the click that carried it is cancelled too.
 */
public class ArmorListener implements Listener {
	private MainClass plugin = MainClass.getPlugin(MainClass.class);
	
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if(isSlotFree(e.getPlayer(), e.getItem()) && !callEquip(e.getPlayer(), e.getItem())) {
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void onClick(InventoryClickEvent e) {
		if(!(e.getWhoClicked() instanceof Player) || !(e.getClickedInventory() instanceof PlayerInventory)) {
			return;
		}
		Player player = (Player) e.getWhoClicked();
		ItemStack piece = null;
		if(e.getSlotType() == SlotType.ARMOR) {
			piece = e.getCursor();
		} else if(e.isShiftClick() && isSlotFree(player, e.getCurrentItem())) {
			piece = e.getCurrentItem();
		}
		if(armorSlot(piece) >= 0 && !callEquip(player, piece)) {
			e.setCancelled(true);
		}
	}
	
	/**
	 * The index of the piece's slot in getArmorContents() (boots, leggings, chestplate, helmet), or
	 * -1 when it is no armor.
	 */
	private int armorSlot(ItemStack item) {
		if(item == null) {
			return -1;
		}
		String name = item.getType().name();
		return Arrays.asList("BOOTS", "LEGGINGS", "CHESTPLATE", "HELMET").indexOf(name.substring(name.lastIndexOf('_') + 1));
	}
	
	private boolean isSlotFree(Player player, ItemStack item) {
		int slot = armorSlot(item);
		if(slot < 0) {
			return false;
		}
		ItemStack worn = player.getInventory().getArmorContents()[slot];
		return worn == null || worn.getType() == Material.AIR;
	}
	
	/**
	 * Returns false when a handler cancelled the equip.
	 */
	private boolean callEquip(Player player, ItemStack piece) {
		ArmorEquipEvent event = new ArmorEquipEvent(player, piece);
		plugin.getServer().getPluginManager().callEvent(event);
		return !event.isCancelled();
	}
}
