package me.jalneza.Utils.ArmorWear;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Fired by ArmorListener when a player puts on a piece of armor. Cancelling it keeps the piece off.
 */
public class ArmorEquipEvent extends PlayerEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private final ItemStack newArmorPiece;
	private boolean cancelled;
	
	public ArmorEquipEvent(Player player, ItemStack newArmorPiece) {
		super(player);
		this.newArmorPiece = newArmorPiece;
	}
	
	public ItemStack getNewArmorPiece() {
		return newArmorPiece;
	}
	
	public boolean isCancelled() {
		return cancelled;
	}
	
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
	
	public HandlerList getHandlers() {
		return handlers;
	}
	
	public static HandlerList getHandlerList() {
		return handlers;
	}
}
