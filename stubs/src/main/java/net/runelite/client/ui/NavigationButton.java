/*
 * Stand-in for the host client's API: a sidebar button that opens a plug-in's panel.
 */
package net.runelite.client.ui;

import java.awt.image.BufferedImage;

/**
 * A sidebar button: its tooltip, icon and the panel it opens. Made with {@link #builder()}.
 */
public final class NavigationButton {
    private final String tooltip;
    private final BufferedImage icon;
    private final PluginPanel panel;

    private NavigationButton(Builder builder) {
        this.tooltip = builder.tooltip;
        this.icon = builder.icon;
        this.panel = builder.panel;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getTooltip() {
        return tooltip;
    }

    public BufferedImage getIcon() {
        return icon;
    }

    public PluginPanel getPanel() {
        return panel;
    }

    /**
     * Collects a button's parts.
     */
    public static final class Builder {
        /**
         * Holds only tooltip, icon and panel, while RuneLite's builder also takes a priority,
         * which orders the sidebar, and an onClick action.
         */
        private String tooltip;
        private BufferedImage icon;
        private PluginPanel panel;

        public Builder tooltip(String tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public Builder icon(BufferedImage icon) {
            this.icon = icon;
            return this;
        }

        public Builder panel(PluginPanel panel) {
            this.panel = panel;
            return this;
        }

        public NavigationButton build() {
            return new NavigationButton(this);
        }
    }
}
