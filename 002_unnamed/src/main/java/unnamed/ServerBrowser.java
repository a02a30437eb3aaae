/*
 * Builds and lays out a server list window: a top strip with buttons, filter text and a status
 * line, a scrolling list of servers under it, and a row of sortable column headers beneath the
 * list. Servers arrive through updateServer, which stores those with a ping above zero in
 * allServers and adds the ones that pass serverFilter to shownServers; reapplyFilter rebuilds
 * shownServers from all stored servers. refreshList copies shownServers into sortedServers, sorts
 * them with the ServerSorter whose comparator chain toggleSort swaps, hands them to the list
 * widget, then redoes the button layout and status text. Saved filter options and favorites are
 * read at construction, and every favorite change starts a background RefreshTask. Subclasses
 * supply onJoin and onSelect.
 */
package unnamed;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.apache.log4j.Logger;
import org.lwjgl.input.Keyboard;

/**
 * <p>
 * This class supports a view of the server list. The content and layout of the server list can be 
 * adjusted by a number of different setting controlled by the user.
 * </p>
 */
public abstract class ServerBrowser implements ServerListListener
{
    
    /**
     * This logger handles the messages of the logger instance of the server browser. 
     */
    static final Logger log = Logger.getLogger(ServerBrowser.class);
    
    /**
     * This file holds a list of favorite servers tagged by the user.
     */
    public static final File taggedServersFile = new File("config/tagged_servers.xml");
    
    /**
     * Despite the names, these are comparator chains, not filters: initFilterLists fills each one,
     * sorting starts with allFilterList, and toggleSort later passes other chains to the sorter.
     */
    ArrayList favoriteFilterList = new ArrayList();
    ArrayList pingFilterList = new ArrayList();
    ArrayList fullFilterList = new ArrayList();
    ArrayList emptyFilterList = new ArrayList();
    ArrayList passwordFilterList = new ArrayList();
    ArrayList versionFilterList = new ArrayList();
    ArrayList allFilterList = new ArrayList();
    ArrayList hiddenFilterList = new ArrayList();
    
    /**
     * Created hidden, not resizable and right-aligned; setVisible shows it, and setSize and
     * setPosition size and place it.
     */
    Window window;

    
    private Panel headerPanel;
    private ScrollPane serverScroll;    
    /**
     * Sits inside serverScroll; resizeServerList keeps its width equal to the viewport width.
     */
    ServerListWidget serverList;

    Button joinButton;
    private Button refreshButton;
    Button updateButton;
    Button stopUpdateButton;
    private Button filterButton;
    private Button helpButton;
    private Label filterLabel;
    
    /**
     * Session taken from the game instance; it supplies the server status, version info and the
     * friend comparator's data.
     */
    ConnectionFactory serverSource;
    
    /**
     * Current sort mode and direction: toggleSort reverses when it gets the same mode twice and
     * resets to unreversed when the mode changes.
     */
    PingMode pingMode = PingMode.PING;
    boolean sortReversed = false;
    
    ServerSorter sorter;
    /**
     * Servers that passed serverFilter and have a ping below Integer.MAX_VALUE; refreshList copies
     * it into sortedServers, the list handed to serverList.
     */
    final HashSet shownServers = new HashSet();
    final ArrayList sortedServers = new ArrayList();

    /**
     * Replaced by loadFilterOptions when a saved filter loads, after which filterHandler is
     * pointed at the new object.
     */
    ServerFilter serverFilter = new ServerFilter();
    FilterButtonHandler filterHandler;

    /**
     * Holds only servers whose ping was above zero; reapplyFilter rebuilds shownServers from its
     * values.
     */
    Map allServers = new HashMap(); // server id -> GameServer
    /**
     * Scratch copy of allServers.values() so reapplyFilter can loop over a list by index.
     */
    ArrayList serverSnapshot = new ArrayList();
    
    Panel footerPanel;
    
    Panel bottomPanel;
    
    private Panel columnPanel;

    private ImageWidget lockIcon;
    
    private Label serverNameLabel;
    private Label playersLabel;
    private Label mapLabel;
    private Label pingLabel;
    
    private Button lockCell;
    private Button nameCell;
    private Button playersCell;
    private Button mapCell;
    private Button pingCell;

    ImageWidget nameSortArrow;
    ImageWidget playersSortArrow;
    ImageWidget mapSortArrow;
    ImageWidget pingSortArrow;
    /**
     * Its width offsets the column labels, and its height centers the sort arrows and shifts the
     * texture of a reversed arrow.
     */
    Texture barTexture;

    /**
     * Set to true after each server update and after each list error.
     */
    boolean updated;
    
