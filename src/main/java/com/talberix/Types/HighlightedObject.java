/*
 * Holds an immutable snapshot of one marked thing: its ID, name, kind, world point and local
 * point. The browser builds a new one for each hover or selection. The overlay reads only the
 * local location, and draws nothing when it is null.
 */
package com.talberix.Types;

import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

/**
 * A thing marked in the game view by the object browser: what it is and where it stands. Players
 * have ID 0. Never changed once made; a highlight that follows a thing is replaced.
 */
public class HighlightedObject {
    private final int id;
    private final String name;
    private final GameObjectHighlight type;
    private final WorldPoint worldLocation;
    /**
     * Kept beside the world point; the overlay draws from this one alone, so it may be null when
     * the thing has no place in the scene.
     */
    private final LocalPoint localLocation;

    public HighlightedObject(int id, String name, GameObjectHighlight type, WorldPoint worldLocation,
                             LocalPoint localLocation) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.worldLocation = worldLocation;
        this.localLocation = localLocation;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public GameObjectHighlight getType() {
        return type;
    }

    public WorldPoint getWorldLocation() {
        return worldLocation;
    }

    /** Where the overlay draws the highlight. */
    public LocalPoint getLocalLocation() {
        return localLocation;
    }
}
