/*
 * Manages Messages_en.yml, which holds the plugin's message texts, in the data folder. setupFile
 * creates and loads it, writes the code-supplied messages in as defaults, and then installs the
 * bundled resource of the same name as the default source. getMessage and getListMessages look
 * texts up by path and return them as stored, with & colour codes and %placeholder% tokens left
 * for callers to replace. The configuration is only available after setupFile has run.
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

public class MessagesFile {

	private MainClass plugin;
	
	public MessagesFile(MainClass main) {
		this.plugin = main;
	}
	
	/**
	 * Names both the file on disk and the bundled resource; it must stay declared above the
	 * message strings that embed it.
	 */
	private String fileName = "Messages_en.yml";
	
	private File file;
	private FileConfiguration fileConfiguration;
	
	private String fileCreatingError = ChatColor.DARK_GREEN + "File: " + ChatColor.GOLD + fileName + ChatColor.RESET + " >> " + ChatColor.DARK_RED + "File is not created!";
	private String fileSavingError = ChatColor.DARK_GREEN + "File: " + ChatColor.GOLD + fileName + ChatColor.RESET + " >> " + ChatColor.DARK_RED + "File saving not completed!";
	private String fileCreateSuccess = ChatColor.DARK_GREEN + "File: " + ChatColor.GOLD + fileName + ChatColor.RESET + " >> " + ChatColor.GREEN + "File has been created!";
	
	@SuppressWarnings("deprecation")
	private void createFile() {
		// Creates an empty file if none exists, then loads it and saves it at once, so later calls
		// always find a loaded configuration.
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
	public void saveMessagesFile() {
		try {
			fileConfiguration.save(file);
		} catch (IOException e) {
			plugin.getServer().getConsoleSender().sendMessage(fileSavingError);
		}
	}	
	
	public FileConfiguration getMessagesFile() {
		return fileConfiguration;
	}
	
	// --> Setup file
	
	public void setupFile() {
		// Order matters: createFile loads the configuration, then addDefaultMessages saves the
		// hard-coded texts to disk before saveDefaultConfigValues makes the bundled resource the
		// default source.
		createFile();
		getMessagesFile().options().copyDefaults(true);
		saveMessagesFile();
		addDefaultMessages();
		saveDefaultConfigValues();
	}
	
	/**
	 * Returns null when the path has no value.
	 */
	public String getMessage(String path) {
		return getMessagesFile().getString(path);
	}
	
	/**
	 * Returns an empty list when the path holds no list.
	 */
	public List<String> getListMessages(String path) {
		return getMessagesFile().getStringList(path);
	}

	@SuppressWarnings("deprecation")
	public void saveDefaultConfigValues() {
		try {
			// Reads the bundled resource as UTF-8 and makes it the default set; with copy-defaults
			// on, the save adds any keys the disk file lacks and keeps texts already edited there.
			Reader defConfigStream = new InputStreamReader(plugin.getResource(fileName), "UTF-8");
			if (defConfigStream != null) {
				YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
				defConfigStream.close();
				getMessagesFile().setDefaults(defConfig);
				getMessagesFile().options().copyDefaults(true);
				saveMessagesFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// --> Add default messages
	
	public void addDefaultMessages() {
	
		// addDefault fills a key only as a default, so a text already in the file is not
		// overwritten.
		getMessagesFile().addDefault("AlreadyHaveRank", "&6Already have tasks, please complete this tasks to before rank up.");
		getMessagesFile().addDefault("AlreadyCompleteRank", "&6You are have been complete this rank tasks, please select another one.");
		getMessagesFile().addDefault("RankSelectSuccessly", "&aRank select is success!");
		getMessagesFile().addDefault("CurrentRankCompleted", "&2Current rank is completed. Congrulations...");
		getMessagesFile().addDefault("CurrentRankNotCompleted", "&4Current rank is could not be completed. &4:(");
		getMessagesFile().addDefault("RankNotSelected", "&4You didn't select rank, please select!");
		getMessagesFile().addDefault("ExitRank", "&6Exit to current rank, now current rank is empty, please select one...");
		getMessagesFile().addDefault("RankRewardInventoryFull", "&6I threw items down because your inventory is full.");
		getMessagesFile().addDefault("RankRewardInventory", "&6Rank rewards is here, i put items in your inventory.");	
	
		// The %priorty% token is left in the text for the caller to replace with the required
		// rank.
		getMessagesFile().addDefault("RankPriortyRankNotCompleted", "&6Before choosing your rank, complete the previous rank. &aPrevious Rank: &3 %priorty%");
		getMessagesFile().addDefault("ItemUseRankReq", "&3Please complete necessary rank before use items if you unknown necessary rank chech in /ranks command");
		
		// Multi-line layout for the rank status message; each %...% line is a token for the caller
		// to replace with values built at run time.
		List<String> currentRankStateMessages = new ArrayList<>();
		
		currentRankStateMessages.add("&6------------");
		currentRankStateMessages.add("Completed Ranks");
		currentRankStateMessages.add("%completedRanks%");
		currentRankStateMessages.add("&6------------");
		currentRankStateMessages.add("Current Rank States");
		currentRankStateMessages.add("%currentRank%");
		currentRankStateMessages.add("%reqValues%");
		currentRankStateMessages.add("%playerDataValues%");
		currentRankStateMessages.add("&6------------");
		
		getMessagesFile().addDefault("CurrentRankStates", currentRankStateMessages);
		
		// Saving here, while copy-defaults is on, writes any missing default keys into the file.
		saveMessagesFile();
	}

}
