/*
 * Stand-in for the host client's API: a panel that a plug-in shows in the sidebar.
 */
package net.runelite.client.ui;

import javax.swing.JPanel;

/**
 * A sidebar panel.
 */
public abstract class PluginPanel extends JPanel {
    /** Width of the sidebar, in pixels. */
    public static final int PANEL_WIDTH = 225;
}
