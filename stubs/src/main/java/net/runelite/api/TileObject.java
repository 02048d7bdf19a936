/*
 * Stand-in for the host client's API: an object placed on a tile of the scene.
 */
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

/**
 * An object on a tile: its definition's ID and its place.
 */
public abstract class TileObject {
    private final int id;
    private final WorldPoint worldLocation;

    protected TileObject(int id, WorldPoint worldLocation) {
        this.id = id;
        this.worldLocation = worldLocation;
    }

    public int getId() {
        return id;
    }

    public WorldPoint getWorldLocation() {
        return worldLocation;
    }
}
