/*
 * Keeps per-player statistics in Data.yml in the plugin's data folder and gives read and update
 * helpers over it. setupFile must run first, because createFile builds the File and loads the
 * FileConfiguration that every other method reaches through getDataFile. Counters live under
 * Players.<player name> as string lists of "<name> <count>" entries, and ranks live under
 * Players.<player name>.Rank. Every setter and adder saves the whole file straight after changing
 * it. Records are keyed by the player's name as returned by getName.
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
import org.bukkit.entity.Player;

public class DataFile {

	/**
	 * Supplies the data folder, the console used for status messages and the bundled default
	 * resource.
	 */
	private MainClass plugin;
	
	public DataFile(MainClass main) {
		this.plugin = main;
	}

	/**
	 * Names both the file on disk and the bundled resource read in saveDefaultConfigValues; it
	 * must stay declared above the three message strings, which embed it when the object is built.
	 */
	private String fileName = "Data.yml";
	
	private File file;
	private FileConfiguration fileConfiguration;
	
	private String fileCreatingError = ChatColor.DARK_GREEN + "File: " + ChatColor.GOLD + fileName + ChatColor.RESET + " >> " + ChatColor.DARK_RED + "File is not created!";
	private String fileSavingError = ChatColor.DARK_GREEN + "File: " + ChatColor.GOLD + fileName  + ChatColor.RESET + " >> " + ChatColor.DARK_RED + "File saving not completed!";
	private String fileCreateSuccess = ChatColor.DARK_GREEN + "File: " + ChatColor.GOLD + fileName  + ChatColor.RESET + " >> " + ChatColor.GREEN + "File has been created!";
	
	@SuppressWarnings("deprecation")
	private void createFile() {
		// Creates an empty file if none exists. A failed create is only reported on the console
		// and loading still goes ahead.
		file = new File(plugin.getDataFolder(), fileName);
		if (!file.exists()) {
			try {
				file.createNewFile();
				plugin.getServer().getConsoleSender().sendMessage(fileCreateSuccess);
			} catch (IOException e) {
				plugin.getServer().getConsoleSender().sendMessage(fileCreatingError);	
			}
		}
		// Loading and then saving straight away leaves the file on disk in the library's own YAML
		// layout and gives every later method a non-null configuration.
		fileConfiguration = YamlConfiguration.loadConfiguration(file);
		try {
			fileConfiguration.save(file);
		} catch (IOException e) {
			plugin.getServer().getConsoleSender().sendMessage(fileSavingError);
		}
	}

	/**
	 * Writes the whole in-memory configuration over the file; an IOException is only printed to
	 * the console, so callers cannot tell that a save failed.
	 */
	public void saveDataFile() {
		try {
			fileConfiguration.save(file);
		} catch (IOException e) {
			plugin.getServer().getConsoleSender().sendMessage(fileSavingError);
		}
	}
	
	public FileConfiguration getDataFile() {
		return fileConfiguration;
	}
	
	// --> Setup file
	
	public void setupFile() {
		// Order matters: createFile must assign the configuration before getDataFile is used on
		// the next line.
		createFile();
		getDataFile().options().copyDefaults(true);
		saveDataFile(); 
		
		// When the Players key is not reported as set, a placeholder Players.Default entry is
		// written and saved before the bundled defaults are merged in.
		if (!getDataFile().isSet("Players.")) {
			getDataFile().set("Players.Default", " ");
			saveDataFile();
			saveDefaultConfigValues();
		}
	}
	
	@SuppressWarnings("deprecation")
	public void saveDefaultConfigValues() {
		try {
			// Reads the bundled resource as UTF-8 and installs it as the default set; with
			// copy-defaults on, the save writes any key the disk file lacks while keys already
			// present keep their values.
			Reader defConfigStream = new InputStreamReader(plugin.getResource(fileName), "UTF-8");
			if (defConfigStream != null) {
				YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
				defConfigStream.close();
				getDataFile().setDefaults(defConfig);
				getDataFile().options().copyDefaults(true);
				saveDataFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// --> methods
	
	public List<String> getBlockBreakData(Player player) {
		// Each entry is a "<name> <count>" string; a missing path gives an empty list rather than
		// null.
		return getDataFile().getStringList("Players." + player.getName() + ".Blocks.Break");
	}

	public List<String> getBlockPlaceData(Player player) {	
		return getDataFile().getStringList("Players." + player.getName() + ".Blocks.Place");
	}

	public List<String> getMobKillData(Player player) {
		return getDataFile().getStringList("Players." + player.getName() + ".Mobs.Kill");
	}

	/**
	 * Adds amount to the count stored for entity, or appends a new entry. Example: with ["ZOMBIE
	 * 3", "SKELETON 1"], a call with "zombie" and 2 matches case-insensitively, keeps the stored
	 * spelling and leaves ["SKELETON 1", "ZOMBIE 5"], because the old entry is removed and the
	 * updated one is added at the end.
	 */
	public void addMobKillData(Player player, String entity, int amount) {
		List<String> entries = getDataFile().getStringList("Players." + player.getName() + ".Mobs.Kill");
		// Entries are stored as "<name> <count>"
		boolean found = false;
		// The loop walks a second read of the list, so removing from entries inside it does not
		// disturb iteration. Each entry needs both parts and an integer count, or the split or the
		// parse throws.
		for (String ens : getDataFile().getStringList("Players." + player.getName() + ".Mobs.Kill")) {
			String[] ns = ens.split(" ");
			if (ns[0].equalsIgnoreCase(entity)) {
				entries.remove(ens);
				entries.add(ns[0] + " " + Integer.toString(Integer.valueOf(ns[1]) + amount));
				getDataFile().set("Players." + player.getName() + ".Mobs.Kill", entries);
				saveDataFile();
				found = true;
			}
		}
		// No entry matched. Either append to the list already stored, or start a one-entry list
		// when the path holds no list yet, e.g. "CREEPER 1" for a first kill with amount 1.
		if (!found) {
			if (getDataFile().isList("Players." + player.getName() + ".Mobs.Kill")) {
				List<String> newEntries = getDataFile().getStringList("Players." + player.getName() + ".Mobs.Kill");
				newEntries.add(entity + " " + Integer.toString(amount));
				getDataFile().set("Players." + player.getName() + ".Mobs.Kill", newEntries);
				saveDataFile();
			} else {
				List<String> newEntries = new ArrayList<>();
				newEntries.add(entity + " " + Integer.toString(amount));
				getDataFile().set("Players." + player.getName() + ".Mobs.Kill", newEntries);
				saveDataFile();
			}
		}
	}
	
	/**
	 * Same update-or-append steps as addMobKillData, on Blocks.Break: "STONE 10" plus 5 becomes
	 * "STONE 15", and an unseen material is appended as "<material> <amount>".
	 */
	public void addBlockBreakData(Player player, String material, int amount) {
		List<String> entries = getDataFile().getStringList("Players." + player.getName() + ".Blocks.Break");
		boolean found = false;
		for (String breaks : getDataFile().getStringList("Players." + player.getName() + ".Blocks.Break")) {
			String[] ns = breaks.split(" ");
			if (ns[0].equalsIgnoreCase(material)) {
				entries.remove(breaks);
				entries.add(ns[0] + " " + Integer.toString(Integer.valueOf(ns[1]) + amount));
				getDataFile().set("Players." + player.getName() + ".Blocks.Break", entries);
				saveDataFile();
				found = true;
			}
		}
		if (!found) {
			if (getDataFile().isList("Players." + player.getName() + ".Blocks.Break")) {
				List<String> newEntries = getDataFile().getStringList("Players." + player.getName() + ".Blocks.Break");
				newEntries.add(material + " " + Integer.toString(amount));
				getDataFile().set("Players." + player.getName() + ".Blocks.Break", newEntries);
				saveDataFile();
			} else {
				List<String> newEntries = new ArrayList<>();
				newEntries.add(material + " " + Integer.toString(amount));
				getDataFile().set("Players." + player.getName() + ".Blocks.Break", newEntries);
				saveDataFile();
			}
		}
	}
	
	/**
	 * Same steps again on Blocks.Place; the material is matched without regard to case, and the
	 * spelling already stored is kept.
	 */
	public void addBlockPlaceData(Player player, String material, int amount) {
		List<String> entries = getDataFile().getStringList("Players." + player.getName() + ".Blocks.Place");
		boolean found = false;
		for (String places : getDataFile().getStringList("Players." + player.getName() + ".Blocks.Place")) {
			String[] ns = places.split(" ");
			if (ns[0].equalsIgnoreCase(material)) {
				entries.remove(places);
				entries.add(ns[0] + " " + Integer.toString(Integer.valueOf(ns[1]) + amount));
				getDataFile().set("Players." + player.getName() + ".Blocks.Place", entries);
				saveDataFile();
				found = true;
			}
		}
		if (!found) {
			if (getDataFile().isList("Players." + player.getName() + ".Blocks.Place")) {
				List<String> newEntries = getDataFile().getStringList("Players." + player.getName() + ".Blocks.Place");
				newEntries.add(material + " " + Integer.toString(amount));
				getDataFile().set("Players." + player.getName() + ".Blocks.Place", newEntries);
				saveDataFile();
			} else {
				List<String> newEntries = new ArrayList<>();
				newEntries.add(material + " " + Integer.toString(amount));
				getDataFile().set("Players." + player.getName() + ".Blocks.Place", newEntries);
				saveDataFile();
			}
		}
	}
	
	/**
	 * Returns null when no current rank is stored for the player.
	 */
	public String getCurrentRank(Player player) {
		return getDataFile().getString("Players." + player.getName() + ".Rank.Current");
	}
	
	/**
	 * Passing null removes the key, so getCurrentRank returns null afterwards.
	 */
	public void setCurrentRank(Player player, String currentRank) {
		getDataFile().set("Players." + player.getName() + ".Rank.Current", currentRank);
		saveDataFile();
	}
	
	public List<String> getCompletedRanks(Player player) {
		return getDataFile().getStringList("Players." + player.getName() + ".Rank.Completed");
	}
	
	/**
	 * Appends to the end of the stored list, or starts one if none exists; no duplicate check is
	 * made here.
	 */
	public void addCompletedRanksData(Player player, String completedRank) {
		List<String> completeds = getDataFile().getStringList("Players." + player.getName() + ".Rank.Completed");
		completeds.add(completedRank);
		getDataFile().set("Players." + player.getName() + ".Rank.Completed", completeds);
		saveDataFile();
	}
	
	// <-- methods

}
