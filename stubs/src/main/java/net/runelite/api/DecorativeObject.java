/*
 * Stand-in for the host client's API: a decoration on a tile, such as a painting.
 */
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

/**
 * A decoration on a tile, such as a painting.
 */
public class DecorativeObject extends TileObject {
    public DecorativeObject(int id, WorldPoint worldLocation) {
        super(id, worldLocation);
    }
}
