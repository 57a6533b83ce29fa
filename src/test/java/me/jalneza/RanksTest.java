/*
 * Loads the plug-in into a StandInServer whose folder is a fresh temporary directory for each
 * test, types player and console lines on it, and checks two things: the printed output and the
 * YAML files the plug-in saves under plugins/Ranks. Every test calls start first. A test that
 * needs its own ranks writes Ranks.yml before that, so the plug-in loads that file instead of the
 * bundled Miner, Hunter and Merchant. type returns only what its own lines printed, while awaited,
 * file and current read everything printed so far and the files as saved on disk. Tests that need
 * Hunter run MINER_DONE first, because Hunter is refused until Miner is completed.
 */
package me.jalneza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import me.jalneza.Plugin.MainClass;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Each feature of the plug-in, typed on the console of the stand-in server that loads it from
 * target/classes, then the rules each feature rests on.
 */
class RanksTest {
	/** Steve picks Miner, breaks and places what it asks and completes it. */
	private static final String[] MINER_DONE = { "join Steve", "Steve /ranks", "Steve click 2", "Steve break STONE", "Steve break STONE",
			"Steve break STONE", "Steve place DIRT", "Steve place DIRT", "Steve /ranks complete" };
	/**
	 * One string holding two lines; type joins and re-splits on newlines, so it becomes two
	 * console lines even when mixed with other arguments.
	 */
	private static final String HUNTER_PICKED = "Steve /ranks\nSteve click 4";

	/**
	 * JUnit gives each test a new empty folder, so no Data.yml or edited message file carries over
	 * between tests.
	 */
	@TempDir
	File folder;
	/**
	 * Collects the output of every server started in a test, including a second start, so type
	 * takes its slice by offset instead of clearing the buffer.
	 */
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private StandInServer server;

	private void start() throws Exception {
		server = new StandInServer(folder, new File("target/classes"), new PrintStream(output, true, "UTF-8"));
	}

	/** Types the lines on the console and gives back what they printed. */
	private String type(String... lines) throws Exception {
		// Marks where this call's output begins. If 120 characters were printed before, the result
		// is everything from index 120 on.
		int from = printed().length();
		// Joining before splitting lets one argument such as HUNTER_PICKED carry several lines.
		// Lines are handled in order, one at a time.
		for (String line : String.join("\n", lines).split("\n")) {
			server.handle(line);
		}
		return printed().substring(from);
	}

	private String printed() throws Exception {
		return output.toString("UTF-8");
	}

	/** Waits up to five seconds for a rank's timer to print the text. */
	private boolean awaited(String text) throws Exception {
		// Polls 100 times at 50 ms, about five seconds. Because it searches all output, text
		// printed by an earlier step also matches.
		for (int i = 0; i < 100 && !printed().contains(text); i++) {
			Thread.sleep(50);
		}
		return printed().contains(text);
	}

	private FileConfiguration file(String name) {
		// Rereads the file on each call, so an assertion sees what the plug-in last saved. A
		// missing file gives an empty configuration, not an error.
		return YamlConfiguration.loadConfiguration(new File(folder, "plugins/Ranks/" + name));
	}

	private String current() {
		return file("Data.yml").getString("Players.Steve.Rank.Current");
	}

	private void writeRanks(String yaml) throws Exception {
		// Runs before start, so the folder and file already exist when the plug-in sets up its
		// files. The tests expect that existing file to be kept.
		new File(folder, "plugins/Ranks").mkdirs();
		Files.write(new File(folder, "plugins/Ranks/Ranks.yml").toPath(), yaml.getBytes(StandardCharsets.UTF_8));
	}

	// Start

