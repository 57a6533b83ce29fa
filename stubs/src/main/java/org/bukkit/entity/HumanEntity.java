// Stand-in for Bukkit's HumanEntity (not the real API): who clicks in an inventory.
package org.bukkit.entity;

public interface HumanEntity {
}
