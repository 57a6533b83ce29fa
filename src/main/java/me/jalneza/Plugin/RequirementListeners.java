/*
 * Tracks player progress toward the selected rank and blocks armor tied to ranks the player has
 * not completed. Requirement and reward entries from RanksFile are space-separated strings: "break
 * STONE 10", "kill ZOMBIE 5", "level 30", "money 500", "give DIAMOND 3", "group NAME". The break,
 * place and kill handlers add to DataFile counters only for names listed in the current rank's
 * requirements. checkComplete compares those counters, the level and the economy balance with the
 * requirements, and giveRewards pays out. startTask runs the same completion after a delay, and
 * onJoin writes the data entries the other methods read.
 */
package me.jalneza.Plugin;

import java.util.ArrayList;
import java.util.List;

import me.jalneza.Resources.FileSystem.DataFile;
import me.jalneza.Resources.FileSystem.MessagesFile;
import me.jalneza.Resources.FileSystem.RanksFile;
import me.jalneza.Utils.ArmorWear.ArmorEquipEvent;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class RequirementListeners implements Listener {
    /**
     * Ranks, data and messages are copied from the plugin when this object is built, so the plugin
     * must have loaded them before any instance exists.
     */
    private MainClass plugin = MainClass.getPlugin(MainClass.class);
    private RanksFile rank = plugin.ranks;
    private DataFile data = plugin.data;
    private MessagesFile messages = plugin.messages;

    /**
     * Each reward line containing "use" anywhere adds its second word as a locked material. That
     * copy is removed again if the player completed that rank. List.remove drops only one copy: if
     * ranks A and B both lock IRON_HELMET and only A is done, one copy stays and the helmet stays
     * locked.
     */
    public List<String> getUnWearItems(Player player) { //When didnt complete some ranks and someone tried to use item below rank that can be wear
        List<String> materials = new ArrayList<>();
        for(String rankName : rank.getRanks()) {
            for(String rews : rank.getRewards(rankName)) {
                if(rews.contains("use")) {
                    String[] splitedRews = rews.split(" ");
                    String material = splitedRews[1]; //Give it to the list
                    materials.add(material);
                    for(String completedRank : data.getCompletedRanks(player)) {
                        if(completedRank.equalsIgnoreCase(rankName)){
                            materials.remove(material);
                            break;
                        }
                    }
                }
            }
        }
        return materials;
    }
    /**
     * Any requirement line with a word equal to "break" adds its second word, so "break STONE 10"
     * yields STONE; a line with "break" twice adds it twice.
     */
    public List<String> breakListeningMaterial(Player player) {
        String rank = data.getCurrentRank(player);
        List<String> breakReq = new ArrayList<>();
        for(String s : this.rank.getRequirements(rank)) {
            String[] args = s.split(" ");
            for(String arg : args) {
                if(arg.equalsIgnoreCase("break")) {
                    breakReq.add(args[1]);
                }
            }
        }
        return breakReq;
    }
    /**
     * Same scan as breakListeningMaterial with the word "kill"; the second word is compared with
     * the dead entity's type name.
     */
    public List<String> mobKillListeningType(Player player) {
        String rank = data.getCurrentRank(player);
        List<String> entityType = new ArrayList<>();
        for(String s : this.rank.getRequirements(rank)) {
            String[] args = s.split(" ");
            for(String arg : args) {
                if(arg.equalsIgnoreCase("kill")) {
                    entityType.add(args[1]);
                }
            }
        }
        return entityType;
    }
    /**
     * Same scan with the word "place"; the result is rebuilt from the current rank on every placed
     * block.
     */
    public List<String> placeListeningMaterial(Player player) {
        String rank = data.getCurrentRank(player);
        List<String> placeReq = new ArrayList<>();
        for(String s : this.rank.getRequirements(rank)) {
            String[] args = s.split(" ");
            for(String arg : args) {
                if(arg.equalsIgnoreCase("place")) {
                    placeReq.add(args[1]);
                }
            }
        }
        return placeReq;
    }
    /**
     * Schedules a one-shot check after time minutes, e.g. 5 gives 1200 * 5 = 6000 ticks. A
     * negative time schedules nothing. prevRank is the rank held when scheduling, so the check is
     * dropped if the player exits or switches rank before it fires.
     */
    public void startTask(Player player, Integer time, String rank) {
        String prevRank = data.getCurrentRank(player);
        if(time >= 0) {
            // The server's scheduler runs this on the server thread, like the event handlers.
            new BukkitRunnable() {
                @Override
                public void run() {
                    if(!data.getCurrentRank(player).equalsIgnoreCase("empty")) {
                        if(prevRank.equalsIgnoreCase(data.getCurrentRank(player))) {
                            // On success the rank is rewarded and recorded, and its progress is
                            // reset, matching /Ranks Complete.
                            if(checkComplete(player, rank)) {
                                giveRewards(rank, player);
                                data.setCurrentRank(player, "empty");
                                data.addCompletedRanksData(player, rank);
                                List<String> emptyList = new ArrayList<>();
                                emptyList.add("none 0");
                                List<String> emptyList2 = new ArrayList<>();
                                emptyList2.add("none 0");
                                List<String> emptyList3 = new ArrayList<>();
                                emptyList3.add("none 0");
                                data.getDataFile().set("Players." + player.getName() + ".Mobs.Kill", emptyList3);
                                data.getDataFile().set("Players." + player.getName() + ".Blocks.Break", emptyList);
                                data.getDataFile().set("Players." + player.getName() + ".Blocks.Place", emptyList2);
                                data.saveDataFile();
                                player.sendMessage(color(messages.getMessage("CurrentRankCompleted")));
                                // Every branch cancels the task.
                                cancel();
                            } else {
                                // When the time runs out with requirements unmet, the rank is
                                // dropped and progress reset, with no rewards and no completion
                                // record.
                                data.setCurrentRank(player, "empty");
                                List<String> emptyList = new ArrayList<>();
                                emptyList.add("none 0");
                                List<String> emptyList2 = new ArrayList<>();
                                emptyList2.add("none 0");
                                List<String> emptyList3 = new ArrayList<>();
                                emptyList3.add("none 0");
                                data.getDataFile().set("Players." + player.getName() + ".Mobs.Kill", emptyList3);
                                data.getDataFile().set("Players." + player.getName() + ".Blocks.Break", emptyList);
                                data.getDataFile().set("Players." + player.getName() + ".Blocks.Place", emptyList2);
                                data.saveDataFile();
                                cancel();
                                player.sendMessage(color(messages.getMessage("CurrentRankNotCompleted")));
                            }
                        } else {
                            cancel();
                        }
                    } else {
                        cancel();
                    }
                }
            }.runTaskLater(plugin, (1200L * time));
        }
    }
    /**
     * Requirements are read from the player's current rank, but the count is compared with the
     * size of task's requirement list. Example: current rank has "break STONE 10" and "level 5",
     * the data holds "STONE 12", and the level is 7; the count is 2, which equals size 2, so the
     * result is true. A requirement scores once for each stored entry with that name that meets
     * it.
     */
    public boolean checkComplete(Player player, String task) { //Started task's rank
        Integer countCompletedTasks = 0;
        for(String reqs : rank.getRequirements(data.getCurrentRank(player))) { //Get requirements for rank
            String[] splitReqs= reqs.split(" ");
            if(splitReqs[0].equalsIgnoreCase("break")) {
                String reqMaterial = splitReqs[1];
                // Each line needs a type, a name and a whole-number count; a short line throws
                // ArrayIndexOutOfBoundsException and a non-numeric count throws
                // NumberFormatException.
                Integer reqMaterialValue = Integer.valueOf(splitReqs[2]);
                for(String playerData : data.getBlockBreakData(player)) { //For loop for player data
                    String[] splitPlayerData = playerData.split(" ");
                    String playerDataMaterial = splitPlayerData[0];
                    Integer playerDataMaterialValue = Integer.valueOf(splitPlayerData[1]);
                    // Names match ignoring case, so "stone" in the rank file matches a stored
                    // "STONE".
                    if(reqMaterial.equalsIgnoreCase(playerDataMaterial)) {
                        // Meeting the count exactly is enough: 10 required and 10 stored scores.
                        if(reqMaterialValue <= playerDataMaterialValue) {
                            countCompletedTasks++;
                        }
                    }
                }
            } else if(splitReqs[0].equalsIgnoreCase("place")) {
                String reqMaterial = splitReqs[1];
                Integer reqMaterialValue = Integer.valueOf(splitReqs[2]);
                for(String playerData : data.getBlockPlaceData(player)) { //For loop for player data
                    String[] splitPlayerData = playerData.split(" ");
                    String playerDataMaterial = splitPlayerData[0];
                    Integer playerDataMaterialValue = Integer.valueOf(splitPlayerData[1]);
                    if(reqMaterial.equalsIgnoreCase(playerDataMaterial)) {
                        if(reqMaterialValue <= playerDataMaterialValue) {
                            countCompletedTasks++;
                        }
                    }
                }
            } else if(splitReqs[0].equalsIgnoreCase("kill")) {
                String reqEntType = splitReqs[1];
                Integer reqEntValue = Integer.valueOf(splitReqs[2]);
                for(String playerData : data.getMobKillData(player)) { //For loop for player data
                    String[] splitPlayerData = playerData.split(" ");
                    String playerDataEntType = splitPlayerData[0];
                    Integer playerDataEntValue = Integer.valueOf(splitPlayerData[1]);
                    if(reqEntType.equalsIgnoreCase(playerDataEntType)) {
                        if(reqEntValue <= playerDataEntValue) {
                            countCompletedTasks++;
                        }
                    }
                }
            } else if(splitReqs[0].equalsIgnoreCase("level")) {
                // Level and money lines carry the amount in the second word, with no name field.
                Integer reqAmount = Integer.valueOf(splitReqs[1]);
                if(player.getLevel() >= 0) {
                    if(player.getLevel() >= reqAmount) {
                        countCompletedTasks++;
                    }
                }
            } else if(splitReqs[0].equalsIgnoreCase("money")) {
                Integer reqAmount = Integer.valueOf(splitReqs[1]);
                if(plugin.getEconomy().getBalance(player) >= 0) {
                    // The int amount is widened to double to compare with the balance, so "money
                    // 500" passes at 500.0.
                    if(plugin.getEconomy().getBalance(player) >= reqAmount) {
                        countCompletedTasks++;
                    }
                }
            }
        }
        // Requirement types other than break, place, kill, level and money never score but still
        // count toward the size, so such a rank can never complete.
        if(rank.getRequirements(task).size() == countCompletedTasks) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Handles "give MATERIAL AMOUNT", "group NAME" and "money AMOUNT"; any other first word, such
     * as a "use" line, is skipped.
     */
    public void giveRewards(String ranks, Player player) {
        for(String currentRewLine : rank.getRewards(ranks)) {
            String[] args = currentRewLine.split(" ");
            if(args[0].equalsIgnoreCase("give")) {
                String material = args[1];
                Integer amount = Integer.valueOf(args[2]);
                // firstEmpty returns -1 when no slot is free, and then the stack is dropped at the
                // player's feet.
                if(player.getInventory().firstEmpty() < 0) {
                    player.getWorld().dropItemNaturally(player.getLocation(), new ItemStack(Material.getMaterial(material), amount));
                    player.sendMessage(color(messages.getMessage("RankRewardInventoryFull")));
                } else {
                    player.sendMessage(color(messages.getMessage("RankRewardInventory")));
                    player.getInventory().addItem(new ItemStack(Material.getMaterial(material), amount));
                }
            } else if(args[0].equalsIgnoreCase("group")) {
                // Runs "manuadd <player> <group>" as the console, e.g. "group VIP" adds the player
                // to VIP through that command.
                plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), "manuadd " + player.getName() + " " + args[1]);
            } else if(args[0].equalsIgnoreCase("money")) {
                // The amount is parsed as an int before being deposited, so fractional amounts
                // throw NumberFormatException.
                plugin.getEconomy().depositPlayer(player, Integer.valueOf(args[1]));
                player.sendMessage(color("&6Money was deposited. &2 " + args[1]));
            }
        }
    }

    /**
     * Cancels putting on any armor whose material is still locked for the player. The warning is
     * sent once for each matching list entry.
     */
    @EventHandler
    public void onUseWear(ArmorEquipEvent e) {
        if(e.getPlayer() instanceof Player) {
            Player player = e.getPlayer();
            // The locked list is rebuilt from ranks and completion data on every equip.
            for(String wearable : getUnWearItems(player)) {
                // A null or AIR new piece means armor is being taken off, which is never blocked.
                if(e.getNewArmorPiece() != null && e.getNewArmorPiece().getType() != Material.AIR) {
                    if(e.getNewArmorPiece().getType().equals(Material.getMaterial(wearable))) {
                        e.setCancelled(true);
                        player.sendMessage(color(messages.getMessage("ItemUseRankReq")));
                    }
                }
            }
        }
    }

    /**
     * Cancels every dispenser output whose item type is one of these twenty armor pieces, whatever
     * the player's ranks.
     */
    @EventHandler
    public void dispenseArmorEvent(BlockDispenseEvent e) {
        List<String> ss = new ArrayList<>();
        ss.add(Material.DIAMOND_HELMET.toString());
        ss.add(Material.DIAMOND_CHESTPLATE.toString());
        ss.add(Material.DIAMOND_LEGGINGS.toString());
        ss.add(Material.DIAMOND_BOOTS.toString());
        ss.add(Material.IRON_HELMET.toString());
        ss.add(Material.IRON_CHESTPLATE.toString());
        ss.add(Material.IRON_LEGGINGS.toString());
        ss.add(Material.IRON_BOOTS.toString());
        ss.add(Material.GOLD_HELMET.toString());
        ss.add(Material.GOLD_CHESTPLATE.toString());
        ss.add(Material.GOLD_LEGGINGS.toString());
        ss.add(Material.GOLD_BOOTS.toString());
        ss.add(Material.LEATHER_HELMET.toString());
        ss.add(Material.LEATHER_CHESTPLATE.toString());
        ss.add(Material.LEATHER_LEGGINGS.toString());
        ss.add(Material.LEATHER_BOOTS.toString());
        ss.add(Material.CHAINMAIL_HELMET.toString());
        ss.add(Material.CHAINMAIL_CHESTPLATE.toString());
        ss.add(Material.CHAINMAIL_LEGGINGS.toString());
        ss.add(Material.CHAINMAIL_BOOTS.toString());
         for(String sx : ss) {
            // Types are compared by enum name, ignoring case.
            if(e.getItem().getType().toString().equalsIgnoreCase(sx)) {
                e.setCancelled(true);
            }
        }
    }

    /**
     * Adds 1 to the break counter when the broken block's type name is a break requirement of the
     * current rank; other blocks are not recorded.
     */
    @EventHandler
    public void onBreak(BlockBreakEvent e) {
        if(e.getPlayer() instanceof Player) {
            if(e.getBlock() != null) {
                Player player = e.getPlayer();
                String breakingBlock = e.getBlock().getType().toString();
                for(String materials : breakListeningMaterial(player)) {
                    if(materials.equalsIgnoreCase(breakingBlock)) {
                        // The counter is stored under the requirement's spelling, not the block's,
                        // and a name listed twice adds 2.
                        data.addBlockBreakData(player, materials, 1);
                    }
                }
            }
        }
    }

    /**
     * Same counting as onBreak for placed blocks and the place requirements.
     */
    @EventHandler
    public void onPlace(BlockPlaceEvent e) {
        if(e.getPlayer() instanceof Player) {
            if(e.getBlock() != null) {
                Player player = e.getPlayer();
                String placingBlock = e.getBlock().getType().toString();
                for(String materials : placeListeningMaterial(player)) {
                    if(materials.equalsIgnoreCase(placingBlock)) {
                        data.addBlockPlaceData(player, materials, 1);
                    }
                }
            }
        }
    }

    /**
     * New players always get all five data entries written, replacing any existing entry under the
     * same name; returning players get them only when they are not listed.
     */
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        if(e.getPlayer() instanceof Player) {
            Player player = e.getPlayer();
            if(player.hasPlayedBefore()) {
                boolean known = false;
                // Names are matched ignoring case, and getKeys(false) lists only the player names
                // directly under Players.
                for(String players : data.getDataFile().getConfigurationSection("Players.").getKeys(false)) {
                    if(player.getName().equalsIgnoreCase(players)) {
                        known = true;
                    }
                }
                //Only set up data for returning players missing from the data file
                if(!known) {
                    List<String> emptyLiss = new ArrayList<>();
                    emptyLiss.add("none 0"); //First data, i mean path
                    data.getDataFile().set("Players." + player.getName() + ".Rank.Current", "empty");
                    data.getDataFile().set("Players." + player.getName() + ".Rank.Completed", emptyLiss);
                    data.saveDataFile();
                    List<String> emptyLiss2 = new ArrayList<>();
                    emptyLiss2.add("none 0");
                    data.getDataFile().set("Players." + player.getName() + ".Blocks.Break", emptyLiss2); //First break block data
                    data.saveDataFile();
                    List<String> emptyLiss3 = new ArrayList<>();
                    emptyLiss3.add("none 0");
                    data.getDataFile().set("Players." + player.getName() + ".Blocks.Place", emptyLiss3); //First place block data
                    data.saveDataFile();
                    List<String> emptyLiss4 = new ArrayList<>();
                    emptyLiss4.add("none 0");
                    data.getDataFile().set("Players." + player.getName() + ".Mobs.Kill", emptyLiss4); //First killed mob data
                    data.saveDataFile();
                }
            } else {
                // The placeholder lists mirror the reset in startTask and the Complete command, so
                // every counter path holds at least one "name count" line.
                List<String> emptyLiss = new ArrayList<>();
                emptyLiss.add("none 0"); //First data, i mean path
                data.getDataFile().set("Players." + player.getName() + ".Rank.Current", "empty");
                data.getDataFile().set("Players." + player.getName() + ".Rank.Completed", emptyLiss);
                List<String> emptyLiss2 = new ArrayList<>();
                emptyLiss2.add("none 0");
                data.getDataFile().set("Players." + player.getName() + ".Blocks.Break", emptyLiss2); //First break block data
                data.saveDataFile();
                List<String> emptyLiss3 = new ArrayList<>();
                emptyLiss3.add("none 0");
                data.saveDataFile();
                data.getDataFile().set("Players." + player.getName() + ".Blocks.Place", emptyLiss3); //First place block data
                data.saveDataFile();
                List<String> emptyLiss4 = new ArrayList<>();
                emptyLiss4.add("none 0");
                data.getDataFile().set("Players." + player.getName() + ".Mobs.Kill", emptyLiss4); //First killed mob data
                data.saveDataFile();
            }
        }
    }

    /**
     * Credits a kill to the player who dealt the final blow; getKiller is null for kills not made
     * by a player, and instanceof rejects null.
     */
    @EventHandler
    public void mobKill(EntityDeathEvent e) {
        LivingEntity entity = e.getEntity();
        if(e.getEntity().isDead()) {
            Player killer = e.getEntity().getKiller();
            if(killer instanceof Player) {
                for(String mob : mobKillListeningType(killer)) {
                    if(mob.equalsIgnoreCase(entity.getType().toString())) {
                        // The counter is stored under the requirement's spelling, and a mob type
                        // listed twice in the rank adds 2.
                        data.addMobKillData(killer, mob, 1);
                    }
                }
            }
        }
    }

    /**
     * Same & color-code translation as in CommandsClass.
     */
    private String color(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