	@Test
	void startWritesTheThreeFilesAndHooksTheEconomy() throws Exception {
		start();
		// Compares as a list, so the bundled ranks must also keep their order from the file.
		assertEquals(Arrays.asList("Miner", "Hunter", "Merchant"), Arrays.asList(file("Ranks.yml").getConfigurationSection("Ranks").getKeys(false).toArray()));
		assertNotNull(file("Data.yml").getConfigurationSection("Players"));
		FileConfiguration messages = file("Messages_en.yml");
		for (String key : Arrays.asList("AlreadyHaveRank", "AlreadyCompleteRank", "RankSelectSuccessly", "CurrentRankCompleted", "CurrentRankNotCompleted",
				"RankNotSelected", "ExitRank", "RankRewardInventoryFull", "RankRewardInventory", "RankPriortyRankNotCompleted", "ItemUseRankReq")) {
			assertNotNull(messages.getString(key), key);
		}
		// The state template is a list of nine lines, not a single message key.
		assertEquals(9, messages.getStringList("CurrentRankStates").size());
		// Reaches the loaded plug-in statically, which shows onEnable ran as far as hooking the
		// economy.
		assertNotNull(MainClass.getPlugin(MainClass.class).getEconomy());
	}

	// Join

	@Test
	void firstJoinWritesAnEmptyRecord() throws Exception {
		start();
		type("join Steve");
		FileConfiguration data = file("Data.yml");
		assertEquals("empty", data.getString("Players.Steve.Rank.Current"));
		// Each counter list starts with the placeholder entry "none 0", not empty.
		for (String list : Arrays.asList("Rank.Completed", "Blocks.Break", "Blocks.Place", "Mobs.Kill")) {
			assertEquals(Collections.singletonList("none 0"), data.getStringList("Players.Steve." + list), list);
		}
	}

	@Test
	void returningPlayerMissingFromDataGetsARecordAndAKnownOneKeepsHis() throws Exception {
		// Alex is listed in players.txt before start, and the test expects his join to be treated
		// as a returning player's who has no Data.yml record yet.
		Files.write(new File(folder, "players.txt").toPath(), Collections.singletonList("Alex"));
		start();
		// Steve's second join comes after he picked Miner, so the check below shows a rejoin keeps
		// the existing record.
		type("join Alex", "join Steve", "Steve /ranks", "Steve click 2", "join Steve");
		assertEquals("empty", file("Data.yml").getString("Players.Alex.Rank.Current"));
		assertEquals(Collections.singletonList("none 0"), file("Data.yml").getStringList("Players.Alex.Mobs.Kill"));
		assertEquals("Miner", current());
	}

	// Rank menu

	@Test
	void ranksOpensTheMenuWithEachRanksIcon() throws Exception {
		start();
		String shown = type("join Steve", "Steve /ranks");
		assertTrue(shown.contains("Steve sees '\u00a76Ranks' (9 slots)"), shown);
		// Icon format expected: slot, amount x material, coloured name, then the lore lines in
		// brackets.
		assertTrue(shown.contains("slot 2: 1 x STONE_PICKAXE '\u00a77Miner' [\u00a7fBreak 3 stone, place 2 dirt, \u00a7fReward: 16 iron ingots, the iron helmet]"), shown);
		assertTrue(shown.contains("slot 4: 1 x WOOL:14 '\u00a7cHunter'"), shown);
		// Bukkit prints a command's usage when its executor returns false, so no usage text means
		// /ranks with no arguments was handled.
		assertFalse(shown.contains("Usage"), shown);
	}

	// Picking a rank

	@Test
	void clickOnARankPicksItAndKeepsTheIcon() throws Exception {
		start();
		String said = type("join Steve", "Steve /ranks", "Steve click 2");
		// The menu click itself is cancelled, so the icon stays in the menu while the rank is
		// picked.
		assertTrue(said.contains("InventoryClickEvent cancelled"), said);
		assertTrue(said.contains("Steve closes"), said);
		assertTrue(said.contains("[Steve] \u00a7aRank select is success!"), said);
		assertEquals("Miner", current());
	}

