/*
 * Drives the browser panel end to end against the stub client. Each test launches the plug-in on
 * WORLD, takes the panel from the toolbar and its four tables from the component tree, and then
 * acts through Swing events on the event thread. Helpers keep the threads in step: load swaps the
 * world on the client thread, settle drains the client thread and then the Swing queue, and
 * eventually polls for timer-driven work. drawnAt renders the overlay into an image and reads the
 * pixel at a tile's centre, so highlights are checked by what is actually painted.
 */
package com.talberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.runelite.api.Client;
import net.runelite.api.Perspective;
import net.runelite.api.Scene;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.plugins.PluginLauncher;
import net.runelite.client.ui.ClientToolbar;
import net.runelite.client.ui.overlay.OverlayManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The browser that the plug-in's start puts on the sidebar, driven as a user drives it.
 */
public class GameObjectBrowserPanelTest {
    /**
     * The base line must come first, as Client.load requires. Several lines feed specific checks:
     * NPC 7000 has no name and must not be listed, object 9999 has no def line and shows as
     * Unknown, bones and coins share one tile, and item 4151 lies on plane 1.
     */
    private static final List<String> WORLD = Arrays.asList(
        "base 3200 3200",
        "def 1276 Tree", "def 1530 Door", "def 7046 Painting", "def 1113 Rug",
        "player 45 3222 3218 0 Talberix",
        "player 3 3230 3224 0 Iron Lad",
        "npc 3010 2 3225 3220 0 Man",
        "npc 7000 0 3227 3215 0",
        "game 1276 3215 3222 0", "game 9999 3216 3222 0",
        "wall 1530 3220 3220 0", "decor 7046 3221 3221 0", "ground 1113 3223 3221 0",
        "item 526 1 3224 3218 0", "item 995 250 3224 3218 0", "item 4151 1 3210 3210 1");

    private GodlikePlugin plugin;
    private Client client;
    private ClientThread clientThread;
    private GameObjectBrowserPanel panel;
    private JTable npcs;
    private JTable objects;
    private JTable items;
    private JTable players;

    @Before
    public void startPlugin() throws Exception {
        // Each test starts its own plug-in and injector from WORLD, so selections and filters do
        // not carry over between tests.
        plugin = (GodlikePlugin) PluginLauncher.start(GodlikePlugin.class.getName(), WORLD);
        client = plugin.getInjector().getInstance(Client.class);
        clientThread = plugin.getInjector().getInstance(ClientThread.class);
        panel = (GameObjectBrowserPanel) plugin.getInjector().getInstance(ClientToolbar.class)
            .getNavigationButtons().get(0).getPanel();
        // find walks the tree depth first, so these indices hold only while the panel keeps its
        // NPC, object, item and player tables in that order.
        List<JTable> tables = find(panel, JTable.class);
        npcs = tables.get(0);
        objects = tables.get(1);
        items = tables.get(2);
        players = tables.get(3);
        // Waits out whatever the start queued on the client and Swing threads before a test reads
        // the tables.
        settle();
    }

    @After
    public void stopPlugin() throws Exception {
        // Clears the property set by the auto-refresh test, so its one-second interval does not
        // leak into later tests.
        System.clearProperty("godlike.autoRefreshInterval");
        plugin.shutDown();
    }

    @Test
    public void npcsTabListsNamedNpcs() {
        // Columns are ID, name, level and location; NPC 7000 has no name in WORLD and is left out.
        assertEquals(List.of("3010 | Man | 2 | 3225, 3220, 0"), rows(npcs));
    }

    @Test
    public void gameObjectsTabListsEveryKindWithDefinitionName() {
        // Compared as sets because row order across object kinds is not checked; ID 9999 has no
        // def line, so its name reads Unknown.
        assertEquals(new HashSet<>(List.of(
            "1276 | Tree | GameObject | 3215, 3222, 0",
            "9999 | Unknown | GameObject | 3216, 3222, 0",
            "1530 | Door | Wall | 3220, 3220, 0",
            "7046 | Painting | Decorative | 3221, 3221, 0",
            "1113 | Rug | Ground | 3223, 3221, 0")), new HashSet<>(rows(objects)));
    }

