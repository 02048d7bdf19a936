/*
 * Declares the plug-in's two settings in the "godlike" group; the host's config manager supplies
 * the implementation and returns each default until a value is stored under its key.
 */
package com.talberix;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

/**
 * Settings of the Godlike plug-in, served by the host's config manager.
 */
@ConfigGroup("godlike")
public interface GodlikeConfig extends Config {
    /**
     * Seconds between two reloads of the object browser's tables while "Auto" is on. Must be
     * positive.
     */
    @ConfigItem(
        keyName = "autoRefreshInterval",
        name = "Auto refresh interval",
        description = "Seconds between two refreshes of the object browser while Auto is on"
    )
    default int autoRefreshInterval() {
        // Default of 5 seconds, used until a value is stored under autoRefreshInterval.
        return 5;
    }

    /**
     * Milliseconds between two moves of the hovered and selected highlights to the NPC or player
     * they follow. Must be positive.
     */
    @ConfigItem(
        keyName = "highlightUpdateRate",
        name = "Highlight update rate",
        description = "Milliseconds between two updates of a highlight that follows an NPC or player"
    )
    default int highlightUpdateRate() {
        // 100 ms by default, so a followed highlight moves up to ten times a second.
        return 100;
    }
}