	@Test
	void pickIsRefusedForAnUncompletedPriortyACurrentRankAndACompletedRank() throws Exception {
		start();
		// Hunter names Miner as its priority, so picking it with Miner uncompleted shows the
		// priority message.
		assertTrue(type("join Steve", "Steve /ranks", "Steve click 4").contains("Previous Rank: \u00a73 Miner"));
		// Miner is now current, so picking Merchant (slot 6) is refused.
		assertTrue(type("Steve click 2", "Steve /ranks", "Steve click 6").contains("Already have tasks"));
		type(MINER_DONE);
		// After completion the current rank is empty, yet picking Miner again is refused because
		// it is on the completed list.
		assertTrue(type("Steve /ranks", "Steve click 2").contains("You are have been complete this rank tasks"));
		assertEquals("empty", current());
	}

	// Progress

	@Test
	void onlyWhatTheCurrentRankNamesIsCounted() throws Exception {
		start();
		// Three STONE breaks, but the first comes before Miner is picked, so STONE 2 is counted.
		// Breaking DIRT, placing STONE and killing ZOMBIE are not named by Miner and stay
		// uncounted.
		type("join Steve", "Steve break STONE", "Steve /ranks", "Steve click 2", "Steve break STONE", "Steve break STONE", "Steve break DIRT",
				"Steve place DIRT", "Steve place STONE", "Steve kill ZOMBIE");
		FileConfiguration data = file("Data.yml");
		assertEquals(Arrays.asList("none 0", "STONE 2"), data.getStringList("Players.Steve.Blocks.Break"));
		assertEquals(Arrays.asList("none 0", "DIRT 1"), data.getStringList("Players.Steve.Blocks.Place"));
		assertEquals(Collections.singletonList("none 0"), data.getStringList("Players.Steve.Mobs.Kill"));
		// The third STONE break and second DIRT place meet Miner, MINER_DONE[8] completes it and
		// Hunter is picked. Of the two kills only ZOMBIE counts, giving ZOMBIE 1.
		type("Steve break STONE", "Steve place DIRT", MINER_DONE[8], HUNTER_PICKED, "Steve kill ZOMBIE", "Steve kill COW");
		assertEquals(Arrays.asList("none 0", "ZOMBIE 1"), file("Data.yml").getStringList("Players.Steve.Mobs.Kill"));
	}

	// /ranks complete

	@Test
	void completeGivesTheRewardsAndResetsTheRank() throws Exception {
		start();
		String said = type(MINER_DONE);
		assertTrue(said.contains("Rank rewards is here"), said);
		assertTrue(said.contains("Current rank is completed"), said);
		FileConfiguration data = file("Data.yml");
		assertEquals(Arrays.asList("none 0", "Miner"), data.getStringList("Players.Steve.Rank.Completed"));
		assertEquals("empty", data.getString("Players.Steve.Rank.Current"));
		// Completion resets the counters to the placeholder as well as clearing the current rank.
		assertEquals(Collections.singletonList("none 0"), data.getStringList("Players.Steve.Blocks.Break"));
		assertTrue(type("Steve inventory").contains("16 x IRON_INGOT"));
	}

	@Test
	void completeNeedsEveryRequirementLevelAndMoneyAmongThem() throws Exception {
		start();
		assertTrue(type("join Steve", "Steve /ranks complete").contains("You didn't select rank"));
		type(MINER_DONE);
		// Hunter needs two ZOMBIE kills and level 5, so at level 4 the kills alone are not enough.
		assertTrue(type(HUNTER_PICKED, "Steve kill ZOMBIE", "Steve kill ZOMBIE", "Steve level 4", "Steve /ranks complete").contains("Current rank is could not be completed"));
		assertTrue(type("Steve level 5", "Steve /ranks complete").contains("Current rank is completed"));
		// Hunter's reward pays 250 into a balance that started at 0.
		assertTrue(type("Steve balance").contains("Steve's balance: 250.0"));
		// The balance command with an amount sets it, so Merchant's money requirement lies above
		// 999 and at or below 1000.
		assertTrue(type("Steve /ranks", "Steve click 6", "Steve balance 999", "Steve /ranks complete").contains("Current rank is could not be completed"));
		String said = type("Steve balance 1000", "Steve /ranks complete");
		// Merchant's reward runs a command as the console sender, not as Steve.
		assertTrue(said.contains("[console] runs: manuadd Steve Merchant"), said);
		assertTrue(said.contains("Current rank is completed"), said);
	}

