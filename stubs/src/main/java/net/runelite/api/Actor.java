/*
 * Stand-in for the host client's API: a creature of the world, an NPC or a player. The stand-in's
 * actors stand idle: they play no animation.
 */
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

/**
 * What NPCs and players share: a name, a combat level and a place in the world.
 */
public abstract class Actor {
    /** The animation ID of an actor that plays none. */
    private static final int IDLE = -1;

    private final Client client;
    private final String name;
    private final int combatLevel;
    private final WorldPoint worldLocation;

    protected Actor(Client client, String name, int combatLevel, WorldPoint worldLocation) {
        this.client = client;
        this.name = name;
        this.combatLevel = combatLevel;
        this.worldLocation = worldLocation;
    }

    public String getName() {
        return name;
    }

    public int getCombatLevel() {
        return combatLevel;
    }

    public WorldPoint getWorldLocation() {
        return worldLocation;
    }

    /** Null while the actor stands outside the loaded scene or on another plane. */
    public LocalPoint getLocalLocation() {
        return LocalPoint.fromWorld(client, worldLocation);
    }

    public int getAnimation() {
        // Always -1 in this stub, unlike RuneLite's Actor, which reports the animation being
        // played and gives -1 only when there is none.
        return IDLE;
    }
}
