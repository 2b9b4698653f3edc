package com.gmail.slickstephensmith.GoTo;

import java.io.Serializable;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * A saved position that FileGoto can serialize: the world's UUID and the coordinates, not the
 * World or Location objects.
 */
public class GotoLocation implements Serializable {

	private static final long serialVersionUID = 1L;

	private UUID worldUUID;
	private double x, y, z;
	private float yaw, pitch;

	public GotoLocation(World world, Location location) {
		worldUUID = world.getUID();
		x = location.getX();
		y = location.getY();
		z = location.getZ();
		yaw = location.getYaw();
		pitch = location.getPitch();
	}

	public UUID getWorldUUID() {
		return worldUUID;
	}

	/**
	 * The world is the one the server finds for getWorldUUID().
	 */
	public Location getLocation(World world) {
		return new Location(world, x, y, z, yaw, pitch);
	}

}
