/*
 * Stand-in for the host client's API: an object definition.
 */
package net.runelite.api;

/**
 * The definition that objects of one ID share.
 */
public class ObjectComposition {
    private final String name;

    public ObjectComposition(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
