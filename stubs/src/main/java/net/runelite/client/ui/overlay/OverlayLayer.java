/*
 * Stand-in for the host client's API: when an overlay is drawn.
 */
package net.runelite.client.ui.overlay;

/**
 * The layer an overlay is drawn on; ABOVE_SCENE overlays are drawn over the game view.
 */
public enum OverlayLayer {
    /**
     * Only ABOVE_SCENE exists here; the client's enum has more layers.
     */
    ABOVE_SCENE
}
