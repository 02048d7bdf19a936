/*
 * Stand-in for the host client's API: a point in the loaded scene, in local units.
 */
package net.runelite.api.coords;

import net.runelite.api.Client;
import net.runelite.api.Perspective;
import net.runelite.api.Scene;

/**
 * A point of the loaded scene in local units ({@link Perspective#LOCAL_TILE_SIZE} a tile), measured
 * from the scene's base point.
 */
public class LocalPoint {
    private final int x;
    private final int y;

    public LocalPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * The centre of the world point's tile, or null when the point lies outside the loaded scene or
     * on another plane than the local player's.
     */
    public static LocalPoint fromWorld(Client client, WorldPoint world) {
        // Gives null without a local player and compares with the player's plane, while RuneLite
        // compares with the client's plane and needs no player.
        if (client.getLocalPlayer() == null
                || world.getPlane() != client.getLocalPlayer().getWorldLocation().getPlane()) {
            return null;
        }
        int sceneX = world.getX() - client.getBaseX();
        int sceneY = world.getY() - client.getBaseY();
        if (sceneX < 0 || sceneY < 0 || sceneX >= Scene.SIZE || sceneY >= Scene.SIZE) {
            return null;
        }
        int half = Perspective.LOCAL_TILE_SIZE / 2;
        return new LocalPoint(sceneX * Perspective.LOCAL_TILE_SIZE + half, sceneY * Perspective.LOCAL_TILE_SIZE + half);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
