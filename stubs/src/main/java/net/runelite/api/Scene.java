/*
 * Stand-in for the host client's API: the loaded part of the world around the base point.
 */
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

/**
 * The loaded scene: {@link #SIZE} by {@link #SIZE} tiles on each of 4 planes, starting at the
 * client's base point. A tile with nothing on it is null.
 */
public class Scene {
    /** Width and height of the scene, in tiles. */
    public static final int SIZE = 52;

    private static final int PLANES = 4;

    /**
     * Sized SIZE, 52 tiles a side, where RuneLite's scene is 104 a side.
     */
    private final Tile[][][] tiles = new Tile[PLANES][SIZE][SIZE];
    private final int baseX;
    private final int baseY;

    Scene(int baseX, int baseY) {
        this.baseX = baseX;
        this.baseY = baseY;
    }

    /** Indexed [plane][x - baseX][y - baseY]. */
    public Tile[][][] getTiles() {
        return tiles;
    }

    /** The tile at the point, made on first use; null outside the scene. */
    Tile tileAt(WorldPoint point) {
        int x = point.getX() - baseX;
        int y = point.getY() - baseY;
        int plane = point.getPlane();
        if (x < 0 || y < 0 || x >= SIZE || y >= SIZE || plane < 0 || plane >= PLANES) {
            return null;
        }
        if (tiles[plane][x][y] == null) {
            tiles[plane][x][y] = new Tile(point);
        }
        return tiles[plane][x][y];
    }
}
