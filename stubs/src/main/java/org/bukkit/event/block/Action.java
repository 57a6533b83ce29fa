// Stand-in for Bukkit's block Action (not the real API): the right clicks.
package org.bukkit.event.block;

public enum Action {
	RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
