/*
 * Stand-in for the host client's API: a player. The stand-in's players pray nothing and carry no
 * skull.
 */
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

/**
 * A player of the world.
 */
public class Player extends Actor {
    /** The skull icon of a player that has none. */
    private static final int NO_SKULL = -1;

    public Player(Client client, String name, int combatLevel, WorldPoint worldLocation) {
        super(client, name, combatLevel, worldLocation);
    }

    /** The active protection prayer's icon, null when none is active. */
    public Object getOverheadIcon() {
        // Always null, unlike RuneLite, which gives the active prayer's HeadIcon.
        return null;
    }

    public int getSkullIcon() {
        return NO_SKULL;
    }
}
