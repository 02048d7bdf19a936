/*
 * Stand-in for the host client's API: the type of a plug-in's settings interface.
 */
package net.runelite.client.config;

/**
 * A plug-in's settings interface, served by {@link ConfigManager#getConfig}.
 */
public interface Config {
}
