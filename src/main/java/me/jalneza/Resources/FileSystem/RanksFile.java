/*
 * Loads Ranks.yml, which defines the ranks, from the data folder and uses the bundled resource of
 * the same name as its defaults. Each rank is a child of the Ranks section, and the getters build
 * paths such as Ranks.<rank>.Inventory.Slot or Ranks.<rank>.Stats.Requirements. The Page keys hold
 * the menu-wide title and slot count. No method here sets a value; writes happen only through the
 * saves during setup. setupFile must run before any getter.
 */
package me.jalneza.Resources.FileSystem;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import me.jalneza.Plugin.MainClass;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class RanksFile {

	private MainClass plugin;
	
	public RanksFile(MainClass main) {
		this.plugin = main;
	}
	
	private String fileName = "Ranks.yml";
	
	private File file;
	private FileConfiguration fileConfiguration;
	
	private String fileCreatingError = ChatColor.DARK_GREEN + "File: " + ChatColor.GOLD + fileName + ChatColor.RESET + " >> " + ChatColor.DARK_RED + "File is not created!";
	private String fileSavingError = ChatColor.DARK_GREEN + "File: " + ChatColor.GOLD + fileName + ChatColor.RESET + " >> " + ChatColor.DARK_RED + "File saving not completed!";
	private String fileCreateSuccess = ChatColor.DARK_GREEN + "File: " + ChatColor.GOLD + fileName + ChatColor.RESET + " >> " + ChatColor.GREEN + "File has been created!";
	
	@SuppressWarnings("deprecation")
	private void createFile() {
		// Creates an empty file if absent, then loads it and saves it back, so the configuration
		// field is non-null from here on.
		file = new File(plugin.getDataFolder(), fileName);
		if (!file.exists()) {
			try {
				file.createNewFile();
				plugin.getServer().getConsoleSender().sendMessage(fileCreateSuccess);
			} catch (IOException e) {
				plugin.getServer().getConsoleSender().sendMessage(fileCreatingError);	
			}
		}
		fileConfiguration = YamlConfiguration.loadConfiguration(file);
		try {
			fileConfiguration.save(file);
		} catch (IOException e) {
			plugin.getServer().getConsoleSender().sendMessage(fileSavingError);
		}
	}
	
	/**
	 * A failed save is only reported on the console.
	 */
	public void saveRanksFile() {
		try {
			fileConfiguration.save(file);
		} catch (IOException e) {
			plugin.getServer().getConsoleSender().sendMessage(fileSavingError);
		}
	}	
	
	public FileConfiguration getRanksFile() {
		return fileConfiguration;
	}
	
	// --> Setup file
	
	public void setupFile() {
		// createFile must run first, since the following calls read the configuration it assigns.
		createFile(); 
		getRanksFile().options().copyDefaults(true);
		saveRanksFile();
		saveDefaultConfigValues();
	}

	@SuppressWarnings("deprecation")
	public void saveDefaultConfigValues() {
		try {
			// Reads the bundled resource as UTF-8 and makes it the default set; with copy-defaults
			// on, the save fills in rank keys the disk file lacks.
			Reader defConfigStream = new InputStreamReader(plugin.getResource(fileName), "UTF-8");
			if (defConfigStream != null) {
				YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
				defConfigStream.close();
				getRanksFile().setDefaults(defConfig);
				getRanksFile().options().copyDefaults(true);
				saveRanksFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// --> methods 
	
	public List<String> getRanks() {
		// Collects only the direct child keys of Ranks, which are the rank names; for example,
		// Ranks.Miner.* and Ranks.Farmer.* give [Miner, Farmer].
		List<String> ranks = new ArrayList<>();
		getRanksFile().getConfigurationSection("Ranks.").getKeys(false).forEach(rankName -> {
			ranks.add(rankName);
		});
		return ranks;
	}
	
	public String getPriority(String rankName) {
		return getRanksFile().getString("Ranks." + rankName + ".Priorty");
	}
	
	public String getTitle(String rankName) {
		return getRanksFile().getString("Ranks." + rankName + ".Inventory.Title");
	}
	
	public List<String> getLore(String rankName) {
		return getRanksFile().getStringList("Ranks." + rankName + ".Inventory.Lore");
	}
	
	public String getIconMaterial(String rankName) {
		return getRanksFile().getString("Ranks." + rankName + ".Inventory.IconMaterial");
	}
	
	/**
	 * getInt gives 0 when the key is missing.
	 */
	public int getIconData(String rankName) {
		return getRanksFile().getInt("Ranks." + rankName + ".Inventory.IconData");
	}
	
	public int getSlot(String rankName) {
		return getRanksFile().getInt("Ranks." + rankName + ".Inventory.Slot");
	}
	
	public List<String> getRequirements(String rankName) {
		return getRanksFile().getStringList("Ranks." + rankName + ".Stats.Requirements");
	}
	
	public List<String> getRewards(String rankName) {
		return getRanksFile().getStringList("Ranks." + rankName + ".Stats.Rewards");
	}
	
	// --> page methods
	
	public String getPageTitle() {
		return getRanksFile().getString("Page.Title");
	}
	
	/**
	 * The stored int is boxed; a missing key gives 0.
	 */
	public Integer getPageSlot() {
		return getRanksFile().getInt("Page.SlotAmount");
	}
	
	// <-- page methods
	
	public Integer getTaskTime(String rankName) {
		// A missing TaskTime gives 0.
		return getRanksFile().getInt("Ranks." + rankName + ".Stats.TaskTime");
	}

}
