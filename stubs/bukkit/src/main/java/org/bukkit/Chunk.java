package org.bukkit;

/**
 * Stand-in for the server API: a 16 by 16 column of a world, by chunk coordinates.
 */
public record Chunk(World world, int x, int z) {
}
