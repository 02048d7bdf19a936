/*
 * Checks the plug-in's lifecycle on the stub host. It launches the plug-in on stubs/world.txt and
 * asserts that exactly one navigation button holding a GameObjectBrowserPanel and exactly one
 * GameObjectBrowserOverlay are registered. It then shuts the plug-in down and asserts that both
 * lists are empty.
 */
package com.talberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import net.runelite.client.plugins.PluginLauncher;
import net.runelite.client.ui.ClientToolbar;
import net.runelite.client.ui.overlay.OverlayManager;

import org.junit.Test;

/**
 * The plug-in started by the host puts its browser on the sidebar and its overlay on the
 * game view, and takes both off when shut down.
 */
public class GodlikePluginTest {
    @Test
    public void startShowsBrowserAndOverlayAndShutDownRemovesThem() throws Exception {
        GodlikePlugin plugin = (GodlikePlugin) PluginLauncher.start(GodlikePlugin.class.getName(),
            Files.readAllLines(Paths.get("stubs/world.txt")));
        ClientToolbar toolbar = plugin.getInjector().getInstance(ClientToolbar.class);
        OverlayManager overlayManager = plugin.getInjector().getInstance(OverlayManager.class);

        assertEquals(1, toolbar.getNavigationButtons().size());
        assertTrue(toolbar.getNavigationButtons().get(0).getPanel() instanceof GameObjectBrowserPanel);
        assertEquals(1, overlayManager.getOverlays().size());
        assertTrue(overlayManager.getOverlays().get(0) instanceof GameObjectBrowserOverlay);

        // shutDown itself only removes the button, so the empty overlay list also shows that the
        // panel's shutdown removes the overlay.
        plugin.shutDown();

        assertTrue(toolbar.getNavigationButtons().isEmpty());
        assertTrue(overlayManager.getOverlays().isEmpty());
    }
}
