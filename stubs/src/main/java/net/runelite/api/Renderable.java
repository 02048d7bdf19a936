/*
 * Stand-in for the host client's API: something the game view draws. The stand-in draws no models.
 */
package net.runelite.api;

/**
 * A model that the game view draws.
 */
public interface Renderable {
}
