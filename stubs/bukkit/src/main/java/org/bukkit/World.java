package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the server API: a world with a name, a UUID derived from it, and the chunks loaded.
 */
public class World {

	private final String name;

	private final Set<Chunk> loaded = new HashSet<Chunk>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The same at every start, since saved locations name their world by it.
	 */
	public UUID getUID() {
		return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
	}

	public Chunk getChunkAt(Location location) {
		return new Chunk(this, (int) Math.floor(location.getX()) >> 4, (int) Math.floor(location.getZ()) >> 4);
	}

	public void loadChunk(Chunk chunk) {
		loaded.add(chunk);
	}

	public boolean isChunkLoaded(Chunk chunk) {
		return loaded.contains(chunk);
	}
}
