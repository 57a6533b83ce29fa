// Stand-in for Bukkit's Configuration (not the real API): what setDefaults takes.
package org.bukkit.configuration;

public interface Configuration {
}