    /**
     * True until setVisible(true) first runs, which then forces one update even when servers are
     * already shown.
     */
    private boolean firstLoad = true;
    
    Object lock = new Object();
    
    /**
     * Starts empty and is replaced only when loadFavorites reads a non-null list.
     */
    FavoriteList favorites = new FavoriteList();
    
    /**
     * Sized and positioned in the constructor, and hidden whenever the browser window is hidden.
     */
    ProgressDialog progressDialog;
    
    Panel statusPanel;
    private Label statusLabel;
    
    /**
     * Constructs a new server browser instance.
     * 
     * @param context The UI context used to load fonts and images.
     * @param instance The game instance object.
     * @param posX The x-position of the server browser on the screen.
     * @param posY The y-position of the server browser on the screen.
     * @param width The initial width of the server browser.
     * @param height The initial height of the server browser.
     */
    public ServerBrowser( ResourceContext context, GameInstance instance, int posX, int posY, int width, int height )
    {
        // Must be set before initFilterLists, which passes serverSource to the friend comparator.
        serverSource = instance.getSession();
        initFilterLists();
        window = new ServerBrowserWindow(this, null, "Servers", GameContext.getDefaultViewport());
        window.setStyle(window.getDefaultStyle());
        window.setAlignment(Alignment.RIGHT);
        window.setResizable(false);
        window.setVisible(false);
        window.setOpaque( true );
        
        headerPanel = window.addPanel(0, 0);        
        headerPanel.add(GameContext.getWindowBackground(), GameContext.getDefaultInsets());
        
        // The scroll pane never scrolls horizontally and shows a vertical bar only as needed.
        serverList = new ServerListWidget(0, 0, 0, 0, 0, context, instance, this);
        serverScroll = new ScrollPane( serverList, ScrollbarPolicy.NEVER, ScrollbarPolicy.AS_NEEDED );
        serverScroll.setSmoothScrolling( true );
        headerPanel.add(serverScroll);
        
        bottomPanel = headerPanel.addPanel(0, 0);
        
        footerPanel = new Panel();
        bottomPanel.add(footerPanel);

        bottomPanel.add(new BackdropFill(new Color2(0.7f, 0, 0, 0.5f)), GameContext.getDefaultInsets());
        
        joinButton = footerPanel.addButton("Join Server", 0, 0);    
        // Update and Stop Update share Keyboard.KEY_U; layoutButtons keeps only one of them in the panel
        // at a time.
        joinButton.setShortcutKey( Keyboard.KEY_J );
        joinButton.setDefault( true );
        joinButton.setEnabled( false );
        
        refreshButton = footerPanel.addButton("Refresh", 0, 0);    
        refreshButton.setShortcutKey( Keyboard.KEY_R );
        refreshButton.setTooltip( "Perform a quick refresh of servers currently in the servers list", refreshButton, ActionType.MOUSE_OVER );
        
        updateButton = new Button("Update"); 
        footerPanel.add(updateButton);
        updateButton.setShortcutKey( Keyboard.KEY_U );
        updateButton.setTooltip( "Get a new list of servers from the master server list", updateButton, ActionType.MOUSE_OVER );

        // These hand-placed positions are recomputed by layoutButtons at the end of construction.
        refreshButton.setLocation(joinButton.getLocation().x + joinButton.getWidth() + GameContext.getButtonSpacing(), joinButton.getLocation().y);
        updateButton.setLocation(refreshButton.getLocation().x + refreshButton.getWidth() + GameContext.getButtonSpacing(), refreshButton.getLocation().y);
        
        stopUpdateButton = new Button("Stop Update"); 
        footerPanel.add(stopUpdateButton);
        stopUpdateButton.setShortcutKey( Keyboard.KEY_U );
        stopUpdateButton.setTooltip( "Stop getting a new list of servers from the master server list", stopUpdateButton, ActionType.MOUSE_OVER );
        
        helpButton = footerPanel.addButton("Help", 0, 0);            
        helpButton.setTooltip( "Click here for help", helpButton, ActionType.MOUSE_OVER );
        helpButton.setShortcutKey( Keyboard.KEY_H );
        helpButton.setLocation(updateButton.getLocation().x + updateButton.getWidth() + GameContext.getButtonSpacing(), updateButton.getLocation().y);
        
        filterButton = footerPanel.addButton("Filter", 0, 0);        
        filterButton.setTooltip( "Filter servers from the list", filterButton, ActionType.MOUSE_OVER );
        filterButton.setLocation(helpButton.getLocation().x + helpButton.getWidth() + GameContext.getButtonSpacing(), helpButton.getLocation().y);
        
        // Shows the filter's text form; reapplyFilter changes and resizes it when the filter
        // changes.
        filterLabel = footerPanel.addStyledLabel(serverFilter.toString(), GameContext.getDefaultFont(), GameContext.getTextColor(), 0, 0);
        filterLabel.setFocusable( false );
        filterLabel.setOpaque( false );
        filterLabel.setSize(-1, -1);
        filterLabel.setSize(filterLabel.getPreferredSize());
        filterLabel.setLocation(filterButton.getLocation().x + filterButton.getWidth(), filterButton.getLocation().y);        
        
        footerPanel.setSize( footerPanel.getPreferredSize() );
        
        bottomPanel.setSize(bottomPanel.getPreferredSize());

        // The list starts just below the top strip of buttons and status line.
        serverScroll.setLocation(0, bottomPanel.getHeight());
        
        // Must exist before loadFilterOptions runs, since that method calls
        // filterHandler.setFilter.
        filterHandler = new FilterButtonHandler( serverFilter, new FilterChangeHandler(this));
        
        serverSource.getVersionInfo().addListener(new VersionListener(this));

        statusPanel = new Panel();
        statusPanel.add(GameContext.getStatusBackground(), new Insets2( 1, 1, 4 ));
        bottomPanel.add(statusPanel);        
        statusLabel = new Label( "Retrieving server info" );
        statusLabel.setFocusable( false );
        statusPanel.add(statusLabel);
        // Inside the panel's insets, so the panel's preferred size holds the label at its full height.
        statusLabel.setLocation(statusPanel.getInsets().left, statusPanel.getInsets().bottom);
        
        progressDialog = new ProgressDialog(context);
        progressDialog.setSize(progressDialog.getPreferredSize());
        // Centers the dialog in a 1024 by 768 area: a dialog 400 wide and 200 high lands at (312,
        // 284).
        progressDialog.setLocation((1024 - progressDialog.getWidth()) / 2,
                            (768 - progressDialog.getHeight()) / 2);

        // Headers and the button layout come before setSize, which sizes and places the header
        // cells and reads the footer's size.
        createColumnHeaders(context);
        layoutButtons();
        
        setPosition(posX, posY);
        // setSize lays out the panels, the scroll pane and the column widths before any saved
        // filter can trigger refreshList.
        setSize(width, height);
        addListeners();
        // Loads both under the lock, so a refresh that loadFilterOptions starts filters and saves
        // (SaveTask) the loaded favorites, not the default empty list.
        synchronized (lock)
        {
            loadFilterOptions();
            loadFavorites();
        }
    }

