// Stand-in for Bukkit's Item entity (not the real API): what dropping an item gives back.
package org.bukkit.entity;

public interface Item {
}
