// Stand-in for Bukkit's ServicesManager (not the real API): where Vault's economy is found.
package org.bukkit.plugin;

public interface ServicesManager {
	<T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