    /**
     * Updates the status label with the number of queried servers and how many of them are
     * shown, filtered out or unresponsive.
     */
    protected void updateStatus()
    {
        // Total counts servers in every status bucket; processed counts stored servers plus
        // unresponsive ones. With 10 responded, 2 querying, 3 waiting, 5 unresponsive, 8 stored
        // and 6 shown, the text reads "[Processed 13/20 servers]  -  6 shown, 2 filtered, 5
        // unresponsive.".
        StringBuilder sb = new StringBuilder();
        ServerStatus status = serverSource.getServerStatus();
        int totalServers = status.getRespondedServers().size() + status.getQueryingServers().size() 
                         + status.getWaitingServers().size() + status.getUnresponsiveServers().size();
        int processedServers = allServers.size() + status.getUnresponsiveServers().size();
        sb.append("[Processed ").append(processedServers).append("/").append(totalServers).append(" servers]  -  ");
        sb.append(shownServers.size()).append(" shown, ");
        sb.append(allServers.size() - shownServers.size()).append(" filtered, ");
        sb.append(status.getUnresponsiveServers().size()).append(" unresponsive.");
        statusLabel.setText(sb.toString());
    }

    /**
     * Builds the comparator lists used for sorting the server list.
     */
    private void initFilterLists()
    {
        // Each chain starts with the same favorite, friend and flag comparators, then adds its
        // column's order and ends with DEFAULT_ORDER; hiddenFilterList has no DEFAULT_ORDER and
        // allFilterList has no column order.
        FavoriteComparator favoriteComparator = new FavoriteComparator(this);
        FlagComparator flagComparator = new FlagComparator(this);
        ServerComparator friendComparator;
        
        
        // One instance shared by every chain.
        friendComparator = new ServerComparator(PingMode.FRIEND, serverSource,false);
        pingFilterList.add(favoriteComparator);
        pingFilterList.add(friendComparator);
        pingFilterList.add( flagComparator );
        pingFilterList.add(ServerComparator.PING_ORDER);
        pingFilterList.add(ServerComparator.DEFAULT_ORDER);

        favoriteFilterList.add(favoriteComparator);
        favoriteFilterList.add(friendComparator);
        favoriteFilterList.add( flagComparator );
        favoriteFilterList.add(ServerComparator.FAVORITE_ORDER);
        favoriteFilterList.add(ServerComparator.DEFAULT_ORDER);
        
        emptyFilterList.add(favoriteComparator);
        emptyFilterList.add(friendComparator);
        emptyFilterList.add( flagComparator );
        emptyFilterList.add(ServerComparator.EMPTY_ORDER);
        emptyFilterList.add(ServerComparator.DEFAULT_ORDER);
        
        fullFilterList.add(favoriteComparator);
        fullFilterList.add(friendComparator);
        fullFilterList.add( flagComparator );
        fullFilterList.add(ServerComparator.FULL_ORDER);
        fullFilterList.add(ServerComparator.DEFAULT_ORDER);

        versionFilterList.add(favoriteComparator);
        versionFilterList.add(friendComparator);
        versionFilterList.add( flagComparator );
        versionFilterList.add(ServerComparator.VERSION_ORDER);
        versionFilterList.add(ServerComparator.DEFAULT_ORDER);

        passwordFilterList.add(favoriteComparator);
        passwordFilterList.add(friendComparator);
        passwordFilterList.add( flagComparator );
        passwordFilterList.add(ServerComparator.PASSWORD_ORDER);
        passwordFilterList.add(ServerComparator.DEFAULT_ORDER);

        hiddenFilterList.add(favoriteComparator);
        hiddenFilterList.add(friendComparator);
        hiddenFilterList.add( flagComparator );
        hiddenFilterList.add(ServerComparator.HIDDEN_ORDER);
        
        allFilterList.add(favoriteComparator);
        allFilterList.add(friendComparator);
        allFilterList.add( flagComparator );
        allFilterList.add(ServerComparator.DEFAULT_ORDER);
        
        // Sorting starts with allFilterList until toggleSort supplies another chain.
        sorter = new ServerSorter( allFilterList );
        
    }

