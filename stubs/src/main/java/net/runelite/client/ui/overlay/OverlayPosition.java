/*
 * Stand-in for the host client's API: where an overlay is placed on the game view.
 */
package net.runelite.client.ui.overlay;

/**
 * Where an overlay is placed; DYNAMIC overlays draw at the canvas points they compute.
 */
public enum OverlayPosition {
    /**
     * Only DYNAMIC exists here; the client also has fixed anchor positions.
     */
    DYNAMIC
}