	@Test
	void aRewardForAFullInventoryIsDropped() throws Exception {
		start();
		// Every MINER_DONE step except the final complete, so the requirements are met and the
		// inventory can be filled before the reward is given.
		type(Arrays.copyOf(MINER_DONE, 8));
		String said = type("Steve fill DIRT", MINER_DONE[8]);
		assertTrue(said.contains("dropped 16 x IRON_INGOT"), said);
		assertTrue(said.contains("I threw items down because your inventory is full"), said);
	}

	// /ranks state

	@Test
	void stateListsCompletedCurrentRequirementsAndProgress() throws Exception {
		start();
		type(MINER_DONE);
		String said = type(HUNTER_PICKED, "Steve kill ZOMBIE", "Steve /ranks state");
		// Expected: completed Miner, current Hunter, the requirements kill ZOMBIE 2 and level 5,
		// the progress kill ZOMBIE 1, and a notice that no block-break progress exists.
		for (String line : Arrays.asList("[Steve] \u00a77Miner", "[Steve] \u00a7cHunter", "[Steve] kill ZOMBIE 2", "[Steve] level 5", "[Steve] kill ZOMBIE 1",
				"I did not find any block break data value")) {
			assertTrue(said.contains(line), line);
		}
	}

	// /ranks exit

	@Test
	void exitClearsTheCurrentRank() throws Exception {
		start();
		assertTrue(type("join Steve", "Steve /ranks", "Steve click 2", "Steve /ranks exit").contains("Exit to current rank"));
		assertEquals("empty", current());
		// With no current rank, exit and state both answer with the rank-not-selected message.
		assertTrue(type("Steve /ranks exit").contains("You didn't select rank"));
		assertTrue(type("Steve /ranks state").contains("You didn't select rank"));
	}

	// Task time

	private static final String TIMED_RANKS = "Page: {Title: Timed, SlotAmount: 9}\nRanks:\n"
			+ "  Now: {Priorty: none, Inventory: {Title: Now, IconMaterial: STONE, Slot: 0}, Stats: {Requirements: [level 1], Rewards: [give DIAMOND 1], TaskTime: 0}}\n"
			+ "  Hard: {Priorty: none, Inventory: {Title: Hard, IconMaterial: STONE, Slot: 1}, Stats: {Requirements: [level 99], TaskTime: 0}}\n"
			+ "  Never: {Priorty: none, Inventory: {Title: Never, IconMaterial: STONE, Slot: 3}, Stats: {Requirements: [level 1], TaskTime: -1}}\n";

	@Test
	void taskTimeZeroCompletesAMetRankAtOnce() throws Exception {
		writeRanks(TIMED_RANKS);
		start();
		type("join Steve", "Steve level 1", "Steve /ranks", "Steve click 0");
		assertTrue(awaited("Current rank is completed"));
		assertEquals(Arrays.asList("none 0", "Now"), file("Data.yml").getStringList("Players.Steve.Rank.Completed"));
		assertTrue(type("Steve inventory").contains("1 x DIAMOND"));
	}

	@Test
	void taskTimeZeroDropsAnUnmetRankAndANegativeOneSetsNoTime() throws Exception {
		writeRanks(TIMED_RANKS);
		start();
		type("join Steve", "Steve level 1", "Steve /ranks", "Steve click 1");
		assertTrue(awaited("Current rank is could not be completed"));
		assertEquals("empty", current());
		type("Steve /ranks", "Steve click 3");
		// No message marks that no timer ran, so a fixed pause gives any timer time to fire before
		// checking that Never is still current.
		Thread.sleep(300);
		assertEquals("Never", current());
	}

