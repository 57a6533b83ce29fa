/*
 * Handles the /Ranks command for players. With no arguments it opens the rank inventory built by
 * Gui. "Complete", "State" and "exit" act on the player's current rank in DataFile, where the
 * string "empty" means no rank is selected. Completion hands the requirement check and rewards to
 * a RequirementListeners instance, then records the rank and resets the per-rank progress lists
 * before saving. Replies come from MessagesFile keys with & color codes translated, and senders
 * that are not players get no reply.
 */
package me.jalneza.Plugin;

import java.util.ArrayList;
import java.util.List;

import me.jalneza.Resources.FileSystem.DataFile;
import me.jalneza.Resources.FileSystem.MessagesFile;
import me.jalneza.Resources.GuiSystem.Gui;
import me.jalneza.Utils.PointerSystem;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandsClass implements CommandExecutor {
    private Gui gui = new Gui();
    private RequirementListeners listener = new RequirementListeners();
    /**
     * The plugin instance is looked up once, and its data and messages references are copied while
     * this object is built, so they must already be set by then.
     */
    private MainClass main = MainClass.getPlugin(MainClass.class);
    private DataFile data = main.data;
    private MessagesFile messages = main.messages;
    private PointerSystem pointer = new PointerSystem();

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(sender instanceof Player) {
            Player player = (Player) sender;
            if(cmd.getName().equalsIgnoreCase("Ranks")) {
                if(args.length == 1) {
                    if(args[0].equalsIgnoreCase("Complete")) {
                        // "empty" is the stored marker for no selected rank; Complete, State and
                        // exit all refuse to act on it.
                        if(!data.getCurrentRank(player).equalsIgnoreCase("empty")) {
                            // checkComplete counts the current rank's requirements met by the
                            // stored counters, the player's level and the balance.
                            if(listener.checkComplete(player, data.getCurrentRank(player))) {
                                listener.giveRewards(data.getCurrentRank(player), player);
                                // Rewards and the completion record are written while
                                // getCurrentRank still returns the rank; clearing it first would
                                // make both calls use "empty".
                                data.addCompletedRanksData(player, data.getCurrentRank(player));
                                data.setCurrentRank(player, "empty");
                                // Each progress list is reset to a single "none 0" entry, the same
                                // placeholder written on join, so later "name count" parsing
                                // always finds two fields.
                                List<String> emptyList = new ArrayList<>();
                                emptyList.add("none 0"); //First data, i mean path
                                List<String> emptyList2 = new ArrayList<>();
                                emptyList2.add("none 0");
                                List<String> emptyList3 = new ArrayList<>();
                                emptyList3.add("none 0");
                                data.getDataFile().set("Players." + player.getName() + ".Mobs.Kill", emptyList3); //Reset killed mob data
                                data.getDataFile().set("Players." + player.getName() + ".Blocks.Break", emptyList); //First break block data
                                data.getDataFile().set("Players." + player.getName() + ".Blocks.Place", emptyList2); //First place block data
                                data.saveDataFile();
                                player.sendMessage(color(messages.getMessage("CurrentRankCompleted")));
                            } else {
                                player.sendMessage(color(messages.getMessage("CurrentRankNotCompleted")));
                            }
                        } else {
                            player.sendMessage(color(messages.getMessage("RankNotSelected")));
                        }
                    } else if(args[0].equalsIgnoreCase("State")) {
                        if(!data.getCurrentRank(player).equalsIgnoreCase("empty")) {
                            for(String s : messages.getListMessages("CurrentRankStates")) {
                                // applyPointers runs twice per line, once to test and once to
                                // send; lines that resolve to a single space are not sent.
                                if(!pointer.applyPointers(s, player, null).equalsIgnoreCase(" ")) {
                                    player.sendMessage(color(pointer.applyPointers(s, player, null)));
                                }
                            }
                        } else {
                            player.sendMessage(color(messages.getMessage("RankNotSelected")));
                        }
                    } else if(args[0].equalsIgnoreCase("exit")) {
                        if(!data.getCurrentRank(player).equalsIgnoreCase("empty")) {
                            // Exiting only clears the current rank; the break, place and kill
                            // counters keep their values.
                            data.setCurrentRank(player, "empty");
                            player.sendMessage(color(messages.getMessage("ExitRank")));
                        } else {
                            player.sendMessage(color(messages.getMessage("RankNotSelected")));
                        }
                    }
                } else if(args.length == 0) {
                    // Two or more arguments, or an unknown single argument, do nothing.
                    player.openInventory(gui.setupRankGui());
                }
            }
        }
        // Returning true in every case means Bukkit never shows the command's usage text.
        return true;
    }
    /**
     * Turns &-prefixed codes into Minecraft color codes, e.g. "&6" becomes gold.
     */
    private String color(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