    @Test
    public void groundItemsTabListsItemsOnEveryTile() {
        // Both items on tile 3224, 3218 appear, and so does the item on plane 1.
        assertEquals(new HashSet<>(List.of(
            "526 | Bones | 1 | 3224, 3218, 0",
            "995 | Coins | 250 | 3224, 3218, 0",
            "4151 | Item 4151 | 1 | 3210, 3210, 1")), new HashSet<>(rows(items)));
    }

    @Test
    public void playersTabListsPlayers() {
        // Compared as a list, so the players must keep WORLD's order.
        assertEquals(List.of("Talberix | 45 | 3222, 3218, 0", "Iron Lad | 3 | 3230, 3224, 0"), rows(players));
    }

    @Test
    public void filterMatchesAnyColumnIgnoringCaseAndBlankShowsAll() throws Exception {
        // Mixed-case "iRoN" still matches "Iron Lad", and "250" matches only the coins row's
        // quantity column.
        filter(players, "iRoN");
        assertEquals(List.of("Iron Lad | 3 | 3230, 3224, 0"), rows(players));
        filter(items, "250");
        assertEquals(List.of("995 | Coins | 250 | 3224, 3218, 0"), rows(items));
        // Whitespace alone counts as blank, so the filter clears and both players return.
        filter(players, "  ");
        assertEquals(2, players.getRowCount());
    }

    @Test
    public void hoverDrawsTheRowsTileUntilTheMouseLeaves() throws Exception {
        WorldPoint man = new WorldPoint(3225, 3220, 0);
        // Moving over row 0, the only listed NPC, sets the hovered highlight, and the overlay
        // paints the hovered colour at Man's tile.
        mouse(npcs, MouseEvent.MOUSE_MOVED, 0);
        assertEquals(GameObjectBrowserOverlay.HOVERED_COLOR, drawnAt(man));

        // Leaving the table clears the hover, so nothing is painted there any more.
        mouse(npcs, MouseEvent.MOUSE_EXITED, 0);
        assertEquals(null, drawnAt(man));
    }

    @Test
    public void clickSelectsTheRowAndShowsItsDetails() throws Exception {
        // A click sets the selection, which is painted in the selected colour and fills the
        // details area with label and value pairs; Animation ID -1 comes from the stub actor,
        // which never animates.
        click(npcs, 0);
        assertEquals(GameObjectBrowserOverlay.SELECTED_COLOR, drawnAt(new WorldPoint(3225, 3220, 0)));
        assertEquals(List.of("ID: 3010", "Name: Man", "Level: 2", "Location: 3225, 3220, 0", "Animation ID: -1",
            "Health Ratio: -1", "Health Scale: -1"), details());

        // Row 1 is Iron Lad; a player's details have no ID row.
        click(players, 1);
        assertEquals(GameObjectBrowserOverlay.SELECTED_COLOR, drawnAt(new WorldPoint(3230, 3224, 0)));
        assertEquals(List.of("Name: Iron Lad", "Combat Level: 3", "Location: 3230, 3224, 0", "Animation ID: -1",
            "Prayer Icon: null", "Skull Icon: -1"), details());

        // Rows are looked up by their text, because the objects and items tables have no fixed
        // order.
        click(objects, rows(objects).indexOf("1530 | Door | Wall | 3220, 3220, 0"));
        assertEquals(List.of("ID: 1530", "Name: Door", "Type: Wall", "Location: 3220, 3220, 0"), details());

        click(items, rows(items).indexOf("995 | Coins | 250 | 3224, 3218, 0"));
        assertEquals(GameObjectBrowserOverlay.SELECTED_COLOR, drawnAt(new WorldPoint(3224, 3218, 0)));
        assertEquals(List.of("ID: 995", "Name: Coins", "Type: Ground Item", "Location: 3224, 3218, 0",
            "Quantity: 250"), details());
    }

    @Test
    public void selectedNpcIsFollowedWhenItMoves() throws Exception {
        click(npcs, 0);
        // Only Man's line contains "3225 3220", so the reload moves that NPC two tiles east and
        // one tile north.
        load(WORLD.stream().map(line -> line.replace("3225 3220", "3227 3221")).toArray(String[]::new));

        WorldPoint moved = new WorldPoint(3227, 3221, 0);
        // The highlight follows on its own update rate rather than on load, so the test polls
        // instead of checking once.
        assertTrue(eventually(() -> GameObjectBrowserOverlay.SELECTED_COLOR.equals(drawnAt(moved))));
        // The old tile must be clear, which shows the highlight moved rather than a second one
        // being added.
        assertEquals(null, drawnAt(new WorldPoint(3225, 3220, 0)));
    }

