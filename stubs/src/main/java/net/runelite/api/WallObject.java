/*
 * Stand-in for the host client's API: a wall or door on a tile.
 */
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

/**
 * A wall or door on a tile.
 */
public class WallObject extends TileObject {
    public WallObject(int id, WorldPoint worldLocation) {
        super(id, worldLocation);
    }
}
