/*
 * Tags each HighlightedObject with the kind of world thing it marks.
 */
package com.talberix.Types;

/**
 * The kind of thing a browser highlight marks.
 */
public enum GameObjectHighlight {
    NPC,
    PLAYER,
    GAME_OBJECT,
    WALL_OBJECT,
    DECORATIVE_OBJECT,
    GROUND_OBJECT,
    GROUND_ITEM
}