	// Armor

	@Test
	void armorOfAnUncompletedRankIsRefusedEachWay() throws Exception {
		start();
		// The iron helmet is Miner's reward, so before Miner is completed it is refused three
		// ways: right-click in hand, cursor into an armor slot, and shift-click into an empty
		// slot.
		String said = type("join Steve", "Steve rightclick IRON_HELMET", "Steve armorslot IRON_HELMET", "Steve shiftclick IRON_HELMET");
		// Splitting with limit -1 keeps a trailing empty piece, so pieces minus one counts every
		// occurrence. Text appearing three times gives four pieces.
		assertEquals(3, said.split("Please complete necessary rank before use items", -1).length - 1, said);
		assertEquals(3, said.split("Event cancelled", -1).length - 1, said);
		// The test expects no rank to restrict the gold helmet, so it is equipped.
		assertFalse(type("Steve rightclick GOLD_HELMET").contains("cancelled"));
		// Armor is listed in getArmorContents order, helmet last at index 3.
		assertTrue(type("Steve inventory").contains("armor (boots to helmet): [null, null, null, 1 x GOLD_HELMET]"));
	}

	@Test
	void armorOfEachCompletedRankCanBeWornAfterTwoRanks() throws Exception {
		// Neither rank has requirements and TaskTime -1 sets no timer, so /ranks complete succeeds
		// at once and each unlocks one piece of armor.
		writeRanks("Ranks:\n"
				+ "  A: {Priorty: none, Inventory: {Title: A, IconMaterial: STONE, Slot: 0}, Stats: {Rewards: [use DIAMOND_HELMET], TaskTime: -1}}\n"
				+ "  B: {Priorty: none, Inventory: {Title: B, IconMaterial: STONE, Slot: 1}, Stats: {Rewards: [use DIAMOND_BOOTS], TaskTime: -1}}\n");
		start();
		type("join Steve", "Steve /ranks", "Steve click 0", "Steve /ranks complete", "Steve /ranks", "Steve click 1", "Steve /ranks complete");
		String said = type("Steve armorslot DIAMOND_HELMET", "Steve shiftclick DIAMOND_BOOTS");
		// Both pieces are accepted, so the first rank's unlock still holds after the second rank
		// is completed.
		assertFalse(said.contains("cancelled"), said);
		assertTrue(type("Steve inventory").contains("[1 x DIAMOND_BOOTS, null, null, 1 x DIAMOND_HELMET]"));
	}

	// Dispensers

	@Test
	void dispensersNeverDispenseArmor() throws Exception {
		start();
		// Armor leaving a dispenser is cancelled, while a non-armor item dispenses normally.
		assertTrue(type("dispense CHAINMAIL_BOOTS").contains("BlockDispenseEvent cancelled"));
		assertFalse(type("dispense DIAMOND").contains("cancelled"));
	}

	// Settings kept

	@Test
	void editedMessagesAndRanksSurviveARestart() throws Exception {
		start();
		// Each edit gives a file, a dot path and a new value. Values use & colour codes, which the
		// plug-in is expected to turn into section signs.
		for (String[] edit : new String[][] { { "Messages_en.yml", "RankNotSelected", "&cPick a rank first" }, { "Ranks.yml", "Ranks.Miner.Inventory.Title", "&7Digger" } }) {
			FileConfiguration config = file(edit[0]);
			config.set(edit[1], edit[2]);
			config.save(new File(folder, "plugins/Ranks/" + edit[0]));
		}
		// A second server on the same folder loads the edited files.
		start();
		assertTrue(type("join Steve", "Steve /ranks exit").contains("[Steve] \u00a7cPick a rank first"));
		String said = type("Steve /ranks", "Steve click 2");
		assertTrue(said.contains("'\u00a77Digger'"), said);
		// The title changed but the record still holds the rank key Miner.
		assertEquals("Miner", current());
	}
}
