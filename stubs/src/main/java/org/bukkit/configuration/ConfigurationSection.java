// Stand-in for Bukkit's ConfigurationSection (not the real API): only the keys of a section.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
	/** The section's own keys, in the file's order; deep lists are not needed here. */
	Set<String> getKeys(boolean deep);
}
