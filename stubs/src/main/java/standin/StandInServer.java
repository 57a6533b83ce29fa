// Stand-in for a Minecraft server (not the real thing): it loads one plug-in by the plugin.yml in
// its jar, calls onEnable, and reads player actions typed on its console, one a line, raising the
// events a server would on its one server thread, where scheduled tasks run too. Vault's economy
// stands in as StandInEconomy. See README.md.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, PluginManager, ServicesManager, BukkitScheduler {
	static final String USAGE = "Lines: join <player> | dispense <MATERIAL> | stop"
			+ " | <player> /<command> [args] | <player> click <slot> | <player> break|place <MATERIAL> | <player> kill <MOB>"
			+ " | <player> level <n> | <player> balance [amount] | <player> fill <MATERIAL> | <player> inventory"
			+ " | <player> rightclick|armorslot|shiftclick <ARMOR>";

	final PrintStream out;
	final World world;
	private final File records;
	private final Set<String> playedBefore = new LinkedHashSet<>();
	private final Map<String, StandInPlayer> players = new HashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<SimpleEntry<Listener, Method>> handlers = new ArrayList<>();
	private final Map<Class<?>, Object> services = new HashMap<>();
	private final StandInEconomy economy = new StandInEconomy();
	private final ConsoleCommandSender console;
	private volatile Thread serverThread;
	private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(task -> {
		serverThread = new Thread(task, "Server thread");
		serverThread.setDaemon(true);
		return serverThread;
	});

	/** Loads the plug-in (a jar, or a folder of classes) with plugins/<name>/ under folder as its data folder, and enables it. */
	public StandInServer(File folder, File plugin, PrintStream out) throws Exception {
		this.out = out;
		console = message -> out.println("[console] " + message);
		world = (location, item) -> {
			out.println("dropped " + item + " at " + location);
			return new Item() {
			};
		};
		records = new File(folder, "players.txt");
		if (records.exists()) {
			playedBefore.addAll(Files.readAllLines(records.toPath()));
		}
		services.put(Economy.class, economy);
		URLClassLoader loader = new URLClassLoader(new URL[] { plugin.toURI().toURL() }, getClass().getClassLoader());
		YamlConfiguration description = YamlConfiguration.loadConfiguration(new InputStreamReader(loader.findResource("plugin.yml").openStream(), StandardCharsets.UTF_8));
		for (String name : description.getConfigurationSection("commands").getKeys(false)) {
			commands.put(name, new PluginCommand(name));
		}
		JavaPlugin main = (JavaPlugin) Class.forName(description.getString("main"), true, loader).getDeclaredConstructor().newInstance();
		main.init(this, new File(folder, "plugins/" + description.getString("name")));
		out.println("Enabling " + description.getString("name") + " " + description.getString("version"));
		thread.submit(main::onEnable).get();
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.out.println("java -jar standin-server.jar <plug-in jar>");
			return;
		}
		StandInServer server = new StandInServer(new File("."), new File(args[0]), System.out);
		System.out.println(USAGE);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			server.handle(line);
		}
		System.exit(0);
	}

	/** Carries out one console line on the server thread. */
	public void handle(String line) throws Exception {
		thread.submit(() -> carryOut(line)).get();
	}

	private void carryOut(String line) {
		String[] words = line.trim().split("\\s+");
		StandInPlayer player = players.get(words[0]);
		try {
			if (line.trim().isEmpty()) {
				return;
			} else if (words.length == 2 && words[0].equals("join")) {
				join(words[1]);
			} else if (words.length == 2 && words[0].equals("dispense")) {
				raise(new BlockDispenseEvent(block("DISPENSER"), new ItemStack(Material.valueOf(words[1]), 1)), "the dispenser dispenses " + words[1]);
			} else if (player == null || words.length == 1 || !act(player, words)) {
				out.println((player == null && words.length > 1 ? "Nobody called " + words[0] + " has joined. " : "") + USAGE);
			}
		} catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
			out.println("Cannot read '" + line + "' (" + e + "). " + USAGE);
		} catch (Exception e) {
			e.printStackTrace(out);
		}
	}

	private void join(String name) throws Exception {
		StandInPlayer player = new StandInPlayer(this, name, playedBefore.contains(name));
		players.put(name, player);
		raise(new PlayerJoinEvent(player), name + " joins" + (player.hasPlayedBefore() ? "" : " for the first time"));
		if (playedBefore.add(name)) {
			Files.write(records.toPath(), playedBefore);
		}
	}

	private boolean act(StandInPlayer player, String[] words) {
		String name = player.getName();
		String arg = words.length > 2 ? words[2] : null;
		if (words[1].startsWith("/")) {
			// Only the names under commands in plugin.yml are known here, with no aliases and no
			// permission checks, unlike Bukkit.
			PluginCommand command = commands.get(words[1].substring(1).toLowerCase());
			if (command == null) {
				out.println("Unknown command " + words[1]);
			} else {
				try {
					if (!command.getExecutor().onCommand(player, command, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length))) {
						// Sends this fixed text, while Bukkit sends the usage from plugin.yml with
						// <command> replaced by the label, and nothing when that usage is empty.
						player.sendMessage("Usage: " + words[1]);
					}
				} catch (RuntimeException e) {
					e.printStackTrace(out);
				}
			}
			return true;
		}
		switch (words[1]) {
		case "click":
			StandInInventory open = player.open;
			int slot = Integer.parseInt(arg);
			if (open == null) {
				out.println(name + " has no inventory open");
			} else if (raise(new InventoryClickEvent(player, open, SlotType.CONTAINER, open.items[slot], null, false), name + " clicks slot " + slot + ": " + open.items[slot])) {
				// An uncancelled click only empties the slot here, where a real server would move
				// the item to the cursor.
				open.items[slot] = null;
			}
			return true;
		case "break":
			raise(new BlockBreakEvent(block(arg), player), name + " breaks " + arg);
			return true;
		case "place":
			raise(new BlockPlaceEvent(block(arg), player), name + " places " + arg);
			return true;
		case "kill":
			EntityType type = EntityType.valueOf(arg);
			raise(new EntityDeathEvent(new LivingEntity() {
				public boolean isDead() {
					return true;
				}

				public Player getKiller() {
					return player;
				}

				public EntityType getType() {
					return type;
				}
			}), name + " kills a " + arg);
			return true;
		case "level":
			player.level = Integer.parseInt(arg);
			out.println(name + " is at level " + player.level);
			return true;
		case "balance":
			if (arg != null) {
				economy.balances.put(name, Double.parseDouble(arg));
			}
			out.println(name + "'s balance: " + economy.getBalance(player));
			return true;
		case "fill":
			while (player.inventory.firstEmpty() >= 0) {
				player.inventory.addItem(new ItemStack(Material.valueOf(arg), 64));
			}
			out.println(name + "'s inventory is full of " + arg);
			return true;
		case "inventory":
			out.println(name + "'s inventory: " + player.inventory);
			return true;
		case "rightclick":
		case "armorslot":
		case "shiftclick":
			return putOn(player, words[1], new ItemStack(Material.valueOf(arg), 1));
		default:
			return false;
		}
	}

	/** The three ways to put armor on: right-click it in hand, click it from the cursor into its slot, shift-click it from the inventory. */
	private boolean putOn(StandInPlayer player, String how, ItemStack piece) {
		int slot = StandInPlayerInventory.armorSlot(piece);
		ItemStack[] armor = player.inventory.armor;
		String what = player.getName() + " puts on " + piece.getType() + " by " + how;
		if (slot < 0) {
			out.println(piece.getType() + " is no armor");
		} else if (how.equals("armorslot")) {
			if (raise(new InventoryClickEvent(player, player.inventory, SlotType.ARMOR, armor[slot], piece, false), what)) {
				armor[slot] = piece;
			}
		} else if (armor[slot] != null) {
			out.println(player.getName() + " already wears " + armor[slot]);
		} else if (how.equals("rightclick")) {
			if (raise(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, piece), what)) {
				armor[slot] = piece;
			}
		} else if (player.inventory.firstEmpty() < 0) {
			out.println(player.getName() + "'s inventory is full");
		} else {
			int from = player.inventory.firstEmpty();
			player.inventory.items[from] = piece;
			if (raise(new InventoryClickEvent(player, player.inventory, SlotType.CONTAINER, piece, null, true), what + " from slot " + from)) {
				player.inventory.items[from] = null;
				armor[slot] = piece;
			}
		}
		return true;
	}

	/** Says what happens, hands the event to the handlers and says when they cancelled it; true when they did not. */
	private boolean raise(Event event, String what) {
		out.println(what);
		callEvent(event);
		boolean cancelled = event instanceof Cancellable && ((Cancellable) event).isCancelled();
		if (cancelled) {
			out.println("  " + event.getClass().getSimpleName() + " cancelled");
		}
		return !cancelled;
	}

	private static Block block(String material) {
		Material type = Material.valueOf(material);
		return () -> type;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	/** As on a real server, whose world is not thread-safe, what touches it off the server thread is refused. */
	void onServerThread(String what) {
		if (Thread.currentThread() != serverThread) {
			throw new IllegalStateException(what + " off the server thread");
		}
	}

	/** No plug-in behind these commands stands in: the line is printed. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		onServerThread("Command dispatch");
		out.println("[console] runs: " + commandLine);
		// Bukkit returns false when no command matches the line, but this always reports success.
		return true;
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public ServicesManager getServicesManager() {
		return this;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	/**
	 * Delays count wall-clock milliseconds, 50 per tick, where Bukkit counts server ticks, which
	 * run late when the server lags.
	 */
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		ScheduledFuture<?> future = thread.schedule(() -> {
			try {
				task.run();
			} catch (RuntimeException e) {
				e.printStackTrace(out);
			}
		}, delay * 50, TimeUnit.MILLISECONDS);
		return () -> future.cancel(false);
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.add(new SimpleEntry<>(listener, method));
			}
		}
	}

	/**
	 * Calls each handler whose parameter type accepts the event, subclasses included, in
	 * registration order. Bukkit orders handlers by priority and, once the event is cancelled,
	 * skips those marked ignoreCancelled; neither happens here.
	 */
	public void callEvent(Event event) {
		for (SimpleEntry<Listener, Method> handler : handlers) {
			if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getValue().invoke(handler.getKey(), event);
				} catch (Exception e) {
					out.println("Could not pass " + event.getClass().getSimpleName() + " to " + handler.getKey().getClass().getSimpleName());
					(e.getCause() != null ? e.getCause() : e).printStackTrace(out);
				}
			}
		}
	}

	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return services.containsKey(service) ? new RegisteredServiceProvider<>(service.cast(services.get(service))) : null;
	}
}
