/*
 * Paints the object browser's two highlights on the game view on every frame. The constructor
 * keeps the client and two suppliers, and registers the overlay as dynamically placed above the
 * scene. render asks the suppliers for the current selected and hovered HighlightedObject and
 * hands each one to renderHighlight. renderHighlight projects the object's local tile to a canvas
 * polygon, then fills and outlines it. The suppliers are the only state shared with the browser,
 * so a highlight changes as soon as they return something else.
 */
package com.talberix;

import com.talberix.Types.HighlightedObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.function.Supplier;

import net.runelite.api.Client;
import net.runelite.api.Perspective;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;

/**
 * Draws the object browser's highlights over the game view: the tile of the selected thing and the
 * tile of the hovered thing, each in its own colour. The suppliers are read every frame.
 */
public class GameObjectBrowserOverlay extends Overlay {
    static final Color HOVERED_COLOR = Color.CYAN;
    static final Color SELECTED_COLOR = Color.ORANGE;

    /** Alpha of a highlight's fill, under its opaque outline. */
    private static final int FILL_ALPHA = 50;

    private final Client client;
    private final Supplier<HighlightedObject> hovered;
    private final Supplier<HighlightedObject> selected;

    /**
     * The plugin and config arguments are not kept; only the client and the two suppliers are
     * stored.
     */
    public GameObjectBrowserOverlay(Client client, GodlikePlugin plugin, GodlikeConfig config,
                                    Supplier<HighlightedObject> hovered, Supplier<HighlightedObject> selected) {
        this.client = client;
        this.hovered = hovered;
        this.selected = selected;
        setPosition(OverlayPosition.DYNAMIC);
        setLayer(OverlayLayer.ABOVE_SCENE);
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        // The hovered highlight is drawn last, so it shows on top when both mark one tile.
        renderHighlight(graphics, selected.get(), SELECTED_COLOR);
        renderHighlight(graphics, hovered.get(), HOVERED_COLOR);
        return null;
    }

    private void renderHighlight(Graphics2D graphics, HighlightedObject highlight, Color color) {
        // A null supplier result, or a highlight with no local location, is skipped, so an empty
        // hover or selection draws nothing.
        if (highlight == null || highlight.getLocalLocation() == null) {
            return;
        }
        Polygon tile = Perspective.getCanvasTilePoly(client, highlight.getLocalLocation());
        // getCanvasTilePoly can give null when the tile cannot be projected, and that case draws
        // nothing too.
        if (tile == null) {
            return;
        }
        // The fill reuses the colour's RGB at alpha 50 of 255, about a fifth opaque, so the scene
        // shows through; the outline drawn next is fully opaque and 2 pixels wide.
        graphics.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), FILL_ALPHA));
        graphics.fill(tile);
        graphics.setColor(color);
        graphics.setStroke(new BasicStroke(2));
        graphics.draw(tile);
    }
}
