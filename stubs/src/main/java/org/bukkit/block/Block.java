// Stand-in for Bukkit's Block (not the real API): only its material.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
	Material getType();
}