    /**
     * Loads the favorites.
     */
    private void loadFavorites()
    {
        // A missing file, a null result or a RuntimeException (including a failed cast) all keep
        // the current favorites; only a non-null load replaces them.
        try
        {
            if (taggedServersFile.exists())
            {
                FavoriteList tagged = (FavoriteList) SettingsSaver.load(taggedServersFile,
                        FavoriteList.FORMAT);
                if (tagged != null)
                {
                    favorites = tagged;
                }
            }
            else
            {
                log.info( new StringBuilder( "File " ).append( taggedServersFile ).append( " does not exist. Using default server favorites." ).toString() );
            }
        }
        catch (RuntimeException ex)
        {
            log.error(ex, ex);
        }
    }

    /**
     * Loads the filter options.
     */
    private void loadFilterOptions()
    {
        // A loaded filter triggers reapplyFilter and refreshList, which touch the filter label,
        // list widget, sorter and layout, so everything they use must already be built.
        try
        {
            if (ServerFilter.FILE.exists())
            {
                ServerFilter loaded;
                loaded = (ServerFilter) SettingsSaver.load(ServerFilter.FILE,
                        ServerFilter.FORMAT);
                if (loaded != null)
                {
                    serverFilter = loaded;
                    // filterHandler was built around the default filter, so it is given the loaded
                    // object to keep both on the same instance.
                    filterHandler.setFilter(serverFilter);
                    reapplyFilter();
                    refreshList();
                }
            }
            else
            {
                log.info( new StringBuilder( "File " ).append( ServerFilter.FILE ).append( " does not exist. Using default server filter options." ).toString() );
                // With no saved file, the default filter takes the session's version only if
                // version info is already present; otherwise it stays as constructed and no
                // refresh starts here.
                if ( serverSource.hasVersionInfo() )
                {
                    serverFilter.setVersion( serverSource.getVersionInfo().getVersion() );
                    filterHandler.setFilter(serverFilter);
                    refreshAsync();
                }
            }
        }
        catch (RuntimeException ex)
        {
            // Errors are logged and construction goes on with whatever filter state had been
            // reached.
            log.error(ex, ex);
        }
    }

    /**
     * Starts a background process
     */
    protected void refreshAsync()
    {
        // A daemon thread, so a running RefreshTask does not keep the JVM alive; yield only hints
        // that the new thread may run first.
        Thread t = new Thread(new RefreshTask(this));
        t.setDaemon(true);
        t.start();
        Thread.yield();
    }

