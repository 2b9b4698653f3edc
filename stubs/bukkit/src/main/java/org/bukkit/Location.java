package org.bukkit;

/**
 * Stand-in for the server API: a point in a world, with the direction faced.
 */
public class Location {

	private final World world;

	/**
	 * Unlike Bukkit's Location, whose setters change coordinates and angles in place, these fields
	 * are final and there are no setters.
	 */
	private final double x, y, z;

	private final float yaw, pitch;

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public float getYaw() {
		return yaw;
	}

	public float getPitch() {
		return pitch;
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public Chunk getChunk() {
		return world.getChunkAt(this);
	}

	/**
	 * Straight-line distance; points in two worlds have none.
	 */
	public double distance(Location other) {
		if (other.world != world) {
			throw new IllegalArgumentException("Cannot measure distance between " + world.getName() + " and "
					+ other.world.getName());
		}
		return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
	}
}
