/*
 * Handles clicks in the rank menu built by Gui. A click counts only when a player clicks an item
 * that has meta, in an inventory whose title matches the menu's title. The clicked icon is matched
 * to a rank by its colored display name. A rank is selected only when the player has no current
 * rank, has not completed that rank, and has completed its priority rank unless that is "none".
 * Selection stores the rank, closes the menu, sends a message and starts the rank's timed task.
 */
package me.jalneza.Resources.GuiSystem;

import me.jalneza.Plugin.MainClass;
import me.jalneza.Plugin.RequirementListeners;
import me.jalneza.Resources.FileSystem.DataFile;
import me.jalneza.Resources.FileSystem.MessagesFile;
import me.jalneza.Resources.FileSystem.RanksFile;
import me.jalneza.Utils.PointerSystem;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class GuiEvents implements Listener {
	private MainClass plugin = MainClass.getPlugin(MainClass.class);
	private Gui gui = new Gui();
	private RanksFile rank = plugin.ranks;
	private DataFile data = plugin.data;
	private MessagesFile messages = plugin.messages;
	private RequirementListeners listener = new RequirementListeners();
	private PointerSystem pointer = new PointerSystem();
	
	@EventHandler
	public void invClick(final InventoryClickEvent e) {
		if(e.getClickedInventory() == null || e.getCurrentItem() == null || (e.getCurrentItem().getItemMeta() == null)) {
			return;
		}
		if(!(e.getWhoClicked() instanceof Player)) {
			return;
		}
		if(e.getWhoClicked() == null) {
			return;
		}
		Player o = (Player) e.getWhoClicked();
		// The menu is rebuilt on each click only to read its title, compared ignoring case.
		if(!(e.getClickedInventory().getName().equalsIgnoreCase(color(gui.setupRankGui().getName())))) {
			return;
		}
		// Cancelling before any rank matching blocks taking or moving items, even on a slot that
		// holds no rank icon.
		e.setCancelled(true);
		for(String currentRank : rank.getRanks()) {
			// Matching uses the display name, so ranks sharing a title are checked one after
			// another until one is selected.
			if(color(rank.getTitle(currentRank)).equalsIgnoreCase(e.getCurrentItem().getItemMeta().getDisplayName())) {
				// "empty" marks a player without an active rank, so only one rank can be held at a
				// time.
				if(data.getCurrentRank(o).equalsIgnoreCase("empty")) {
					if(!(data.getCompletedRanks(o).contains(currentRank))) {
						// A priority of "none" means the rank has no prerequisite and goes to the
						// direct selection branch.
						if(!(rank.getPriority(currentRank).equalsIgnoreCase("none"))) {
							if(data.getCompletedRanks(o).contains(rank.getPriority(currentRank))) {
								data.setCurrentRank(o, currentRank);
								o.closeInventory();
								o.sendMessage(color(messages.getMessage("RankSelectSuccessly")));
								// break ends the scan once a rank has been taken, so no later rank
								// with the same title is selected too.
								listener.startTask(o, rank.getTaskTime(currentRank), currentRank);
								break;
							} else {
								// currentRank is passed so that a %priorty% placeholder in the
								// message can be filled with this rank's prerequisite.
								o.sendMessage(color(pointer.applyPointers(messages.getMessage("RankPriortyRankNotCompleted"), o, currentRank)));
								continue;
							}
						} else {
							data.setCurrentRank(o, currentRank);
							o.closeInventory();
							o.sendMessage(color(messages.getMessage("RankSelectSuccessly")));
							listener.startTask(o, rank.getTaskTime(currentRank), currentRank);
							break;
						}
					} else {
						o.closeInventory();
						o.sendMessage(color(messages.getMessage("AlreadyCompleteRank")));
						continue;
					}
				} else {
					o.closeInventory();
					o.sendMessage(color(messages.getMessage("AlreadyHaveRank")));
				}
			}
		}
	}
	private String color(String s) {
		return ChatColor.translateAlternateColorCodes('&', s);
	}
}
