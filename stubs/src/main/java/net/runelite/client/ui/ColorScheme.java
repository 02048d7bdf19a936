/*
 * Stand-in for the host client's API: the colours of the host's dark interface.
 */
package net.runelite.client.ui;

import java.awt.Color;

/**
 * The sidebar's colours.
 */
public final class ColorScheme {
    public static final Color DARK_GRAY_COLOR = new Color(40, 40, 40);
    public static final Color DARKER_GRAY_COLOR = new Color(30, 30, 30);

    private ColorScheme() {
    }
}