    @Test
    public void refreshAndAutoRefreshReadTheChangedWorld() throws Exception {
        // Records any table-model event fired off the Swing event thread; refreshes started on the
        // client thread or by a timer must pass their model changes to Swing.
        List<String> changedOffSwingThread = new CopyOnWriteArrayList<>();
        for (JTable table : List.of(npcs, objects, items, players)) {
            table.getModel().addTableModelListener(e -> {
                if (!SwingUtilities.isEventDispatchThread()) {
                    changedOffSwingThread.add(Thread.currentThread().getName());
                }
            });
        }
        // After a manual Refresh, the Cow from the newly loaded world must replace Man.
        load("base 3200 3200", "player 45 3222 3218 0 Talberix", "npc 1 1 3201 3201 0 Cow");
        press("Refresh");
        settle();
        assertEquals(List.of("1 | Cow | 1 | 3201, 3201, 0"), rows(npcs));

        // Set before Auto is pressed, so the auto refresh runs every second and the Goat can
        // appear within eventually's roughly five seconds.
        System.setProperty("godlike.autoRefreshInterval", "1");
        press("Auto");
        load("base 3200 3200", "player 45 3222 3218 0 Talberix", "npc 2 1 3202 3202 0 Goat");
        // eventually retries up to 50 times with 100 ms sleeps, because the refresh comes from a
        // timer.
        assertTrue(eventually(() -> rows(npcs).equals(List.of("2 | Goat | 1 | 3202, 3202, 0"))));

        // The second press turns Auto off. After two seconds, twice the interval, the Goat's
        // single row must remain even though the new world has no NPCs.
        press("Auto");
        load("base 3200 3200", "player 45 3222 3218 0 Talberix");
        Thread.sleep(2000);
        settle();
        assertEquals(1, npcs.getRowCount());
        // No table fired an event off the Swing thread at any point in the test.
        assertEquals(List.of(), changedOffSwingThread);
    }

