/*
 * Stand-in for the host client's API: a game object, such as a tree or a rock. The stand-in loads
 * no models, so a game object has no renderable.
 */
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

/**
 * A game object on a tile.
 */
public class GameObject extends TileObject {
    /**
     * Always null here, unlike RuneLite, which gives the object's model.
     */
    public GameObject(int id, WorldPoint worldLocation) {
        super(id, worldLocation);
    }

    /** The model drawn for this object; the stand-in has none. */
    public Renderable getRenderable() {
        return null;
    }
}
