/*
 * Lists the NPCs, scene objects, ground items and players the client currently knows of in four
 * sortable, filterable tables, and marks in the game the object whose row is hovered or was last
 * clicked. Refreshes read game state on the client thread and queue row changes onto the Swing
 * event thread. Mouse handlers on the event thread copy a row's values and hand them to the client
 * thread, which turns them into hoveredObject or selectedObject. The overlay reads those two
 * fields through lambdas, and a single-thread scheduler keeps NPC and player highlights following
 * their targets and can refresh the tables on a timer. The table area can move into its own window
 * and back, and shutdown closes that window, unregisters the overlay and stops the scheduler.
 */
package com.talberix;

import com.talberix.Types.GameObjectHighlight;
import com.talberix.Types.HighlightedObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import net.runelite.api.Client;
import net.runelite.api.DecorativeObject;
import net.runelite.api.GameObject;
import net.runelite.api.GroundObject;
import net.runelite.api.NPC;
import net.runelite.api.ObjectComposition;
import net.runelite.api.Player;
import net.runelite.api.Scene;
import net.runelite.api.Tile;
import net.runelite.api.TileItem;
import net.runelite.api.WallObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.PluginPanel;
import net.runelite.client.ui.overlay.OverlayManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel for browsing and highlighting game objects in the game world
 */
public class GameObjectBrowserPanel extends PluginPanel {
    private static final Logger log = LoggerFactory.getLogger(GameObjectBrowserPanel.class);

    private final Client client;
    private final ClientThread clientThread;
    private final OverlayManager overlayManager;
    private final GodlikePlugin plugin;
    /**
     * Built in the constructor rather than injected; it draws nothing until enableOverlay(true)
     * registers it with the overlay manager.
     */
    private final GameObjectBrowserOverlay overlay;
    private final GodlikeConfig config;
    
    private final JTabbedPane tabbedPane;
    private final JPanel npcsPanel;
    private final JPanel gameObjectsPanel;
    private final JPanel groundItemsPanel;
    private final JPanel playersPanel;
    private final JPanel detailsPanel;
    
    /**
     * Written only inside client-thread tasks and read by the overlay through the lambda given to
     * it; null means nothing is hovered. Leaving a table or pointing below its last row clears it.
     */
    private HighlightedObject hoveredObject = null;
    /**
     * Set by a click and afterwards only replaced, by another click or by the periodic position
     * update; no code in this class resets it to null.
     */
    private HighlightedObject selectedObject = null;
    
    private JTable npcsTable;
    private JTable gameObjectsTable;
    private JTable groundItemsTable;
    private JTable playersTable;
    
    /**
     * Each model holds the rows of one tab. Refreshes rewrite them on the event thread and the
     * mouse handlers read them back by model index, so the column positions used in the handlers
     * must match the column arrays in the create methods.
     */
    private DefaultTableModel npcsTableModel;
    private DefaultTableModel gameObjectsTableModel;
    private DefaultTableModel groundItemsTableModel;
    private DefaultTableModel playersTableModel;
    
    /**
     * Non-null only between detachPanel and attachPanel; isDetached tracks the same state for the
     * toggle.
     */
    private JFrame detachedFrame;
    private JPanel contentPanel;
    private boolean isDetached = false;
    
    /**
     * Its selected state and label are set by detachPanel and attachPanel, so they follow
     * isDetached and not just the click.
     */
    private final JToggleButton detachButton;
    private final JToggleButton autoRefreshButton;
    
    /**
     * One worker thread runs both the auto-refresh and the highlight-update schedules, so a slow
     * run of one delays the other; shutdown stops this thread for good.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Null whenever the matching schedule is stopped; the start methods check it so a second start
     * does not schedule a duplicate.
     */
    private ScheduledFuture<?> autoRefreshTask;
    private ScheduledFuture<?> highlightUpdateTask;
    
    /**
     * The steps run in a fixed order. setupTable, called from each create method, stores the
     * filter field that addFilterFieldsToPanels later places, so the tables must exist first. The
     * first refresh and the highlight updates start only once every model and panel is built.
     */
    @Inject
    public GameObjectBrowserPanel(Client client, ClientThread clientThread, OverlayManager overlayManager, 
                               GodlikePlugin plugin, GodlikeConfig config) {
        this.client = client;
        this.clientThread = clientThread;
        this.overlayManager = overlayManager;
        this.plugin = plugin;
        this.config = config;
        // The lambdas read the fields at each call, so later reassignments of hoveredObject and
        // selectedObject reach the overlay without handing it anything new.
        this.overlay = new GameObjectBrowserOverlay(client, plugin, config, () -> hoveredObject, () -> selectedObject);
        
        setBorder(new EmptyBorder(10, 10, 10, 10));
        setLayout(new BorderLayout(0, 10));
        
        // Create content panel to hold the main UI components
        contentPanel = new JPanel(new BorderLayout(0, 10));
        
        // Create controls panel
        final JPanel controlPanel = new JPanel(new BorderLayout(5, 0));
        
        // Create refresh and auto-refresh buttons
        final JPanel leftButtons = new JPanel(new GridLayout(1, 2, 5, 0));
        JButton refreshButton = new JButton("Refresh");
        // The rows change a little after the click, once the client thread has read the game and
        // the event thread has run the queued row changes.
        refreshButton.addActionListener(e -> refreshAllTables());
        
        // Create the auto-refresh toggle button
        autoRefreshButton = new JToggleButton("Auto");
        // The tooltip shows the interval as read at construction, while startAutoRefreshTask reads
        // it again each time auto refresh starts.
        autoRefreshButton.setToolTipText("Auto refresh every " + config.autoRefreshInterval() + " seconds");
        // The toggle has already flipped its selected state when this listener runs, so
        // toggleAutoRefresh starts or stops according to the new state.
        autoRefreshButton.addActionListener(e -> toggleAutoRefresh());
        
        leftButtons.add(refreshButton);
        leftButtons.add(autoRefreshButton);
        
        // Create detach button
        detachButton = new JToggleButton("Detach");
        detachButton.setToolTipText("Detach browser to a separate window");
        detachButton.addActionListener(e -> toggleDetachedState());
        
        controlPanel.add(leftButtons, BorderLayout.WEST);
        controlPanel.add(detachButton, BorderLayout.EAST);
        controlPanel.setBorder(new EmptyBorder(0, 0, 10, 0));
        
        contentPanel.add(controlPanel, BorderLayout.NORTH);
        
        // Create tabbed pane
        tabbedPane = new JTabbedPane();
        
        // Create panels for each object type
        npcsPanel = new JPanel(new BorderLayout());
        gameObjectsPanel = new JPanel(new BorderLayout());
        groundItemsPanel = new JPanel(new BorderLayout());
        playersPanel = new JPanel(new BorderLayout());
        
        // Setup tables
        createNpcsTable();
        createGameObjectsTable();
        createGroundItemsTable();
        createPlayersTable();
        
        // Add tables to panels
        JScrollPane npcsScrollPane = new JScrollPane(npcsTable);
        JScrollPane gameObjectsScrollPane = new JScrollPane(gameObjectsTable);
        JScrollPane groundItemsScrollPane = new JScrollPane(groundItemsTable);
        JScrollPane playersScrollPane = new JScrollPane(playersTable);
        
        npcsPanel.add(npcsScrollPane, BorderLayout.CENTER);
        gameObjectsPanel.add(gameObjectsScrollPane, BorderLayout.CENTER);
        groundItemsPanel.add(groundItemsScrollPane, BorderLayout.CENTER);
        playersPanel.add(playersScrollPane, BorderLayout.CENTER);
        
        // Add tabs
        tabbedPane.addTab("NPCs", npcsPanel);
        tabbedPane.addTab("Game Objects", gameObjectsPanel);
        tabbedPane.addTab("Ground Items", groundItemsPanel);
        tabbedPane.addTab("Players", playersPanel);
        
        contentPanel.add(tabbedPane, BorderLayout.CENTER);
        
        // Add filter fields after creating tables
        addFilterFieldsToPanels();
        
        // Create details panel
        detailsPanel = new JPanel();
        detailsPanel.setLayout(new BoxLayout(detailsPanel, BoxLayout.Y_AXIS));
        detailsPanel.setBorder(BorderFactory.createTitledBorder("Object Details"));
        // PANEL_WIDTH less 20 matches the 10-pixel empty border on each side of this panel; the
        // 150-pixel height bounds the rows added by addDetailRow.
        detailsPanel.setPreferredSize(new Dimension(PANEL_WIDTH - 20, 150));
        
        contentPanel.add(detailsPanel, BorderLayout.SOUTH);
        
        // Add content panel to main panel
        add(contentPanel, BorderLayout.CENTER);
        
        // Initialize with data
        refreshAllTables();
        
        // Start highlight update task
        startHighlightUpdateTask();
    }
    