    @Test
    public void detachMovesBrowserToItsOwnWindowAndBack() throws Exception {
        // Detach moves the tables into a JFrame, and the toggle's text becomes Attach; button()
        // then searches that window to find it.
        press("Detach");
        Window window = SwingUtilities.getWindowAncestor(npcs);
        assertEquals("Game Object Browser", ((JFrame) window).getTitle());
        assertTrue(window.isVisible());

        press("Attach");
        assertTrue(SwingUtilities.isDescendingFrom(npcs, panel));

        press("Detach");
        Window closed = SwingUtilities.getWindowAncestor(npcs);
        // Closing the window through its closing event must reattach the browser, leave the old
        // window behind and unselect the Detach toggle.
        SwingUtilities.invokeAndWait(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
        assertTrue(SwingUtilities.isDescendingFrom(npcs, panel));
        assertNotEquals(closed, SwingUtilities.getWindowAncestor(npcs));
        assertEquals(false, button("Detach").isSelected());
    }

    /** Replaces the world on the client thread, as the game changes. */
    private void load(String... lines) throws Exception {
        // Runs on the client thread, as the stub client asks of load.
        clientThread.invokeLater(() -> client.load(Arrays.asList(lines)));
        settle();
    }

    /** Waits for the client thread's queued tasks, then for the Swing thread's. */
    private void settle() throws Exception {
        // A task queued behind all earlier ones proves the client thread has drained them once it
        // counts down. The empty invokeAndWait then waits for anything those tasks posted to
        // Swing, which is why Swing is drained second.
        CountDownLatch done = new CountDownLatch(1);
        clientThread.invokeLater(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Checks up to 50 times with a 100 ms sleep and a settle between checks, about five seconds in
     * all, then gives the condition one final check.
     */
    private boolean eventually(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            settle();
        }
        return condition.getAsBoolean();
    }

    /** The highlight colour the overlay draws at the middle of the point's tile, null for none. */
    private Color drawnAt(WorldPoint point) {
        // The image is one scene wide and tall in tile pixels, which the test takes as room enough
        // for every projected scene tile.
        int side = Scene.SIZE * Perspective.TILE_PIXELS;
        BufferedImage view = new BufferedImage(side, side, BufferedImage.TYPE_INT_ARGB);
        // The plug-in's only overlay is rendered straight into the image, as for one frame.
        plugin.getInjector().getInstance(OverlayManager.class).getOverlays().get(0).render(view.createGraphics());
        Rectangle tile = Perspective.getCanvasTilePoly(client, LocalPoint.fromWorld(client, point)).getBounds();
        int argb = view.getRGB((int) tile.getCenterX(), (int) tile.getCenterY());
        // A new ARGB image starts at 0 everywhere, so 0 means nothing was painted at that pixel.
        if (argb == 0) {
            return null;
        }
        // The translucent fill rounds the colour by a step or so.
        Color drawn = new Color(argb & 0xFFFFFF);
        // Snaps to a known highlight colour when the channel differences sum to at most 6, and
        // otherwise returns the raw colour so a wrong paint shows in the failure. For example,
        // orange 255, 200, 0 read back as 254, 199, 1 sums to 3 and counts as SELECTED_COLOR.
        return List.of(GameObjectBrowserOverlay.HOVERED_COLOR, GameObjectBrowserOverlay.SELECTED_COLOR).stream()
            .filter(c -> Math.abs(c.getRed() - drawn.getRed()) + Math.abs(c.getGreen() - drawn.getGreen())
                + Math.abs(c.getBlue() - drawn.getBlue()) <= 6)
            .findFirst().orElse(drawn);
    }

    private void filter(JTable table, String text) throws Exception {
        // Each table keeps its filter field as the client property "filterField", which is how the
        // test reaches it.
        JTextField field = (JTextField) table.getClientProperty("filterField");
        SwingUtilities.invokeAndWait(() -> {
            field.setText(text);
            // After setText, a synthetic KEY_RELEASED is passed straight to every key listener,
            // because the panel's filtering is expected to react to key release.
            KeyEvent released = new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                KeyEvent.VK_UNDEFINED, KeyEvent.CHAR_UNDEFINED);
            for (KeyListener listener : field.getKeyListeners()) {
                listener.keyReleased(released);
            }
        });
    }

    private void mouse(JTable table, int id, int row) throws Exception {
        // Events land 2 pixels inside the row's first cell, so they hit that row.
        Rectangle cell = table.getCellRect(row, 0, true);
        // A move carries no button mask, while press, release and click carry button 1.
        SwingUtilities.invokeAndWait(() -> table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(),
            id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK, cell.x + 2, cell.y + 2, 1, false,
            MouseEvent.BUTTON1)));
        settle();
    }

    /**
     * Press, release and click arrive in the order of a real click, and each is settled before the
     * next.
     */
    private void click(JTable table, int row) throws Exception {
        mouse(table, MouseEvent.MOUSE_PRESSED, row);
        mouse(table, MouseEvent.MOUSE_RELEASED, row);
        mouse(table, MouseEvent.MOUSE_CLICKED, row);
    }

    private void press(String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> button(text).doClick());
        settle();
    }

    private AbstractButton button(String text) {
        // While detached the tables are not inside the panel, so the search moves to their window,
        // where the Attach button then lives.
        return find(panel.isAncestorOf(npcs) ? panel : SwingUtilities.getWindowAncestor(npcs), AbstractButton.class)
            .stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
    }

    /** The "Object Details" rows, each as "Label: value". */
    private List<String> details() {
        // Labels are paired in tree order, first as label and second as value, so "ID:" and "3010"
        // give "ID: 3010". This relies on the panel's JLabels being only such pairs, and an odd
        // trailing label is dropped.
        List<String> shown = new ArrayList<>();
        List<JLabel> labels = find(panel, JLabel.class);
        for (int i = 0; i + 1 < labels.size(); i += 2) {
            shown.add(labels.get(i).getText() + " " + labels.get(i + 1).getText());
        }
        return shown;
    }

    private static List<String> rows(JTable table) {
        List<String> rows = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            List<String> cells = new ArrayList<>();
            for (int column = 0; column < table.getColumnCount(); column++) {
                // String.valueOf prints a null cell as "null" instead of throwing.
                cells.add(String.valueOf(table.getValueAt(row, column)));
            }
            rows.add(String.join(" | ", cells));
        }
        return rows;
    }

    /**
     * Walks the tree depth first and includes the root itself, keeping the tree order that the
     * table indices and label pairs rely on.
     */
    private static <T> List<T> find(Component root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }
}
