/*
 * Stand-in for the host client's API: one tile of the loaded scene and what stands on it.
 */
package net.runelite.api;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.coords.WorldPoint;

/**
 * A tile of the scene: its game objects, at most one decorative, wall and ground object, and the
 * items lying on it. Filled by {@link Client#load}.
 */
public class Tile {
    private final WorldPoint worldLocation;
    final List<GameObject> gameObjects = new ArrayList<>();
    final List<TileItem> groundItems = new ArrayList<>();
    DecorativeObject decorativeObject;
    WallObject wallObject;
    GroundObject groundObject;

    Tile(WorldPoint worldLocation) {
        this.worldLocation = worldLocation;
    }

    public WorldPoint getWorldLocation() {
        return worldLocation;
    }

    /** Never null; empty when no game object stands here. */
    public GameObject[] getGameObjects() {
        // Holds no null entries here, unlike RuneLite, whose array has fixed slots with null where
        // no object stands.
        return gameObjects.toArray(new GameObject[0]);
    }

    public DecorativeObject getDecorativeObject() {
        return decorativeObject;
    }

    public WallObject getWallObject() {
        return wallObject;
    }

    public GroundObject getGroundObject() {
        return groundObject;
    }

    /** Null when no item lies here. */
    public List<TileItem> getGroundItems() {
        return groundItems.isEmpty() ? null : groundItems;
    }
}
