/*
 * Stand-in for the host client's API: something a plug-in draws over the game view.
 */
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;

/**
 * Drawn over the game view each frame while added to the {@link OverlayManager}.
 */
public abstract class Overlay {
    private OverlayPosition position = OverlayPosition.DYNAMIC;
    private OverlayLayer layer = OverlayLayer.ABOVE_SCENE;

    /** Draws one frame; gives the size drawn, or null for a dynamic overlay. */
    public abstract Dimension render(Graphics2D graphics);

    public void setPosition(OverlayPosition position) {
        this.position = position;
    }

    public void setLayer(OverlayLayer layer) {
        this.layer = layer;
    }
}
