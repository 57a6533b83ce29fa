// Part of the stand-in server (not a real Minecraft server): an online player, whose messages are
// printed with their name.
package standin;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

class StandInPlayer implements Player {
	private final StandInServer server;
	private final String name;
	private final boolean playedBefore;
	final StandInPlayerInventory inventory = new StandInPlayerInventory();
	StandInInventory open;
	int level;

	StandInPlayer(StandInServer server, String name, boolean playedBefore) {
		this.server = server;
		this.name = name;
		this.playedBefore = playedBefore;
	}

	public String getName() {
		return name;
	}

	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	public void sendMessage(String message) {
		server.out.println("[" + name + "] " + message);
	}

	/**
	 * Returns an empty view, while Bukkit's view holds the top and bottom inventories.
	 */
	public InventoryView openInventory(Inventory inventory) {
		open = (StandInInventory) inventory;
		server.out.println(name + " sees " + inventory);
		return new InventoryView() {
		};
	}

	public void closeInventory() {
		if (open != null) {
			server.out.println(name + " closes '" + open.getName() + "'");
		}
		open = null;
	}

	public PlayerInventory getInventory() {
		server.onServerThread("Inventory access");
		return inventory;
	}

	public World getWorld() {
		return server.world;
	}

	/**
	 * Always 0, 64, 0 in the world, wherever the player is.
	 */
	public Location getLocation() {
		return new Location(server.world, 0, 64, 0);
	}

	public int getLevel() {
		return level;
	}
}