    /**
     * Starts a background process
     */
    protected void pingAllAsync()
    {
        // Same pattern as refreshAsync, running PingAllTask instead.
        Thread t = new Thread(new PingAllTask(this));
        t.setDaemon(true);
        t.start();
        Thread.yield();
    }

    /**
     * Updates the list of servers in the shown servers set.
     */
    protected void reapplyFilter()
    {        
        // The label is resized because its text length changes with the filter.
        filterLabel.setText( serverFilter.toString() );
        filterLabel.setSize(filterLabel.getPreferredSize());

        // Rebuilds shownServers from scratch, so servers that no longer pass the filter drop out;
        // looping over a copied list keeps the loop off the map's live values view.
        serverSnapshot.clear();
        serverSnapshot.addAll( allServers.values() );
        shownServers.clear();
        for ( int i = 0; i < serverSnapshot.size(); i++ )
        {
            final GameServer server = (GameServer) serverSnapshot.get( i );
            addServerIfVisible(server);
        }
        refreshList();
    }

    /**
     * Creates the sortable column headers shown below the server list.
     */
    private void createColumnHeaders( ResourceContext context )
    {
        columnPanel = headerPanel.addPanel(0,0);
        columnPanel.add(GameContext.getHeaderBackground(), GameContext.getDefaultInsets());
        
        Font2 font = context.getFont(FontIds.HEADER);
        Color2 color = GameContext.getTextColor();        
        
        serverNameLabel = new Label( "Server name", font, color);
        playersLabel = new Label( "Players", font, color);
        mapLabel = new Label( "Map", font, color);
        pingLabel = new Label( "Ping", font, color);
        
        playersLabel.setAlignment(Alignment.RIGHT);
        mapLabel.setAlignment(Alignment.RIGHT);
        pingLabel.setAlignment(Alignment.RIGHT);
        
        barTexture = GameContext.getSortArrowIcon();
        
        // Each column is a button holding a label and a sort arrow: the arrow sits at x 0 and the
        // label starts just past the arrow texture's width, until setSize right-aligns the
        // players, map and ping labels.
        nameCell = new Button( "");
        nameCell.add(serverNameLabel);
        
        // Alpha 0 hides an arrow; alpha is raised to 1 only before the ping arrow is created.
        ImageOptions barOptions = new ImageOptions();
        barOptions.alpha = 0;
        
        nameSortArrow = new ImageWidget(barTexture, barOptions);     
        nameCell.add(nameSortArrow);
        
        serverNameLabel.setLocation(barTexture.getWidth(),0);
        columnPanel.add(nameCell);
        
        playersCell = new Button("");
        playersCell.add(playersLabel);
        
        playersLabel.setLocation(barTexture.getWidth(),0 );

        playersSortArrow = new ImageWidget(barTexture, barOptions);                
        playersCell.add(playersSortArrow);
        
        playersLabel.setLocation(barTexture.getWidth(),0 );

        
        columnPanel.add(playersCell);
        
        mapCell = new Button("");
        mapCell.add(mapLabel);
        
        mapLabel.setLocation(barTexture.getWidth(),0 );

        mapSortArrow = new ImageWidget(barTexture, barOptions);     
        mapCell.add(mapSortArrow);

        columnPanel.add(mapCell);
        
        pingCell = new Button("");    
        pingCell.add(pingLabel);
        
        pingLabel.setLocation(barTexture.getWidth(),0 );

        barOptions.alpha = 1;

        pingSortArrow = new ImageWidget(barTexture, barOptions);
        pingCell.add(pingSortArrow);

        
        columnPanel.add(pingCell);
        
        // The lock column shows an icon and, unlike the other four cells, gets no sort listener
        // below.
        Texture lock = context.loadTexture("images/altitude_ui_images/server_list/lock_tiny.png");
        lockIcon = new ImageWidget(lock, 1.f);        
        
        lockCell = new Button("");
        lockCell.add(lockIcon);
        
        columnPanel.add(lockCell);
        
        nameCell.addListener(new NameColumnListener(this));
        mapCell.addListener(new MapColumnListener(this));
        playersCell.addListener(new PlayersColumnListener(this));
        pingCell.addListener(new PingColumnListener(this));

    }

