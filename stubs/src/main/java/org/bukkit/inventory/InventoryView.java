// Stand-in for Bukkit's InventoryView (not the real API): what opening an inventory gives back.
package org.bukkit.inventory;

public abstract class InventoryView {
}
