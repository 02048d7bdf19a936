/*
 * Stand-in for the host client's API: a tile of the game world.
 */
package net.runelite.api.coords;

/**
 * A tile of the game world: x and y in tiles, and the plane (0 to 3).
 */
public class WorldPoint {
    /** Width and height of a region, in tiles. */
    private static final int REGION_SIZE = 64;

    /**
     * Lacks equals and hashCode, so points compare by identity, while RuneLite's compare by
     * coordinates.
     */
    private final int x;
    private final int y;
    private final int plane;

    public WorldPoint(int x, int y, int plane) {
        this.x = x;
        this.y = y;
        this.plane = plane;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getPlane() {
        return plane;
    }

    /** The x index of the 64-tile region that holds this point. */
    public int getRegionX() {
        return x / REGION_SIZE;
    }

    /** The y index of the 64-tile region that holds this point. */
    public int getRegionY() {
        return y / REGION_SIZE;
    }
}