    /**
     * Invoked when the user wants to sort the servers. 
     * 
     * @param mode The ping mode used for sorting.
     * @param bar The sort indicator of the clicked column.
     * @param normal The comparators used for the normal order.
     * @param reverse The comparators used for the reversed order.
     */
    void toggleSort( PingMode mode, ImageWidget bar, Collection normal, Collection reverse)
    {

        // All four arrows are hidden first, then only the clicked one is shown.
        clearSortIndicators();
        // With the initial PING mode, a first call with PingMode.PING sorts reversed, while any
        // other mode starts unreversed.
        if (pingMode == mode)
        {
            sortReversed = !sortReversed;
        }
        else
        {
            pingMode = mode;
            sortReversed = false;
        }
        
        if (sortReversed)
        {
            // A reversed arrow is drawn flipped, with its texture offset moved down by the
            // texture's height.
            bar.getOptions().alpha = 1;
            bar.getOptions().flipped = true;
            bar.getOptions().textureOffset.y =  barTexture.getHeight();
            bar.setOptions(bar.getOptions());
            bar.setSize(bar.getPreferredSize());                
            // refreshList below re-sorts shownServers with the newly set comparators.
            sorter.setComparators(reverse);
        }
        else
        {
            bar.getOptions().alpha = 1;
            bar.getOptions().flipped = false;
            bar.getOptions().textureOffset.y = 0;
            bar.setOptions(bar.getOptions());
            bar.setSize(bar.getPreferredSize());                
            sorter.setComparators(normal);
        }

        refreshList();
    }

    protected void clearSortIndicators()
    {
        nameSortArrow.getOptions().alpha = 0;
        playersSortArrow.getOptions().alpha = 0;
        mapSortArrow.getOptions().alpha = 0;
        pingSortArrow.getOptions().alpha = 0;
    }

    private void addListeners()
    {        
        // The update button and the progress dialog's hide button both also get a
        // ButtonToggleListener.
        joinButton.addListener(new JoinButtonListener(this));        
        serverList.addListener(new ServerSelectionListener(this));        
        refreshButton.addListener(new RefreshButtonListener(this));
        updateButton.addListener(new UpdateButtonListener(this));
        stopUpdateButton.addListener(new StopUpdateButtonListener(this));
        filterButton.addListener(new FilterButtonListener(this));        
        helpButton.addListener(new HelpButtonListener(this));
        updateButton.addListener(new ButtonToggleListener(this));
        progressDialog.hideButton.addListener(new ButtonToggleListener(this));
    }

    /**
     * Same result as isWindowShown.
     */
    public boolean isVisibleWindow()
    {
        return window.isVisible();
    }

    /**
     * Sets the visibility of the server browser
     */
    public void setVisible( boolean visible )
    {
        if ( visible )
        {
            window.setVisible( true );
            if ( serverSource != null )
            {
                // This browser receives server status events only while shown; hiding removes it
                // again.
                serverSource.getServerStatus().addListener( this );
            }
            // firstLoad forces one update the first time the window opens; after that an update
            // fires only when no server is shown.
            if ( shownServers.size() <= 0 || firstLoad )
            {
                // there is nothing on the server list yet so request
                // a fresh update from the server
                firstLoad = false;
                updateButton.doClick();                
            }
        }
        else
        {
            window.setVisible( false );
            progressDialog.setVisible( false );
            // Hiding also stops any running update and hides the progress dialog.
            serverSource.getServerStatus().stopUpdate();
            serverSource.getServerStatus().removeListener( this );
        }
    }
    
    public void onError( ServerListError error )
    {
        // Every error marks the browser updated, but only connection or parse failures open an
        // error dialog.
        updated = true;
        if ( error.isConnectionFailed() || error.isParseFailed() )
        {
            new ErrorDialog( window, "Error retrieving server list.", "Error", MessageType.ERROR );
        }
    }
    
    public void updateServer(GameServer server)
    {
        try
        {            
            // A missing country maps to the empty string before the flag lookup.
            String country = server.getCountry();            
            if ( country == null )
            {
                country = "";
            }
            server.setFlag(GameContext.getFlags().getFlag( country));
            
            // Servers with a ping of zero or below are neither stored nor shown, though updated is
            // still set.
            if (server.getPing() > 0)
            {
                allServers.put(server.getId(), server);
                // New entries reach the visible list only when refreshList next runs.
                addServerIfVisible(server);
            }
            updated = true;
        }
        catch (Exception ex)
        {
            // Any exception is logged together with the server and swallowed, so the caller's
            // later updates still go through.
            log.error("Failed to update game server: " + server);
            log.error(ex, ex);
        }        
    }
    
    private void addServerIfVisible(GameServer server)
    {   
        // A ping of Integer.MAX_VALUE keeps the server out of the shown set.
        if (server.getPing() < Integer.MAX_VALUE)
        {
            if (!serverFilter.isFiltered(server))
            {
                // HashSet.add keeps an existing equal element, so removing first makes the set
                // hold the newer server object.
                shownServers.remove(server);
                shownServers.add(server);
            }
        }
    }

