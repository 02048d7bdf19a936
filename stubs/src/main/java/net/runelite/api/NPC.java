/*
 * Stand-in for the host client's API: a non-player character. The stand-in's NPCs are never in
 * combat, so they show no health bar.
 */
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

/**
 * A non-player character; its name may be null.
 */
public class NPC extends Actor {
    /** Health ratio and scale of an actor with no health bar shown. */
    private static final int NO_HEALTH_BAR = -1;

    private final int id;

    public NPC(Client client, int id, String name, int combatLevel, WorldPoint worldLocation) {
        super(client, name, combatLevel, worldLocation);
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getHealthRatio() {
        // Always -1 here, while RuneLite gives the shown health bar's ratio and -1 only when none
        // is shown.
        return NO_HEALTH_BAR;
    }

    public int getHealthScale() {
        return NO_HEALTH_BAR;
    }
}
