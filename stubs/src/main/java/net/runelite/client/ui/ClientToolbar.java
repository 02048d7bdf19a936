/*
 * Stand-in for the host client's API: the sidebar's buttons.
 */
package net.runelite.client.ui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the navigation buttons that plug-ins add to the sidebar.
 */
public class ClientToolbar {
    private final List<NavigationButton> buttons = new CopyOnWriteArrayList<>();

    public void addNavigation(NavigationButton button) {
        buttons.add(button);
    }

    public void removeNavigation(NavigationButton button) {
        buttons.remove(button);
    }

    /** The buttons in the order they were added. */
    public List<NavigationButton> getNavigationButtons() {
        return List.copyOf(buttons);
    }
}