    void refreshList()
    {
        // After sorting, the list widget is resized to its new preferred height, the Update or
        // Stop Update slot is laid out again and the status text is recomputed.
        sortedServers.clear();
        sortedServers.addAll(shownServers);
        Collections.sort( sortedServers, sorter );
        serverList.setServers( sortedServers );
        resizeServerList();
        layoutButtons();
        updateStatus();
    }

    /**
     * This method indicates whether the server browser is visible.
     * 
     * @return Returns true if visible, otherwise false.
     */
    public boolean isWindowShown()
    {
        return window.isVisible();
    }

    /**
     * This method will be triggered when the user decides to join a server.
     */
    public abstract void onJoin();

    /**
     * This method will be triggered when the user selects a server.
     */
    public abstract void onSelect(GameServer server);

    /**
     * The filter controls.
     */
    public FilterButtonHandler getFilter()
    {
        return filterHandler;
    }

    public Window getWindow()
    {
        return window;
    }

    public void setPosition(int x, int y)
    {
        window.setLocation(x, y);
    }

    void layoutButtons()
    {
        // Layout all the buttons so there are no gaps
        int currentX = 0;
        int currentY = 0;

        // Packs the buttons left to right at y 0, each at the previous x plus that button's width
        // plus button spacing: with a 100-wide join button and spacing 5, refresh lands at x 105.
        joinButton.setLocation(currentX, currentY);
        currentX += joinButton.getWidth() + GameContext.getButtonSpacing();
        refreshButton.setLocation(currentX, currentY);
        currentX += refreshButton.getWidth() + GameContext.getButtonSpacing();
        // Both are removed and one is re-added, so afterwards the footer holds exactly one of
        // them.
        footerPanel.remove(stopUpdateButton);
        footerPanel.remove(updateButton);        
        if (serverSource.getServerStatus().isUpdating())
        {
            stopUpdateButton.setLocation(currentX, currentY);
            footerPanel.add(stopUpdateButton);
            currentX += stopUpdateButton.getWidth() + GameContext.getButtonSpacing();
        }
        else
        {
            updateButton.setLocation(currentX, currentY);
            footerPanel.add(updateButton);
            currentX += updateButton.getWidth() + GameContext.getButtonSpacing();
        }
        helpButton.setLocation(currentX, currentY);
        currentX += helpButton.getWidth() + GameContext.getButtonSpacing();
        filterButton.setLocation(currentX, currentY);
        currentX += filterButton.getWidth() + GameContext.getButtonSpacing();
        filterLabel.setLocation(currentX, currentY);
        currentX += filterLabel.getWidth() + GameContext.getButtonSpacing();
    }
    