    /**
     * The Location column holds text of the form "x, y, plane", which parseLocation turns back
     * into a point when a row is hovered or clicked; Level is the combat level.
     */
    private void createNpcsTable() {
        npcsTableModel = new DefaultTableModel(
            new Object[]{"ID", "Name", "Level", "Location"}, 0) {
            // Cells are read-only; rows change only through the refresh methods. Number columns
            // report Integer, so the sorter orders them by value.
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
            
            @Override
            public Class<?> getColumnClass(int column) {
                return column == 0 || column == 2 ? Integer.class : Object.class;
            }
        };
        
        npcsTable = new JTable(npcsTableModel);
        setupTable(npcsTable, npcsTableModel);
        
        // Fires on every move over the table, so each move queues one client-thread task that
        // rebuilds the hover highlight, even when the row has not changed.
        npcsTable.addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                int row = npcsTable.rowAtPoint(e.getPoint());
                if (row >= 0) {
                    // rowAtPoint gives a view index, which differs from the model index once the
                    // table is sorted or filtered; reading the model with the view index would
                    // pick another row.
                    row = npcsTable.convertRowIndexToModel(row);
                    int id = (int) npcsTableModel.getValueAt(row, 0);
                    String name = (String) npcsTableModel.getValueAt(row, 1);
                    String locationStr = (String) npcsTableModel.getValueAt(row, 3);
                    // The values are read here, on the event thread, and captured, so the
                    // client-thread task needs no access to the Swing model.
                    clientThread.invoke(() -> highlightHoveredNpc(id, name, locationStr));
                } else {
                    // With fillsViewportHeight set, the table covers the empty area below its last
                    // row, where rowAtPoint gives -1, so pointing there clears the hover.
                    clientThread.invoke(() -> hoveredObject = null);
                }
            }
        });
        
        npcsTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseExited(MouseEvent e) {
                // Leaving the table clears the hover, so the overlay stops drawing it. The clear is
                // queued on the client thread after any hover task that the moves queued there.
                clientThread.invoke(() -> hoveredObject = null);
            }
            
            @Override
            public void mouseClicked(MouseEvent e) {
                // The click uses the selected row, which the table has already set on the press,
                // and selectNpc reads that same row again for the name and location.
                int row = npcsTable.getSelectedRow();
                if (row >= 0) {
                    row = npcsTable.convertRowIndexToModel(row);
                    int id = (int) npcsTableModel.getValueAt(row, 0);
                    
                    // Only the id is passed; the name and location come from selectNpc's own read
                    // of the selected row.
                    selectNpc(id);
                }
            }
        });
    }
    
    /**
     * The Type column holds "GameObject", "Decorative", "Wall" or "Ground" from
     * refreshGameObjectsTable, or "Error" in the fallback row; getHighlightTypeFromString maps it
     * back to a highlight type on hover and click.
     */
    private void createGameObjectsTable() {
        gameObjectsTableModel = new DefaultTableModel(
            new Object[]{"ID", "Name", "Type", "Location"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
            
            @Override
            public Class<?> getColumnClass(int column) {
                // Only the ID is numeric here. The other columns sort as text, so "3222, 3218, 0"
                // sorts before "998, 3200, 0" because the first characters compare first.
                return column == 0 ? Integer.class : Object.class;
            }
        };
        
        gameObjectsTable = new JTable(gameObjectsTableModel);
        setupTable(gameObjectsTable, gameObjectsTableModel);
        
        gameObjectsTable.addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                int row = gameObjectsTable.rowAtPoint(e.getPoint());
                if (row >= 0) {
                    row = gameObjectsTable.convertRowIndexToModel(row);
                    int id = (int) gameObjectsTableModel.getValueAt(row, 0);
                    String type = (String) gameObjectsTableModel.getValueAt(row, 2);
                    String locationStr = (String) gameObjectsTableModel.getValueAt(row, 3);
                    String name = (String) gameObjectsTableModel.getValueAt(row, 1);
                    clientThread.invoke(() -> highlightHoveredGameObject(id, type, locationStr, name));
                } else {
                    clientThread.invoke(() -> hoveredObject = null);
                }
            }
        });
        
        gameObjectsTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseExited(MouseEvent e) {
                clientThread.invoke(() -> hoveredObject = null);
            }
            
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = gameObjectsTable.getSelectedRow();
                if (row >= 0) {
                    row = gameObjectsTable.convertRowIndexToModel(row);
                    int id = (int) gameObjectsTableModel.getValueAt(row, 0);
                    
                    selectGameObject(id);
                }
            }
        });
    }
    
    /**
     * Quantity is an Integer column; selectGroundItem casts it back to int and shows it in the
     * details.
     */
    private void createGroundItemsTable() {
        groundItemsTableModel = new DefaultTableModel(
            new Object[]{"ID", "Name", "Quantity", "Location"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
            
            @Override
            public Class<?> getColumnClass(int column) {
                return column == 0 || column == 2 ? Integer.class : Object.class;
            }
        };
        
        groundItemsTable = new JTable(groundItemsTableModel);
        setupTable(groundItemsTable, groundItemsTableModel);
        
        groundItemsTable.addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                int row = groundItemsTable.rowAtPoint(e.getPoint());
                if (row >= 0) {
                    row = groundItemsTable.convertRowIndexToModel(row);
                    int id = (int) groundItemsTableModel.getValueAt(row, 0);
                    String name = (String) groundItemsTableModel.getValueAt(row, 1);
                    String locationStr = (String) groundItemsTableModel.getValueAt(row, 3);
                    // Ground items get a highlight fixed on the table's tile; the periodic update
                    // does not move it.
                    clientThread.invoke(() -> highlightHoveredGroundItem(id, name, locationStr));
                } else {
                    clientThread.invoke(() -> hoveredObject = null);
                }
            }
        });
        
        groundItemsTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseExited(MouseEvent e) {
                clientThread.invoke(() -> hoveredObject = null);
            }
            
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = groundItemsTable.getSelectedRow();
                if (row >= 0) {
                    row = groundItemsTable.convertRowIndexToModel(row);
                    int id = (int) groundItemsTableModel.getValueAt(row, 0);
                    selectGroundItem(id);
                }
            }
        });
    }
    
    /**
     * Players have no ID column, so the name in column 0 is what identifies a player on click and
     * in later position updates.
     */
    private void createPlayersTable() {
        playersTableModel = new DefaultTableModel(
            new Object[]{"Name", "Combat Level", "Location"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
            
            @Override
            public Class<?> getColumnClass(int column) {
                // Combat Level, column 1, is the only numeric column here.
                return column == 1 ? Integer.class : Object.class;
            }
        };
        
        playersTable = new JTable(playersTableModel);
        setupTable(playersTable, playersTableModel);
        
        playersTable.addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                int row = playersTable.rowAtPoint(e.getPoint());
                if (row >= 0) {
                    row = playersTable.convertRowIndexToModel(row);
                    String name = (String) playersTableModel.getValueAt(row, 0);
                    String locationStr = (String) playersTableModel.getValueAt(row, 2);
                    // The hover highlight starts at the table's location; the periodic update then
                    // finds the player by name and moves it.
                    clientThread.invoke(() -> highlightHoveredPlayer(name, locationStr));
                } else {
                    clientThread.invoke(() -> hoveredObject = null);
                }
            }
        });
        
        playersTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseExited(MouseEvent e) {
                clientThread.invoke(() -> hoveredObject = null);
            }
            
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = playersTable.getSelectedRow();
                if (row >= 0) {
                    row = playersTable.convertRowIndexToModel(row);
                    String name = (String) playersTableModel.getValueAt(row, 0);
                    // selectPlayer ignores the location column and looks the player up by name
                    // among the current players.
                    selectPlayer(name);
                }
            }
        });
    }
    
    /**
     * Shared by all four tables; besides appearance, it builds each table's filter field and the
     * sorter that field drives.
     */
    private void setupTable(JTable table, DefaultTableModel model) {
        table.setRowHeight(24);
        table.setFillsViewportHeight(true);
        // The sorter created here is replaced by the one set below.
        table.setAutoCreateRowSorter(true);
        table.getTableHeader().setReorderingAllowed(false);
        
        // The row passed in is the view row, so the alternating shading stays regular after
        // sorting and filtering.
        table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                
                if (isSelected) {
                    c.setBackground(ColorScheme.DARK_GRAY_COLOR);
                    c.setForeground(Color.WHITE);
                } else {
                    c.setBackground(row % 2 == 0 ? ColorScheme.DARKER_GRAY_COLOR : ColorScheme.DARK_GRAY_COLOR);
                    c.setForeground(Color.WHITE);
                }
                
                return c;
            }
        });
        
        // Number columns are drawn the same way
        table.setDefaultRenderer(Number.class, table.getDefaultRenderer(Object.class));
        
        // Create a filter field for the table
        final JTextField filterField = new JTextField();
        filterField.setToolTipText("Filter by name");
        
        // Kept in a local so the key listener can filter through it; header clicks still sort
        // through it, and the Integer column classes make numeric columns sort by value.
        final TableRowSorter<DefaultTableModel> sorter = new TableRowSorter<>(model);
        table.setRowSorter(sorter);
        
        filterField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                String text = filterField.getText();
                
                // Empty or whitespace-only text removes the filter and shows every row.
                if (text.trim().length() == 0) {
                    sorter.setRowFilter(null);
                } else {
                    // "(?i)" makes the match case-insensitive. With no column indices, regexFilter
                    // tests every column, so ID, level and location text can match as well. The
                    // typed text is used as a regular expression; text that is no valid one, such
                    // as "(", is matched as literal text.
                    try {
                        // regexFilter uses find, so the pattern can match anywhere in a cell:
                        // typing "gob" keeps a row named "Goblin", since "(?i)gob" finds "Gob".
                        sorter.setRowFilter(RowFilter.regexFilter("(?i)" + text));
                    } catch (PatternSyntaxException ex) {
                        sorter.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
                    }
                }
            }
        });
        
        // Store as a client property for retrieval when constructing the panels
        table.putClientProperty("filterField", filterField);
    }
    
    /**
     * Adds filter fields to each panel
     */
    private void addFilterFieldsToPanels() {
        // Get filter fields from table client properties
        JTextField npcsFilterField = (JTextField)npcsTable.getClientProperty("filterField");
        // The field is null only if setupTable has not run for the table; it goes in the NORTH
        // slot of the tab's panel, above the scroll pane.
        if (npcsFilterField != null) {
            npcsPanel.add(npcsFilterField, BorderLayout.NORTH);
        }
        
        JTextField gameObjectsFilterField = (JTextField)gameObjectsTable.getClientProperty("filterField");
        if (gameObjectsFilterField != null) {
            gameObjectsPanel.add(gameObjectsFilterField, BorderLayout.NORTH);
        }
        
        JTextField groundItemsFilterField = (JTextField)groundItemsTable.getClientProperty("filterField");
        if (groundItemsFilterField != null) {
            groundItemsPanel.add(groundItemsFilterField, BorderLayout.NORTH);
        }
        
        JTextField playersFilterField = (JTextField)playersTable.getClientProperty("filterField");
        if (playersFilterField != null) {
            playersPanel.add(playersFilterField, BorderLayout.NORTH);
        }
    }
    
    /**
     * All four refreshes run in one client-thread task because they read game state. Each clears
     * its model first, so a refresh replaces rows rather than appending them. The models are
     * changed on the EDT, in the order the refresh asks, where Swing paints, sorts and reads them.
     */
    private void refreshAllTables() {
        // Called from the Refresh button and, through the event thread, from the auto-refresh
        // task, so the game reads are moved to the client thread here.
        clientThread.invoke(() -> {
            refreshNpcsTable();
            refreshGameObjectsTable();
            refreshGroundItemsTable();
            refreshPlayersTable();
        });
    }
    
    /** Adds the row on the EDT, after the model changes queued there before it. */
    private static void addRowOnSwingThread(DefaultTableModel model, Object[] row) {
        // invokeLater keeps submission order, so a refresh's setRowCount(0) runs before the rows
        // queued after it.
        SwingUtilities.invokeLater(() -> model.addRow(row));
    }
    
    private void refreshNpcsTable() {
        // Queued before any row of this refresh, so the old rows go first; when a check below
        // returns early, the table is left empty.
        SwingUtilities.invokeLater(() -> npcsTableModel.setRowCount(0));
        
        try {
            if (client == null) return;
            
            Iterable<NPC> npcs = client.getNpcs();
            if (npcs == null) return;
            
            for (NPC npc : npcs) {
                if (npc == null) continue;
                
                String name = npc.getName();
                // NPCs without a name are left out of the table.
                if (name != null) {
                    WorldPoint location = npc.getWorldLocation();
                    // The "x, y, plane" text is what parseLocation reads back, for example "3222,
                    // 3218, 0"; "Unknown" parses to null, so hovering or clicking such a row
                    // builds no highlight.
                    String locationStr = location != null ? 
                        location.getX() + ", " + location.getY() + ", " + location.getPlane() : "Unknown";
                            
                    addRowOnSwingThread(npcsTableModel, new Object[]{
                        npc.getId(), 
                        name,
                        npc.getCombatLevel(),
                        locationStr
                    });
                }
            }
        } catch (Exception e) {
            // The fallback row keeps Integer values in the ID and Level columns, so the sorter and
            // the int casts in the mouse handlers still work on it; its location text does not
            // parse, so it yields no highlight. Rows queued before the failure remain beside it.
            log.error("Failed to load NPCs", e);
            // Add a fallback row
            addRowOnSwingThread(npcsTableModel, new Object[]{
                -1, 
                "Error loading NPCs", 
                0,
                "API compatibility issue"
            });
        }
    }
    
    /**
     * Walks every plane, column and tile of the loaded scene; each tile can add several rows from
     * its game-object array plus one each for a decorative, a wall and a ground object.
     */
    private void refreshGameObjectsTable() {
        SwingUtilities.invokeLater(() -> gameObjectsTableModel.setRowCount(0));
        
        try {
            Scene scene = client.getScene();
            if (scene == null) return;
            
            // The scan does not need the base, so with no local player (at the login screen) it
            // stays 0.
            Player localPlayer = client.getLocalPlayer();
            int baseX = localPlayer != null ? localPlayer.getWorldLocation().getRegionX() * 8 : 0;
            int baseY = localPlayer != null ? localPlayer.getWorldLocation().getRegionY() * 8 : 0;
            
            Tile[][][] tiles = scene.getTiles();
            if (tiles == null) return;
            
            // Null planes, columns and tiles are skipped at each level.
            for (int z = 0; z < tiles.length; z++) {
                if (tiles[z] == null) continue;
                
                for (int x = 0; x < tiles[z].length; x++) {
                    if (tiles[z][x] == null) continue;
                    
                    for (int y = 0; y < tiles[z][x].length; y++) {
                        Tile tile = tiles[z][x][y];
                        if (tile == null) continue;
                        
                        GameObject[] gameObjects = tile.getGameObjects();
                        if (gameObjects != null) {
                            // Empty slots in the array are null and are skipped.
                            for (GameObject obj : gameObjects) {
                                if (obj == null) continue;
                                
                                WorldPoint worldPoint = obj.getWorldLocation();
                                String locationStr = worldPoint != null ? 
                                    worldPoint.getX() + ", " + worldPoint.getY() + ", " + worldPoint.getPlane() : "Unknown";
                                
                                // getObjectTypeName gives "GameObject" here, which
                                // getHighlightTypeFromString later maps to GAME_OBJECT.
                                addRowOnSwingThread(gameObjectsTableModel, new Object[]{
                                    obj.getId(),
                                    getNameForGameObject(obj),
                                    getObjectTypeName(obj),
                                    locationStr
                                });
                            }
                            
                            // These three lookups sit inside the null check on the game-object
                            // array, so they are only read when that array is non-null.
                            DecorativeObject decorativeObject = tile.getDecorativeObject();
                            if (decorativeObject != null) {
                                WorldPoint worldPoint = decorativeObject.getWorldLocation();
                                String locationStr = worldPoint != null ? 
                                    worldPoint.getX() + ", " + worldPoint.getY() + ", " + worldPoint.getPlane() : "Unknown";
                                
                                // The literal "Decorative" must match the string
                                // getHighlightTypeFromString tests, as must "Wall" and "Ground"
                                // below.
                                addRowOnSwingThread(gameObjectsTableModel, new Object[]{
                                    decorativeObject.getId(),
                                    getNameForDecorativeObject(decorativeObject),
                                    "Decorative",
                                    locationStr
                                });
                            }
                            
                            WallObject wallObject = tile.getWallObject();
                            if (wallObject != null) {
                                WorldPoint worldPoint = wallObject.getWorldLocation();
                                String locationStr = worldPoint != null ? 
                                    worldPoint.getX() + ", " + worldPoint.getY() + ", " + worldPoint.getPlane() : "Unknown";
                                
                                addRowOnSwingThread(gameObjectsTableModel, new Object[]{
                                    wallObject.getId(),
                                    getNameForWallObject(wallObject),
                                    "Wall",
                                    locationStr
                                });
                            }
                            
                            GroundObject groundObject = tile.getGroundObject();
                            if (groundObject != null) {
                                WorldPoint worldPoint = groundObject.getWorldLocation();
                                String locationStr = worldPoint != null ? 
                                    worldPoint.getX() + ", " + worldPoint.getY() + ", " + worldPoint.getPlane() : "Unknown";
                                
                                addRowOnSwingThread(gameObjectsTableModel, new Object[]{
                                    groundObject.getId(),
                                    getNameForGroundObject(groundObject),
                                    "Ground",
                                    locationStr
                                });
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Like the NPC fallback: the ID stays an Integer, the type "Error" maps to
            // GAME_OBJECT, and the location text does not parse.
            log.error("Failed to load game objects", e);
            // Add a fallback row
            addRowOnSwingThread(gameObjectsTableModel, new Object[]{
                -1, 
                "Error loading objects", 
                "Error",
                "API compatibility issue"
            });
        }
    }
    
    /**
     * Uses the same clear-then-add order as the other refreshes, with the scan run inside a
     * further client-thread task.
     */
    private void refreshGroundItemsTable() {
        // Clear the table
        SwingUtilities.invokeLater(() -> groundItemsTableModel.setRowCount(0));
        
        try {
            // Rows are added from a nested client-thread task, one per item lying on a tile of the
            // loaded scene. With no scene the table stays empty after the clear.
            clientThread.invoke(() -> {
                Scene scene = client.getScene();
                if (scene == null) return;
                
                for (Tile[][] plane : scene.getTiles()) {
                    for (Tile[] column : plane) {
                        for (Tile tile : column) {
                            if (tile == null || tile.getGroundItems() == null) continue;
                            
                            // Items share their tile's location, so all rows from one tile carry
                            // the same location text.
                            WorldPoint location = tile.getWorldLocation();
                            for (TileItem item : tile.getGroundItems()) {
                                // The name comes from the short list in getNameForTileItem, not
                                // from an item definition.
                                addRowOnSwingThread(groundItemsTableModel, new Object[]{
                                    item.getId(),
                                    getNameForTileItem(item.getId()),
                                    item.getQuantity(),
                                    location.getX() + ", " + location.getY() + ", " + location.getPlane()
                                });
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Unlike the other refreshes, a failure here adds no fallback row; it is only logged.
            log.error("Error refreshing ground items table", e);
        }
    }
    
    private void refreshPlayersTable() {
        // Clear the table
        SwingUtilities.invokeLater(() -> playersTableModel.setRowCount(0));
        
        try {
            if (client == null) return;
            
            List<Player> players = client.getPlayers();
            if (players == null) return;
            
            for (Player player : players) {
                if (player == null) continue;
                
                String name = player.getName();
                // Players with a null name are left out of the table.
                if (name != null) {
                    WorldPoint location = player.getWorldLocation();
                    String locationStr = location != null ? 
                        location.getX() + ", " + location.getY() + ", " + location.getPlane() : "Unknown";
                            
                    addRowOnSwingThread(playersTableModel, new Object[]{
                        name,
                        player.getCombatLevel(),
                        locationStr
                    });
                }
            }
        } catch (Exception e) {
            // The fallback row keeps an Integer in the Combat Level column so sorting still works,
            // and its location text does not parse.
            log.error("Failed to load Players", e);
            // Add a fallback row
            addRowOnSwingThread(playersTableModel, new Object[]{
                "Error loading Players", 
                0,
                "API compatibility issue"
            });
        }
    }
    
    /**
     * Names come from the client's object definition for the id, and "Unknown" appears only when
     * no definition is returned; the three lookups below work the same way.
     */
    private String getNameForGameObject(GameObject obj) {
        ObjectComposition composition = client.getObjectDefinition(obj.getId());
        return composition != null ? composition.getName() : "Unknown";
    }
    
    private String getNameForDecorativeObject(DecorativeObject obj) {
        ObjectComposition composition = client.getObjectDefinition(obj.getId());
        return composition != null ? composition.getName() : "Unknown";
    }
    
    private String getNameForWallObject(WallObject obj) {
        ObjectComposition composition = client.getObjectDefinition(obj.getId());
        return composition != null ? composition.getName() : "Unknown";
    }
    
    private String getNameForGroundObject(GroundObject obj) {
        ObjectComposition composition = client.getObjectDefinition(obj.getId());
        return composition != null ? composition.getName() : "Unknown";
    }
    
    // Hardcoded names for a few common items
    private String getNameForTileItem(int itemId) {
        // Four ids get fixed names; any other id shows as "Item " followed by the id, so 1234
        // gives "Item 1234".
        switch(itemId) {
            case 526:
                return "Bones";
            case 995:
                return "Coins";
            case 1059:
                return "Leather gloves";
            case 1061:
                return "Leather boots";
            default:
                return "Item " + itemId; // Generic fallback
        }
    }
    
    private String getObjectTypeName(GameObject obj) {
        int type = 3; // The "GameObject" type
        
        // Every game object currently ends up with the default type
        if (obj.getRenderable() != null) {
            type = 3;
        }
        
        switch (type) {
            case 0: return "Ground";
            case 1: return "Wall";
            case 2: return "Decorative";
            case 3: return "GameObject";
            default: return "GameObject";
        }
    }
    
    /**
     * Reverses the "x, y, plane" format the refreshes write: "3222, 3218, 0" gives
     * WorldPoint(3222, 3218, 0). Null, "Unknown", fewer than three parts or a non-integer part
     * give null, and parts after the third are ignored.
     */
    private WorldPoint parseLocation(String locationStr) {
        if (locationStr == null || locationStr.equals("Unknown")) {
            return null;
        }
        
        try {
            // Splits on a comma plus a space exactly, so "3222,3218,0" is one part and yields
            // null; the fallback text "API compatibility issue" also gives one part.
            String[] parts = locationStr.split(", ");
            if (parts.length < 3) {
                return null;
            }
            
            int x = Integer.parseInt(parts[0]);
            int y = Integer.parseInt(parts[1]);
            int plane = Integer.parseInt(parts[2]);
            
            return new WorldPoint(x, y, plane);
        } catch (Exception e) {
            // Parse failures are logged at debug level only, so an unparsable row quietly builds
            // no highlight.
            log.debug("Error parsing location: {}", locationStr, e);
            return null;
        }
    }
    
    /**
     * Returns the first NPC with this id standing exactly on the given tile, or null when it has
     * moved since the refresh or is gone.
     */
    private NPC findNpcByIdAndLocation(int id, WorldPoint location) {
        if (client == null || location == null) {
            return null;
        }
        
        for (NPC npc : client.getNpcs()) {
            if (npc == null || npc.getId() != id) {
                continue;
            }
            
            WorldPoint npcLocation = npc.getWorldLocation();
            if (npcLocation == null) {
                continue;
            }
            
            if (npcLocation.getX() == location.getX() && 
                npcLocation.getY() == location.getY() && 
                npcLocation.getPlane() == location.getPlane()) {
                return npc;
            }
        }
        
        return null;
    }
    
    /**
     * Uses Manhattan distance over x and y only. The NPC must be on the same plane and at most
     * maxDistance away, and the strict less-than keeps the first one found on a tie. From (3200,
     * 3200, 0) with maxDistance 5, an NPC at (3202, 3199, 0) scores 3 and beats one at (3204,
     * 3200, 0) scoring 4, while one at (3201, 3200, 1) is excluded.
     */
    private NPC findClosestNpcById(int id, WorldPoint location, int maxDistance) {
        if (client == null || location == null) {
            return null;
        }
        
        NPC closestNpc = null;
        int closestDistance = Integer.MAX_VALUE;
        
        for (NPC npc : client.getNpcs()) {
            if (npc == null || npc.getId() != id) {
                continue;
            }
            
            WorldPoint npcLocation = npc.getWorldLocation();
            if (npcLocation == null) {
                continue;
            }
            
            int distance = Math.abs(npcLocation.getX() - location.getX()) + 
                          Math.abs(npcLocation.getY() - location.getY());
            
            // Only consider NPCs that are on the same plane and within max distance
            if (npcLocation.getPlane() == location.getPlane() && distance <= maxDistance) {
                if (distance < closestDistance) {
                    closestDistance = distance;
                    closestNpc = npc;
                }
            }
        }
        
        return closestNpc;
    }
    
    /**
     * Uses the live NPC's current world and local positions, so the highlight starts where the NPC
     * is now rather than where the table row says.
     */
    private HighlightedObject createHighlightFromNpc(NPC npc, GameObjectHighlight type) {
        return new HighlightedObject(
            npc.getId(),
            npc.getName(),
            type,
            npc.getWorldLocation(),
            npc.getLocalLocation()
        );
    }
    
    /**
     * Returns null when LocalPoint.fromWorld gives no point. Callers take null as no highlight,
     * and the hover methods assign it directly, which clears the hover.
     */
    private HighlightedObject createHighlightFromLocation(int id, String name, GameObjectHighlight type, WorldPoint worldPoint) {
        LocalPoint localPoint = LocalPoint.fromWorld(client, worldPoint);
        if (localPoint == null) {
            return null;
        }
        
        return new HighlightedObject(
            id,
            name,
            type,
            worldPoint,
            localPoint
        );
    }
    
    /**
     * Runs on the client thread. A live NPC with the same id on the exact tile is preferred;
     * otherwise the highlight sits on the table's tile. An unparsable location returns before any
     * assignment, so the previous hover stays.
     */
    private void highlightHoveredNpc(int id, String name, String locationStr) {
        try {
            WorldPoint tableLocation = parseLocation(locationStr);
            if (tableLocation == null) {
                return;
            }
            
            // Try to find the exact NPC first
            NPC npc = findNpcByIdAndLocation(id, tableLocation);
            
            if (npc != null) {
                hoveredObject = createHighlightFromNpc(npc, GameObjectHighlight.NPC);
            } else {
                // If NPC not found, create a basic highlight based on table data
                hoveredObject = createHighlightFromLocation(id, name, GameObjectHighlight.NPC, tableLocation);
            }
        } catch (Exception e) {
            log.error("Error highlighting NPC", e);
        }
    }
    
    /**
     * The type text picks the highlight kind. No live lookup is done, so the highlight stays on
     * the table's tile.
     */
    private void highlightHoveredGameObject(int id, String type, String locationStr, String name) {
        try {
            WorldPoint worldPoint = parseLocation(locationStr);
            if (worldPoint == null) {
                return;
            }
            
            hoveredObject = createHighlightFromLocation(id, name, getHighlightTypeFromString(type), worldPoint);
        } catch (Exception e) {
            log.error("Error highlighting game object", e);
        }
    }
    
    private void highlightHoveredGroundItem(int id, String name, String locationStr) {
        try {
            WorldPoint worldPoint = parseLocation(locationStr);
            if (worldPoint == null) {
                return;
            }
            
            hoveredObject = createHighlightFromLocation(id, name, GameObjectHighlight.GROUND_ITEM, worldPoint);
        } catch (Exception e) {
            log.error("Error highlighting ground item", e);
        }
    }
    
    /**
     * Players carry id 0 and are placed at the table location; the periodic update then finds them
     * by name and moves the highlight.
     */
    private void highlightHoveredPlayer(String name, String locationStr) {
        try {
            WorldPoint worldPoint = parseLocation(locationStr);
            if (worldPoint == null) {
                return;
            }
            
            hoveredObject = createHighlightFromLocation(0, name, GameObjectHighlight.PLAYER, worldPoint);
        } catch (Exception e) {
            log.error("Error highlighting player", e);
        }
    }
    
    /**
     * Any other text, including "GameObject" and the fallback "Error", gives GAME_OBJECT.
     */
    private GameObjectHighlight getHighlightTypeFromString(String type) {
        if ("Wall".equals(type)) {
            return GameObjectHighlight.WALL_OBJECT;
        } else if ("Decorative".equals(type)) {
            return GameObjectHighlight.DECORATIVE_OBJECT;
        } else if ("Ground".equals(type)) {
            return GameObjectHighlight.GROUND_OBJECT;
        }
        return GameObjectHighlight.GAME_OBJECT;
    }
    
    /**
     * Reads the selected row on the event thread, then resolves it on the client thread. An exact
     * live NPC fills the details with its current state; otherwise a location-based highlight
     * shows ID, name and location from the table. If neither works, the selection and details stay
     * as they were.
     */
    private void selectNpc(int id) {
        int selectedRow = npcsTable.getSelectedRow();
        if (selectedRow < 0) {
            return;
        }
        
        selectedRow = npcsTable.convertRowIndexToModel(selectedRow);
        String name = (String) npcsTableModel.getValueAt(selectedRow, 1);
        String locationStr = (String) npcsTableModel.getValueAt(selectedRow, 3);
        
        // Process on the client thread
        clientThread.invoke(() -> {
            try {
                WorldPoint tableLocation = parseLocation(locationStr);
                if (tableLocation == null) {
                    return;
                }
                
                NPC npc = findNpcByIdAndLocation(id, tableLocation);
                
                if (npc != null) {
                    // Found exact NPC, use it for highlighting
                    selectedObject = createHighlightFromNpc(npc, GameObjectHighlight.NPC);
                    updateDetailsPanel(npc);
                } else {
                    // If we can't find the exact NPC, create a highlight from the location
                    HighlightedObject highlight = createHighlightFromLocation(id, name, GameObjectHighlight.NPC, tableLocation);
                    if (highlight != null) {
                        selectedObject = highlight;
                        // Update details panel on the EDT
                        SwingUtilities.invokeLater(() -> {
                            detailsPanel.removeAll();
                            addDetailRow("ID:", String.valueOf(id));
                            addDetailRow("Name:", name);
                            addDetailRow("Location:", tableLocation.getX() + ", " + tableLocation.getY() + ", " + tableLocation.getPlane());
                            detailsPanel.revalidate();
                            detailsPanel.repaint();
                        });
                    }
                }
            } catch (Exception e) {
                log.error("Error selecting NPC", e);
            }
        });
    }
    
    /**
     * Finds a player by name
     */
    private Player findPlayerByName(String name) {
        // Matches names exactly and case-sensitively, returning the first match in the client's
        // list, or null when no current player has the name.
        if (client == null || name == null) {
            return null;
        }
        
        for (Player player : client.getPlayers()) {
            if (player == null || player.getName() == null) {
                continue;
            }
            
            if (player.getName().equals(name)) {
                return player;
            }
        }
        
        return null;
    }
    
    /**
     * Creates a highlight from a player
     */
    private HighlightedObject createHighlightFromPlayer(Player player) {
        return new HighlightedObject(
            0, // Players don't have IDs like NPCs
            player.getName(),
            GameObjectHighlight.PLAYER,
            player.getWorldLocation(),
            player.getLocalLocation()
        );
    }
    
    /**
     * The selection and the details change only when a local point exists for the row's tile; the
     * highlight then stays on that tile.
     */
    private void selectGameObject(int id) {
        int selectedRow = gameObjectsTable.getSelectedRow();
        if (selectedRow < 0) {
            return;
        }
        
        selectedRow = gameObjectsTable.convertRowIndexToModel(selectedRow);
        String type = (String) gameObjectsTableModel.getValueAt(selectedRow, 2);
        String name = (String) gameObjectsTableModel.getValueAt(selectedRow, 1);
        String locationStr = (String) gameObjectsTableModel.getValueAt(selectedRow, 3);
        
        // Process on the client thread
        clientThread.invoke(() -> {
            try {
                WorldPoint worldPoint = parseLocation(locationStr);
                if (worldPoint == null) {
                    return;
                }
                
                HighlightedObject highlight = createHighlightFromLocation(id, name, getHighlightTypeFromString(type), worldPoint);
                if (highlight != null) {
                    selectedObject = highlight;
                    updateDetailsPanel(id, name, type, worldPoint);
                }
            } catch (Exception e) {
                log.error("Error selecting game object", e);
            }
        });
    }
    
    private void selectGroundItem(int id) {
        int selectedRow = groundItemsTable.getSelectedRow();
        if (selectedRow < 0) {
            return;
        }
        
        selectedRow = groundItemsTable.convertRowIndexToModel(selectedRow);
        String name = (String) groundItemsTableModel.getValueAt(selectedRow, 1);
        // The quantity is read from the row on the event thread, before the client-thread task, so
        // the task sees the value as listed.
        int quantity = (int) groundItemsTableModel.getValueAt(selectedRow, 2);
        String locationStr = (String) groundItemsTableModel.getValueAt(selectedRow, 3);
        
        // Process on the client thread
        clientThread.invoke(() -> {
            try {
                WorldPoint worldPoint = parseLocation(locationStr);
                if (worldPoint == null) {
                    return;
                }
                
                HighlightedObject highlight = createHighlightFromLocation(id, name, GameObjectHighlight.GROUND_ITEM, worldPoint);
                if (highlight != null) {
                    selectedObject = highlight;
                    // Passing "Ground Item" as the type is what makes the details show the
                    // quantity row.
                    updateDetailsPanel(id, name, "Ground Item", worldPoint, quantity);
                }
            } catch (Exception e) {
                log.error("Error selecting ground item", e);
            }
        });
    }
    
    /**
     * The location column is not used; a player no longer among the client's players leaves the
     * selection unchanged and is only logged at debug level.
     */
    private void selectPlayer(String name) {
        // Process on the client thread
        clientThread.invoke(() -> {
            try {
                Player player = findPlayerByName(name);
                if (player != null) {
                    selectedObject = createHighlightFromPlayer(player);
                    updateDetailsPanel(player);
                } else {
                    log.debug("Could not find player: {}", name);
                }
            } catch (Exception e) {
                log.error("Error selecting player", e);
            }
        });
    }
    
    /**
     * Called from client-thread tasks, so every value is read from the NPC here and only the
     * copies go to the event thread, which builds the rows. Health ratio and scale are shown as
     * raw numbers.
     */
    private void updateDetailsPanel(NPC npc) {
        // Variables should be final before lambda use
        final int id = npc.getId();
        final String name = npc.getName();
        final int combatLevel = npc.getCombatLevel();
        final WorldPoint location = npc.getWorldLocation();
        final int animation = npc.getAnimation();
        final int healthRatio = npc.getHealthRatio();
        final int healthScale = npc.getHealthScale();
        
        SwingUtilities.invokeLater(() -> {
            detailsPanel.removeAll();
            
            addDetailRow("ID:", String.valueOf(id));
            addDetailRow("Name:", name);
            addDetailRow("Level:", String.valueOf(combatLevel));
            if (location != null) {
                addDetailRow("Location:", location.getX() + ", " + location.getY() + ", " + location.getPlane());
            }
            addDetailRow("Animation ID:", String.valueOf(animation));
            
            // Health ratio and scale
            addDetailRow("Health Ratio:", String.valueOf(healthRatio));
            addDetailRow("Health Scale:", String.valueOf(healthScale));
            
            detailsPanel.revalidate();
            detailsPanel.repaint();
        });
    }
    
    /**
     * Values are copied on the client thread first, as in the NPC version. An icon call that
     * throws leaves "Unknown", and a null icon shows as "null", since String.valueOf turns a null
     * object into that text.
     */
    private void updateDetailsPanel(Player player) {
        // Variables should be final before lambda use
        final String name = player.getName();
        final int combatLevel = player.getCombatLevel();
        final WorldPoint location = player.getWorldLocation();
        final int animation = player.getAnimation();
        
        // For overhead icons, use string representation
        String prayerIconStr = "Unknown";
        String skullIconStr = "Unknown";
        try {
            prayerIconStr = String.valueOf(player.getOverheadIcon());
        } catch (Exception e) {
            // Ignore API compatibility issues
        }
        
        try {
            skullIconStr = String.valueOf(player.getSkullIcon());
        } catch (Exception e) {
            // Ignore API compatibility issues
        }
        
        // Create final versions of these variables for use in the lambda
        final String finalPrayerIconStr = prayerIconStr;
        final String finalSkullIconStr = skullIconStr;
        
        SwingUtilities.invokeLater(() -> {
            detailsPanel.removeAll();
            
            addDetailRow("Name:", name);
            addDetailRow("Combat Level:", String.valueOf(combatLevel));
            if (location != null) {
                addDetailRow("Location:", location.getX() + ", " + location.getY() + ", " + location.getPlane());
            }
            addDetailRow("Animation ID:", String.valueOf(animation));
            addDetailRow("Prayer Icon:", finalPrayerIconStr);
            addDetailRow("Skull Icon:", finalSkullIconStr);
            
            detailsPanel.revalidate();
            detailsPanel.repaint();
        });
    }
    
    /**
     * Quantity 0 means the details show no quantity row.
     */
    private void updateDetailsPanel(int id, String name, String type, WorldPoint location) {
        updateDetailsPanel(id, name, type, location, 0);
    }
    
    private void updateDetailsPanel(int id, String name, String type, WorldPoint location, int quantity) {
        SwingUtilities.invokeLater(() -> {
            detailsPanel.removeAll();
            
            addDetailRow("ID:", String.valueOf(id));
            addDetailRow("Name:", name);
            addDetailRow("Type:", type);
            if (location != null) {
                addDetailRow("Location:", location.getX() + ", " + location.getY() + ", " + location.getPlane());
            }
            
            // The quantity row needs both the "Ground Item" type and a positive count, so a game
            // object's details never show one.
            if (type.equals("Ground Item") && quantity > 0) {
                addDetailRow("Quantity:", String.valueOf(quantity));
            }
            
            detailsPanel.revalidate();
            detailsPanel.repaint();
        });
    }
    
    /**
     * Must run on the event thread, as every caller here does inside invokeLater. The 20-pixel
     * maximum height stops the vertical BoxLayout from stretching rows to fill the details panel.
     */
    private void addDetailRow(String label, String value) {
        JPanel row = new JPanel(new BorderLayout(5, 0));
        JLabel labelComponent = new JLabel(label);
        labelComponent.setFont(labelComponent.getFont().deriveFont(Font.BOLD));
        JLabel valueComponent = new JLabel(value);
        row.add(labelComponent, BorderLayout.WEST);
        row.add(valueComponent, BorderLayout.CENTER);
        row.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
        detailsPanel.add(row);
    }
    
    /**
     * Registers or unregisters the overlay; highlights are still tracked while it is off, but
     * nothing draws them.
     */
    public void enableOverlay(boolean enable) {
        if (enable) {
            overlayManager.add(overlay);
        } else {
            overlayManager.remove(overlay);
        }
    }
    
    /**
     * Toggles the detached state of the panel.
     */
    private void toggleDetachedState() {
        // Decides by isDetached rather than by the button's state; the methods below then set the
        // button to match.
        if (!isDetached) {
            detachPanel();
        } else {
            attachPanel();
        }
    }
    
    /**
     * Detaches the panel into a separate window.
     */
    private void detachPanel() {
        if (isDetached) {
            return;
        }
        
        detachedFrame = new JFrame("Game Object Browser");
        // Closing the window first fires the windowClosing listener below, which moves the content
        // back and disposes the frame.
        detachedFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        detachedFrame.setSize(800, 600);
        // A null argument centres the window on the screen.
        detachedFrame.setLocationRelativeTo(null);
        
        // Handle window close event
        detachedFrame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                attachPanel();
            }
        });
        
        // Move content to new frame
        remove(contentPanel);
        detachedFrame.add(contentPanel);
        
        detachedFrame.setVisible(true);
        isDetached = true;
        detachButton.setSelected(true);
        detachButton.setText("Attach");
        
        // Force revalidation
        revalidate();
        repaint();
    }
    
    /**
     * Attaches the panel back to the sidebar.
     */
    private void attachPanel() {
        // Returns at once when nothing is detached, so extra calls do nothing.
        if (!isDetached || detachedFrame == null) {
            return;
        }
        
        // Remove from detached frame first to release the component
        detachedFrame.remove(contentPanel);
        
        // Then add back to the main panel
        add(contentPanel, BorderLayout.CENTER);
        
        // Dispose of the detached frame
        detachedFrame.dispose();
        // Cleared so a later detachPanel builds a fresh frame and the guard above treats the panel
        // as attached.
        detachedFrame = null;
        
        isDetached = false;
        detachButton.setSelected(false);
        detachButton.setText("Detach");
        
        // Force revalidation
        revalidate();
        repaint();
    }
    
    /**
     * Toggles the auto-refresh feature.
     * When enabled, tables will refresh at the interval specified in the config.
     */
    private void toggleAutoRefresh() {
        if (autoRefreshButton.isSelected()) {
            startAutoRefreshTask();
        } else {
            stopAutoRefreshTask();
        }
    }
    
    /**
     * Starts the auto-refresh task.
     */
    private void startAutoRefreshTask() {
        // A running schedule is left alone, so repeated starts do not stack.
        if (autoRefreshTask != null && !autoRefreshTask.isDone()) {
            return;
        }
        
        // Read at each start, in seconds. The first refresh comes one interval after starting, not
        // at once, and a value of 0 or less makes scheduleAtFixedRate throw
        // IllegalArgumentException.
        int interval = config.autoRefreshInterval();
        
        // The scheduler thread only posts to the event thread, where refreshAllTables in turn
        // hands the game reads to the client thread.
        autoRefreshTask = scheduler.scheduleAtFixedRate(
            () -> SwingUtilities.invokeLater(this::refreshAllTables),
            interval,
            interval,
            TimeUnit.SECONDS
        );
        
        log.debug("Auto-refresh started with interval: {}s", interval);
    }
    
    /**
     * Stops the auto-refresh task.
     */
    private void stopAutoRefreshTask() {
        if (autoRefreshTask != null) {
            // cancel(false) lets a run already in progress finish; the field is cleared so the
            // next start schedules anew.
            autoRefreshTask.cancel(false);
            autoRefreshTask = null;
            log.debug("Auto-refresh stopped");
        }
    }
    
    /**
     * Starts the highlight update task.
     * This task updates the position of highlighted objects to ensure they follow moving objects.
     */
    private void startHighlightUpdateTask() {
        if (highlightUpdateTask != null && !highlightUpdateTask.isDone()) {
            return;
        }
        
        // In milliseconds here, unlike the seconds used for auto refresh; a value of 0 or less is
        // rejected in the same way.
        int updateRate = config.highlightUpdateRate();
        
        // Each tick only queues updateHighlightedObjectsPosition on the client thread, the same
        // thread that the mouse handlers use to write the highlight fields.
        highlightUpdateTask = scheduler.scheduleAtFixedRate(
            () -> clientThread.invoke(this::updateHighlightedObjectsPosition),
            updateRate,
            updateRate,
            TimeUnit.MILLISECONDS
        );
        
        log.debug("Highlight update task started with rate: {}ms", updateRate);
    }
    
    /**
     * Stops the highlight update task.
     */
    private void stopHighlightUpdateTask() {
        if (highlightUpdateTask != null) {
            highlightUpdateTask.cancel(false);
            highlightUpdateTask = null;
            log.debug("Highlight update task stopped");
        }
    }
    
    /**
     * Updates the position of highlighted objects based on their latest world location.
     * Called periodically by the highlight update task.
     */
    private void updateHighlightedObjectsPosition() {
        // Both fields are read and replaced within one client-thread task, so a hover clear queued
        // by the mouse handlers lands before or after the whole update, not in between.
        if (selectedObject != null) {
            updateObjectPosition(selectedObject, false);
        }
        
        if (hoveredObject != null) {
            updateObjectPosition(hoveredObject, true);
        }
    }
    
    /**
     * Updates a highlighted object's position based on its current world location.
     * 
     * @param object The highlighted object to update
     * @param isHovered Whether this is the hovered object (vs. selected object)
     */
    private void updateObjectPosition(HighlightedObject object, boolean isHovered) {
        // Only NPC and player highlights move. An NPC is looked for within 5 tiles of its last
        // known spot, so one that moved further or despawned leaves the highlight where it was; a
        // player is found by name wherever they are.
        if (object == null) {
            return;
        }
        
        try {
            // Find the closest NPC with the same ID near the last known location
            if (object.getType() == GameObjectHighlight.NPC) {
                // The search centres on the last stored spot, which each successful tick updates,
                // so the highlight follows a walking NPC as long as it moves at most 5 tiles
                // between ticks.
                NPC npc = findClosestNpcById(object.getId(), object.getWorldLocation(), 5);
                if (npc != null) {
                    updateHighlightedObjectFromNPC(npc, object, isHovered);
                }
            }
            // Try to find the player by name
            else if (object.getType() == GameObjectHighlight.PLAYER) {
                Player player = findPlayerByName(object.getName());
                if (player != null) {
                    updateHighlightedObjectFromPlayer(player, object, isHovered);
                }
            }
            // Other object types keep their position
        } catch (Exception e) {
            log.debug("Error during position update", e);
        }
    }
    
    /**
     * Updates a highlighted object from an NPC's current position.
     * 
     * @param npc The NPC to get position from
     * @param object The object to update
     * @param isHovered Whether this is the hovered object
     */
    private void updateHighlightedObjectFromNPC(NPC npc, HighlightedObject object, boolean isHovered) {
        // Missing positions leave the highlight unchanged. Otherwise a new object carrying the old
        // id, name and type is assigned to the field the overlay reads.
        WorldPoint worldLocation = npc.getWorldLocation();
        LocalPoint localLocation = npc.getLocalLocation();
        
        if (worldLocation == null || localLocation == null) {
            return;
        }
        
        // Create a new object with the updated position but preserve other properties
        HighlightedObject updated = new HighlightedObject(
            object.getId(),
            object.getName(),
            object.getType(),
            worldLocation,
            localLocation
        );
        
        // Update the appropriate variable
        if (isHovered) {
            hoveredObject = updated;
        } else {
            selectedObject = updated;
        }
    }
    
    /**
     * Updates a highlighted object from a player's current position.
     * 
     * @param player The player to get position from
     * @param object The object to update
     * @param isHovered Whether this is the hovered object
     */
    private void updateHighlightedObjectFromPlayer(Player player, HighlightedObject object, boolean isHovered) {
        // Follows the same pattern as the NPC version; the id stays 0, and the name carried over
        // is what the next tick looks up.
        WorldPoint worldLocation = player.getWorldLocation();
        LocalPoint localLocation = player.getLocalLocation();
        
        if (worldLocation == null || localLocation == null) {
            return;
        }
        
        // Create a new object with the updated position but preserve other properties
        HighlightedObject updated = new HighlightedObject(
            0, // Players don't have IDs
            object.getName(),
            object.getType(),
            worldLocation,
            localLocation
        );
        
        // Update the appropriate variable
        if (isHovered) {
            hoveredObject = updated;
        } else {
            selectedObject = updated;
        }
    }
    
    /**
     * Clean up resources when the panel is no longer needed.
     * Call this method when the plugin is shutting down.
     */
    public void shutdown() {
        // The frame is disposed without moving the content back. The tasks are cancelled before
        // shutdownNow stops the worker thread, after which the executor rejects any new schedule.
        if (isDetached && detachedFrame != null) {
            detachedFrame.dispose();
        }
        
        // Remove from overlay manager if added
        enableOverlay(false);
        
        // Cancel scheduled tasks
        stopAutoRefreshTask();
        stopHighlightUpdateTask();
        scheduler.shutdownNow();
    }
}
