/*
 * Stand-in for the host client's API: an object lying flat on a tile, such as a rug.
 */
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

/**
 * An object lying flat on a tile, such as a rug.
 */
public class GroundObject extends TileObject {
    public GroundObject(int id, WorldPoint worldLocation) {
        super(id, worldLocation);
    }
}
