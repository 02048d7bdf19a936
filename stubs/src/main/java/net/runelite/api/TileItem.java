/*
 * Stand-in for the host client's API: an item lying on a tile.
 */
package net.runelite.api;

/**
 * A stack of one item lying on a tile.
 */
public class TileItem {
    private final int id;
    private final int quantity;

    public TileItem(int id, int quantity) {
        this.id = id;
        this.quantity = quantity;
    }

    public int getId() {
        return id;
    }

    public int getQuantity() {
        return quantity;
    }
}
