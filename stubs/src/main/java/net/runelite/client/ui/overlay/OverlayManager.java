/*
 * Stand-in for the host client's API: the overlays drawn over the game view.
 */
package net.runelite.client.ui.overlay;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the overlays that plug-ins add; the game view draws each of them every frame.
 */
public class OverlayManager {
    private final List<Overlay> overlays = new CopyOnWriteArrayList<>();

    /** Adds the overlay once; gives false when it was already added. */
    public boolean add(Overlay overlay) {
        return !overlays.contains(overlay) && overlays.add(overlay);
    }

    public boolean remove(Overlay overlay) {
        return overlays.remove(overlay);
    }

    /** The overlays in the order they were added. */
    public List<Overlay> getOverlays() {
        // Insertion order here; the client's manager sorts its overlays by position and priority.
        return List.copyOf(overlays);
    }
}