    public void setSize( int width, int height )
    {
        window.setSize( width, height );
        // The header panel fills the window's content area, and every width below follows it.
        headerPanel.setSize( window.getContentSize() );
        columnPanel.setSize(headerPanel.getWidth(), columnPanel.getPreferredSize().height );
        
        // The status line goes beneath the filter controls when they are inside bottomPanel,
        // otherwise beneath the footer buttons.
        if (bottomPanel.getChildren().contains(filterHandler))
        {
            statusPanel.setLocation(0, filterHandler.getLocation().y + filterHandler.getHeight());
        }
        else
        {
            statusPanel.setLocation(0, footerPanel.getLocation().y + footerPanel.getHeight() );
        }
        statusPanel.setSize(headerPanel.getWidth(), statusPanel.getPreferredSize().height);
        bottomPanel.setSize(headerPanel.getWidth(), bottomPanel.getPreferredSize().height);
        footerPanel.setSize(headerPanel.getWidth(), footerPanel.getPreferredSize().height);
        // The label fills the status panel's inner area.
        statusLabel.setSize( statusPanel.getInnerSize() );
        
        // The scroll pane gets the content height minus the top strip and the header row, and sits
        // just below the strip.
        Dimension size = new Dimension(window.getContentSize());
        size.height -= bottomPanel.getHeight()+ columnPanel.getHeight();
        serverScroll.setSize(size);
        serverScroll.setLocation(0, bottomPanel.getHeight() );
        
        // The list width is set from the viewport before the column widths are derived from it.
        resizeServerList();
        
        // Header cells split the viewport width 3.5, 51, 14.5, 21.5 and 9.5 percent, summing to
        // 100: at 800 pixels they get 28, 408, 116, 172 and 76.
        int totalWidth = serverList.getViewportSize().width;
        int w1 = (int)Math.round(totalWidth * 0.035);
        lockCell.setSize( w1, nameCell.getPreferredSize().height);
        
        int w2 = (int)Math.round(totalWidth * 0.510);
        nameCell.setSize( w2, nameCell.getPreferredSize().height);
        
        int w3 = (int)Math.round(totalWidth * 0.145);
        playersCell.setSize( w3, playersCell.getPreferredSize().height);

        int w4 = (int)Math.round(totalWidth * 0.215);
        mapCell.setSize( w4, mapCell.getPreferredSize().height);

        int w5 = (int)Math.round(totalWidth * 0.095);
        pingCell.setSize( w5, pingCell.getPreferredSize().height);
        
        // List columns use the same shares of the viewport width minus 16: at 800 that is 784,
        // giving 27, 400, 114, 169 and 74.
        w1 = serverList.getViewportSize().width - 16;
        w1 = (int)Math.round(w1 * 0.035);
        w2 = serverList.getViewportSize().width - 16;
        w2 = (int)Math.round(w2 * 0.510);
        w3 = serverList.getViewportSize().width - 16;
        w3 = (int)Math.round(w3 * 0.145);
        w4 = serverList.getViewportSize().width - 16;
        w4 = (int)Math.round(w4 * 0.215);
        w5 = serverList.getViewportSize().width - 16;
        w5 = (int)Math.round(w5 * 0.095);
        serverList.setColumnWidths( w1, w2, w3, w4, w5 );
        
        // The icon is centered in the lock cell, the arrows are centered vertically at x 0, and
        // the players, map and ping labels are right-aligned at inner width minus label width.
        lockIcon.setLocation((lockCell.getInnerSize().width - lockIcon.getWidth()) / 2,
                (lockCell.getInnerSize().height - lockIcon.getHeight()) / 2);

        nameSortArrow.setLocation(0, (nameCell.getInnerSize().height - barTexture.getHeight()) / 2);
        playersSortArrow.setLocation(0, (playersCell.getInnerSize().height - barTexture.getHeight()) / 2);
        mapSortArrow.setLocation(0, (mapCell.getInnerSize().height - barTexture.getHeight()) / 2);
        pingSortArrow.setLocation(0, (pingCell.getInnerSize().height - barTexture.getHeight()) / 2);
        
        playersLabel.setLocation( playersCell.getInnerSize().width - playersLabel.getWidth(), 0 );
        mapLabel.setLocation( mapCell.getInnerSize().width - mapLabel.getWidth(), 0 );
        pingLabel.setLocation( pingCell.getInnerSize().width - pingLabel.getWidth(), 0 );
        
        
        // The header row sits directly under the scroll pane, with cells placed left to right and
        // no gaps: lock, name, players, map, ping.
        columnPanel.setLocation(0, serverScroll.getLocation().y + serverScroll.getHeight() );
        lockCell.setLocation(0, 0);
        nameCell.setLocation(lockCell.getLocation().x + lockCell.getWidth(), lockCell.getLocation().y);
        playersCell.setLocation(nameCell.getLocation().x + nameCell.getWidth(), nameCell.getLocation().y);
        mapCell.setLocation(playersCell.getLocation().x + playersCell.getWidth(), playersCell.getLocation().y);
        pingCell.setLocation(mapCell.getLocation().x + mapCell.getWidth(), mapCell.getLocation().y);

        
    }

    private void resizeServerList()
    {
        // Width follows the viewport and height the widget's preferred height, so the vertical
        // scrollbar appears only when the rows are taller than the view.
        serverList.setSize(serverList.getViewportSize().width, serverList.getPreferredSize().height);        
    }
    
    /**
     * Adds the given server to the favorite server list.
     */
    public void addFavorite(GameServer server)
    {
        // Each favorite change in this group starts a background RefreshTask instead of re-sorting
        // on the calling thread.
        favorites.add(server);
        refreshAsync();
    }
    
    /**
     * Indicates whether the given server is in the favorite server list.
     */
    public boolean isFavorite(GameServer server)
    {
        return favorites.contains(server);
    }
    
    /**
     * Removes the given server from favorite server list.
     */
    public void removeFavorite(GameServer server)
    {
        favorites.remove(server);
        refreshAsync();
    }

    public void toggleFavorite(GameServer server)
    {
        favorites.toggle(server);
        refreshAsync();
    }

    public boolean isFavoriteHidden(GameServer server)
    {
        return favorites.isHidden(server);
    }

    public void unhideFavorite(GameServer server)
    {
        favorites.unhide(server);
        refreshAsync();
    }
    
    
}
