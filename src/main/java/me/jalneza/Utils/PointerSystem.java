/*
 * Expands a placeholder in a message for one player. Placeholders are checked in a fixed order,
 * and only the first one found is handled. The list placeholders send their entries straight to
 * the player and return a single space. %currentRank% and %priorty% instead return the message
 * with the placeholder replaced. A message with none of them is sent colored as it is.
 */
package me.jalneza.Utils;

import me.jalneza.Plugin.MainClass;
import me.jalneza.Resources.FileSystem.DataFile;
import me.jalneza.Resources.FileSystem.RanksFile;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class PointerSystem {
	private MainClass main = MainClass.getPlugin(MainClass.class);
	private DataFile data = main.data;
	private RanksFile rank = main.ranks;
	
	public String applyPointers(String messages, Player o, String rankName) {
		if(messages.contains("%completedRanks%")) {
			for(String completedRank : data.getCompletedRanks(o)) {
				// Entries equal to "none 0" are not shown; the not-found notice is sent only for
				// such an entry when the list has one element or fewer, e.g. ["none 0"].
				if(!completedRank.equalsIgnoreCase("none 0")) {
					o.sendMessage(color(rank.getTitle(completedRank)));
					continue;
				} else if(data.getCompletedRanks(o).size() <= 1){
					o.sendMessage(color("&4I did not find any completed rank."));
				}
			}
			// The output has already been sent line by line above, so only a single space is
			// returned.
			return " ";
		} else if(messages.contains("%currentRank%")) {
			// Every occurrence is replaced by the colored title of the player's current rank.
			return messages.replace("%currentRank%", color(rank.getTitle(data.getCurrentRank(o))));
		} else if(messages.contains("%reqValues%")) {
			// With no current rank nothing is sent, and control reaches the final return of " ".
			if(!(data.getCurrentRank(o).equalsIgnoreCase("empty"))) {
				for(String rq : rank.getRequirements(data.getCurrentRank(o))) {
					if(!rq.equalsIgnoreCase("none 0")) {
						// Requirement lines are sent without color translation, unlike the other
						// list outputs.
						o.sendMessage(rq);
						continue;
					} else {
						// Unlike the other lists, this notice is sent for every "none 0" entry,
						// whatever the list size.
						o.sendMessage(color("&4I did not find any requirements value."));
					}
				}
				return " ";
			}
		} else if(messages.contains("%playerDataValues%")) {
			// The three lists are printed in turn, each entry prefixed with "break", "place" or
			// "kill".
			for(String rq : data.getBlockBreakData(o)) {
				if(!rq.equalsIgnoreCase("none 0")) {
					o.sendMessage("break " + rq);
					continue;
				} else {
					if(data.getBlockBreakData(o).size() <= 1) {
						o.sendMessage(color("&4I did not find any block break data value."));
					}
				}
			}
			for(String rq : data.getBlockPlaceData(o)) {
				if(!rq.equalsIgnoreCase("none 0")) {
					o.sendMessage("place " + rq);
					continue;
				} else {
					if(data.getBlockPlaceData(o).size() <= 1) {
						o.sendMessage(color("&4I did not find any block place data value."));
					}
				}
			}
			for(String rq : data.getMobKillData(o)) {
				if(!rq.equalsIgnoreCase("none 0")) {
					o.sendMessage("kill " + rq);
					continue;
				} else {
					if(data.getMobKillData(o).size() <= 1) {
						o.sendMessage(color("&4I did not find any mob kill data value."));
					}
				}
			}
			return " ";
		} else if(messages.contains("%priorty%")){
			// When no rank name is given, nothing is sent and " " is returned.
			if(rankName == null) {
				return " ";
			}
			return messages.replace("%priorty%", rank.getPriority(rankName));
		} else {
			// An unmatched message is sent here directly, and the caller receives only " ".
			o.sendMessage(color(messages));
		}
		return " ";
	}
	private String color(final String s) {
		return ChatColor.translateAlternateColorCodes('&', s);
	}
}
