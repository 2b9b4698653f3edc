package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the server API: the running server, with the worlds "world" and "world_nether".
 */
public class Server {

	private final Map<String, World> worlds = new LinkedHashMap<String, World>();

	public Server() {
		for (String name : new String[] { "world", "world_nether" }) {
			worlds.put(name, new World(name));
		}
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public World getWorld(UUID uid) {
		for (World world : worlds.values()) {
			if (world.getUID().equals(uid)) {
				return world;
			}
		}
		return null;
	}
}
