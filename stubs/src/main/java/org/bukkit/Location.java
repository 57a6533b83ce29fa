// Stand-in for Bukkit's Location (not the real API): a point in a world.
package org.bukkit;

public class Location {
	private final double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public String toString() {
		return x + ", " + y + ", " + z;
	}
}
