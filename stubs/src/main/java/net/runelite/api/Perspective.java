/*
 * Stand-in for the host client's API: projects the scene onto the game view. The stand-in renders
 * no 3D scene: its game view is a plain top-down map of the scene, north up.
 */
package net.runelite.api;

import java.awt.Polygon;

import net.runelite.api.coords.LocalPoint;

/**
 * Projection from local points to the game view's canvas.
 */
public final class Perspective {
    /** Local units in one tile. */
    public static final int LOCAL_TILE_SIZE = 128;

    /** Pixels of one tile on the stand-in's top-down game view. */
    public static final int TILE_PIXELS = 12;

    private Perspective() {
    }

    /**
     * The outline on the canvas of the tile that holds the local point.
     */
    public static Polygon getCanvasTilePoly(Client client, LocalPoint localPoint) {
        int left = localPoint.getX() / LOCAL_TILE_SIZE * TILE_PIXELS;
        int top = (Scene.SIZE - 1 - localPoint.getY() / LOCAL_TILE_SIZE) * TILE_PIXELS;
        // Ignores the client and never gives null, while RuneLite projects through the camera and
        // gives null off screen.
        return new Polygon(
            new int[]{left, left + TILE_PIXELS, left + TILE_PIXELS, left},
            new int[]{top, top, top + TILE_PIXELS, top + TILE_PIXELS},
            4);
    }
}
