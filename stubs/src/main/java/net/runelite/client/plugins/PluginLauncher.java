/*
 * Stand-in for the host client: starts one plug-in the way the host does, and shows a window with
 * the stand-in's game view (a top-down map of the world file, with every added overlay drawn over
 * it) beside the sidebar. The world file is read again whenever it changes, as a game world moves.
 */
package net.runelite.client.plugins;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Scopes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.Perspective;
import net.runelite.api.Scene;
import net.runelite.api.Tile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.ui.ClientToolbar;
import net.runelite.client.ui.NavigationButton;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The stand-in host: {@code PluginLauncher <plugin class> <world file>}.
 */
public final class PluginLauncher {
    private static final Logger log = LoggerFactory.getLogger(PluginLauncher.class);

    /** The host's own objects, one of each, that plug-ins have injected. */
    private static final List<Class<?>> HOST_PARTS = List.of(
        Client.class, ClientThread.class, OverlayManager.class, ClientToolbar.class, ConfigManager.class);

    private PluginLauncher() {
    }

    /**
     * Loads the world, creates the plug-in in a child injector that binds it and installs it as a
     * module, and starts it on the Swing thread.
     */
    @SuppressWarnings("unchecked")
    public static Plugin start(String pluginClassName, List<String> world) throws Exception {
        Injector injector = Guice.createInjector(binder -> HOST_PARTS.forEach(part -> binder.bind(part).in(Scopes.SINGLETON)));
        injector.getInstance(Client.class).load(world);

        Plugin plugin = (Plugin) Class.forName(pluginClassName).getDeclaredConstructor().newInstance();
        Injector pluginInjector = injector.createChildInjector(
            binder -> binder.bind((Class<Plugin>) plugin.getClass()).toInstance(plugin), plugin);
        pluginInjector.injectMembers(plugin);
        plugin.injector = pluginInjector;

        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                // Nothing here registers the plug-in with an event bus, while RuneLite registers
                // each started plug-in with its EventBus so that its @Subscribe methods get
                // events.
                plugin.startUp();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        return plugin;
    }

    /** Shuts the plug-in down, as the host does when it closes. */
    public static void stop(Plugin plugin) throws Exception {
        // Runs on the calling thread, while RuneLite shuts plug-ins down on the Swing thread.
        plugin.shutDown();
    }

    public static void main(String[] args) throws Exception {
        Path worldFile = Paths.get(args[1]);
        Plugin plugin = start(args[0], Files.readAllLines(worldFile));
        SwingUtilities.invokeLater(() -> show(plugin, worldFile));
    }

    private static void show(Plugin plugin, Path worldFile) {
        Injector injector = plugin.getInjector();
        Client client = injector.getInstance(Client.class);
        ClientThread clientThread = injector.getInstance(ClientThread.class);
        OverlayManager overlayManager = injector.getInstance(OverlayManager.class);

        JComponent gameView = new JComponent() {
            @Override
            protected void paintComponent(Graphics graphics) {
                paintWorld((Graphics2D) graphics, client);
                for (Overlay overlay : overlayManager.getOverlays()) {
                    // Every overlay draws from the canvas origin in the order it was added, while
                    // RuneLite's renderer sorts overlays by layer and priority and places each by
                    // its position.
                    overlay.render((Graphics2D) graphics.create());
                }
            }
        };
        int side = Scene.SIZE * Perspective.TILE_PIXELS;
        gameView.setPreferredSize(new Dimension(side, side));

        JTabbedPane sidebar = new JTabbedPane();
        // Tabs follow the order the buttons were added, while RuneLite sorts its sidebar buttons
        // by priority.
        for (NavigationButton button : injector.getInstance(ClientToolbar.class).getNavigationButtons()) {
            sidebar.addTab(button.getTooltip(), new ImageIcon(button.getIcon()), button.getPanel());
        }

        JFrame frame = new JFrame(plugin.getClass().getAnnotation(PluginDescriptor.class).name());
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                try {
                    stop(plugin);
                } catch (Exception ex) {
                    log.error("Plug-in failed to shut down", ex);
                }
            }
        });
        frame.add(gameView, BorderLayout.CENTER);
        frame.add(sidebar, BorderLayout.EAST);
        frame.pack();
        frame.setVisible(true);

        long[] loaded = {worldFile.toFile().lastModified()};
        new Timer(100, e -> {
            long modified = worldFile.toFile().lastModified();
            if (modified != loaded[0]) {
                loaded[0] = modified;
                try {
                    List<String> world = Files.readAllLines(worldFile);
                    clientThread.invoke(() -> client.load(world));
                } catch (Exception ex) {
                    log.warn("Could not read the world file {}", worldFile, ex);
                }
            }
            gameView.repaint();
        }).start();
    }

    /** Paints the local player's plane: objects as squares, items as dots, actors as rings. */
    private static void paintWorld(Graphics2D graphics, Client client) {
        graphics.setColor(new Color(50, 80, 40));
        graphics.fillRect(0, 0, Scene.SIZE * Perspective.TILE_PIXELS, Scene.SIZE * Perspective.TILE_PIXELS);
        if (client.getLocalPlayer() == null) {
            return;
        }
        int plane = client.getLocalPlayer().getWorldLocation().getPlane();
        for (Tile[] column : client.getScene().getTiles()[plane]) {
            for (Tile tile : column) {
                if (tile == null) {
                    continue;
                }
                TileObject[] things = {tile.getGroundObject(), tile.getDecorativeObject(), tile.getWallObject()};
                for (TileObject thing : things) {
                    mark(graphics, client, thing == null ? null : thing.getWorldLocation(), new Color(150, 120, 80), 1);
                }
                for (TileObject thing : tile.getGameObjects()) {
                    mark(graphics, client, thing.getWorldLocation(), Color.GRAY, 1);
                }
                if (tile.getGroundItems() != null) {
                    mark(graphics, client, tile.getWorldLocation(), Color.RED, 3);
                }
            }
        }
        for (Actor actor : client.getNpcs()) {
            mark(graphics, client, actor.getWorldLocation(), Color.YELLOW, 2);
        }
        for (Actor actor : client.getPlayers()) {
            mark(graphics, client, actor.getWorldLocation(), Color.WHITE, 2);
        }
    }

    /** Fills the tile's square (inset 1), a ring (inset 2) or a dot (inset 3). */
    private static void mark(Graphics2D graphics, Client client, WorldPoint point, Color color, int inset) {
        LocalPoint local = point == null ? null : LocalPoint.fromWorld(client, point);
        if (local == null) {
            return;
        }
        Polygon tile = Perspective.getCanvasTilePoly(client, local);
        int x = tile.xpoints[0] + inset;
        int y = tile.ypoints[0] + inset;
        int size = Perspective.TILE_PIXELS - 2 * inset;
        graphics.setColor(color);
        if (inset == 1) {
            graphics.fillRect(x, y, size, size);
        } else if (inset == 2) {
            graphics.drawOval(x, y, size, size);
        } else {
            graphics.fillOval(x, y, size, size);
        }
    }
}
