/*
 * Stand-in for the host client's API: the game client, holding a small world read from lines of
 * text (the world file whose format the README gives) instead of a game server's.
 */
package net.runelite.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.runelite.api.coords.WorldPoint;

/**
 * The game client: NPCs, players (the first is the local player), the scene around the base point
 * and the object definitions. {@link #load} replaces the whole world; call it on the client thread.
 */
public class Client {
    private volatile World world = new World(0, 0);

    /** One loaded world; swapped whole, so readers on other threads see one world at a time. */
    private static final class World {
        final List<NPC> npcs = new ArrayList<>();
        final List<Player> players = new ArrayList<>();
        final Map<Integer, ObjectComposition> definitions = new HashMap<>();
        final Scene scene;
        final int baseX;
        final int baseY;

        World(int baseX, int baseY) {
            this.scene = new Scene(baseX, baseY);
            this.baseX = baseX;
            this.baseY = baseY;
        }
    }

    /**
     * Reads a world: one thing a line, '#' starts a comment, and the "base" line comes first.
     * Objects and items outside the scene are left out.
     */
    public void load(List<String> lines) {
        // RuneLite's Client has no load method, because its world arrives from the game server.
        // Here the lines build a new World, which replaces the old one only after the last line.
        World next = null;
        for (String line : lines) {
            String text = line.replaceFirst("#.*", "").trim();
            if (text.isEmpty()) {
                continue;
            }
            // The name that ends a def, player or npc line may hold spaces, so it is split off whole.
            String kind = text.split("\\s+", 2)[0];
            String[] f = text.split("\\s+", kind.equals("def") ? 3 : kind.equals("player") ? 6 : 7);
            if (f[0].equals("base")) {
                next = new World(number(f, 1), number(f, 2));
                continue;
            }
            if (next == null) {
                throw new IllegalArgumentException("the world's first line must be \"base X Y\"");
            }
            switch (f[0]) {
                case "def":
                    next.definitions.put(number(f, 1), new ObjectComposition(f[2]));
                    break;
                case "npc":
                    next.npcs.add(new NPC(this, number(f, 1), f.length > 6 ? f[6] : null, number(f, 2), point(f, 3)));
                    break;
                case "player":
                    next.players.add(new Player(this, f[5], number(f, 1), point(f, 2)));
                    break;
                default:
                    place(next.scene, f);
            }
        }
        world = next;
    }

    private static void place(Scene scene, String[] f) {
        boolean item = f[0].equals("item");
        Tile tile = scene.tileAt(point(f, item ? 3 : 2));
        if (tile == null) {
            return;
        }
        int id = number(f, 1);
        switch (f[0]) {
            case "game":
                tile.gameObjects.add(new GameObject(id, tile.getWorldLocation()));
                break;
            case "decor":
                tile.decorativeObject = new DecorativeObject(id, tile.getWorldLocation());
                break;
            case "wall":
                tile.wallObject = new WallObject(id, tile.getWorldLocation());
                break;
            case "ground":
                tile.groundObject = new GroundObject(id, tile.getWorldLocation());
                break;
            case "item":
                tile.groundItems.add(new TileItem(id, number(f, 2)));
                break;
            default:
                throw new IllegalArgumentException("unknown world line: " + String.join(" ", f));
        }
    }

    private static int number(String[] f, int index) {
        return Integer.parseInt(f[index]);
    }

    private static WorldPoint point(String[] f, int index) {
        return new WorldPoint(number(f, index), number(f, index + 1), number(f, index + 2));
    }

    public List<NPC> getNpcs() {
        return Collections.unmodifiableList(world.npcs);
    }

    public List<Player> getPlayers() {
        return Collections.unmodifiableList(world.players);
    }

    /** The first player of the world, null when there is none. */
    public Player getLocalPlayer() {
        List<Player> players = world.players;
        // The stub treats the first loaded player as the local player, whereas RuneLite returns
        // the player this client controls.
        return players.isEmpty() ? null : players.get(0);
    }

    public Scene getScene() {
        return world.scene;
    }

    /** Null for an ID with no definition. */
    public ObjectComposition getObjectDefinition(int objectId) {
        return world.definitions.get(objectId);
    }

    /** World x of the scene's first tile. */
    public int getBaseX() {
        return world.baseX;
    }

    /** World y of the scene's first tile. */
    public int getBaseY() {
        return world.baseY;
    }
}
