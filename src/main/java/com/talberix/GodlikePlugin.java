/*
 * Starts and stops the browser. startUp gets the panel from the injector, switches its overlay on,
 * and wraps the panel in a sidebar navigation button. shutDown removes that button and then calls
 * the panel's shutdown. The panel and button are kept between the two calls, so shutDown needs an
 * earlier startUp.
 */
package com.talberix;

import com.google.inject.Provides;

import java.awt.image.BufferedImage;

import javax.inject.Inject;

import net.runelite.client.config.ConfigManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.ClientToolbar;
import net.runelite.client.ui.NavigationButton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Godlike plug-in: puts the game object browser on the host's sidebar and its highlight overlay
 * over the game view.
 */
@PluginDescriptor(
    name = "Godlike",
    description = "Browse, filter and highlight the game's NPCs, objects, ground items and players"
)
public class GodlikePlugin extends Plugin {
    private static final Logger log = LoggerFactory.getLogger(GodlikePlugin.class);

    /** Side of the navigation button's icon, in pixels. */
    private static final int ICON_SIZE = 16;

    @Inject
    private ClientToolbar clientToolbar;

    private GameObjectBrowserPanel panel;
    private NavigationButton navigationButton;

    /**
     * Binds GodlikeConfig for injection to the instance the config manager creates for the
     * interface.
     */
    @Provides
    GodlikeConfig provideConfig(ConfigManager configManager) {
        return configManager.getConfig(GodlikeConfig.class);
    }

    @Override
    protected void startUp() throws Exception {
        // Built by the injector so the panel receives its own injected parts, such as the config
        // this class provides.
        panel = injector.getInstance(GameObjectBrowserPanel.class);
        panel.enableOverlay(true);

        // A blank placeholder until the plug-in has an icon of its own.
        BufferedImage icon = new BufferedImage(ICON_SIZE, ICON_SIZE, BufferedImage.TYPE_INT_ARGB);
        navigationButton = NavigationButton.builder()
            .tooltip("Game Object Browser")
            .icon(icon)
            .panel(panel)
            .build();
        // The button carries the panel, so adding it is what puts the browser on the sidebar; the
        // tests find the panel as the toolbar's first navigation button.
        clientToolbar.addNavigation(navigationButton);
        log.info("Godlike started");
    }

    @Override
    protected void shutDown() throws Exception {
        clientToolbar.removeNavigation(navigationButton);
        panel.shutdown();
        log.info("Godlike stopped");
    }
}
