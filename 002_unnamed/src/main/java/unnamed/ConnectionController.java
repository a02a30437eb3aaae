/*
 * Runs the client's screen and connection flow: it holds the active GameState plus the dialogs for
 * the internet check, update check, connecting, server creation and auto-join, and the main menu
 * that onConnect creates and onDisconnect drops. Startup goes from connect to an update check,
 * whose handleVersionResponse either starts an update or startServerConnection, which registers
 * this object on the session channel so onConnect and onDisconnect arrive. tick does the per-frame
 * work: UI updates, polling server creation, applying a disconnect deferred from the menu's owner
 * thread, auto-join upkeep and music, then the state. render and onInput route drawing and input
 * between the state, the UI layer, the panels and the overlay. The cancel methods keep each dialog
 * field and the session's current or next server in step by closing the dialog and nulling its
 * field.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;
import org.lwjgl.input.Keyboard;

public class ConnectionController
implements ClientCallbacks, ScreenLifecycle, VaporConnectionListener, Refreshable {
    private static final Logger log = Logger.getLogger(ConnectionController.class);

    /**
     * Set only in standalone mode. connectToServer and startAutoJoin skip their dialogs while it
     * is null, and showConnecting and connect need it to be set.
     */
    private AppContext application;
    private LoginPanel loginPanel;
    /**
     * Null means there is no menu session. toggleMenu, selectAdjacentTutorial and the menu key
     * then quit instead of opening a menu.
     */
    MainMenuScreen mainMenu;
    /**
     * When true, handleDisconnect shows no dialog. onConnect sets it back to false.
     */
    private boolean disconnectNotified;
    private NotificationManager hud;
    private KeyboardController overlay;
    GameInstance client;
    GameScreen playScreen;
    /**
     * The screen that tick, render and onInput delegate to. The menu, update, loading and play
     * screens all replace it through setState.
     */
    private GameState state;
    private boolean connected;
    /**
     * Each dialog field is non-null only while its dialog is open. The matching cancel or hide
     * method deactivates the dialog and nulls the field.
     */
    private TaskDialog connectionCheck;
    private TaskDialog updateCheck;
    TaskDialog connectTask;
    private TaskDialog autoJoinTask;
    /**
     * GameClock time of the last join request sent for auto-join. checkAutoJoin compares against
     * it to space out resends.
     */
    private double lastStatusUpdate;
    /**
     * Holds WeakReferences to ScreenLifecycle objects, so entries whose listener has been
     * collected read as null and are removed by broadcast.
     */
    private ArrayList listeners = new ArrayList();

    /**
     * Created on first use and reused for every later disconnection warning.
     */
    private ErrorDialog warningDialog;
    /**
     * Non-null while the screenshot notice is on screen. tick hides it once fadeTimer finishes.
     */
    private Window screenshotDialog;

    /**
     * playScreen is always created, but the UI helpers only exist in standalone mode.
     */
    public ConnectionController(GameInstance gameInstance) {
        this.client = gameInstance;
        if (gameInstance.isStandalone()) {
            this.application = AppContext.getInstance();
            this.application.initialize();
            this.hud = new NotificationManager(gameInstance.getGameContext());
            this.overlay = new KeyboardController(gameInstance.getUpdater());
        }
        // GameScreen is given this controller and is created last, after the standalone helpers.
        this.playScreen = new GameScreen(this);
    }

    /**
     * Both helpers may be absent: mainMenu before onConnect, hud outside standalone mode.
     */
    public void shutdown() {
        if (this.mainMenu != null) {
            this.mainMenu.close();
        }
        if (this.hud != null) {
            this.hud.clearAll();
        }
    }

    /**
     * The internet-check dialog stays open until hideConnecting closes it.
     */
    public void showConnecting() {
        this.showMainMenu();
        InternetCheckHandler handler = new InternetCheckHandler(this);
        this.connectionCheck = new TaskDialog(this.application.getActiveWindow(), handler, "Checking For Internet Connection", "Resolving DNS entries ...");
    }

    /**
     * address only supplies the host named in the dialog text. The port shown is the local UDP
     * server port from the options.
     */
    public void connect(Address address) {
        this.showMainMenu();
        UpdateCheckHandler handler = new UpdateCheckHandler(this);
        String title = "Checking For Updates";
        String message = "Update Server: " + address.getHost() + "\n";
        message = message + "Local Port: " + this.getClient().getOptions().getServerPort().getPort() + " (UDP)";
        this.updateCheck = new TaskDialog(this.application.getActiveWindow(), handler, title, message);
    }

    /**
     * Responses are acted on only while the update dialog is visible. Outcomes: a connection
     * problem opens its dialog and starts no login, any other failure shows an error and builds
     * the login panel without starting it, a matching resource version starts login, and a
     * different version starts an update. updateCheck must already exist, so connect must have
     * run.
     */
    public void handleVersionResponse(VersionResponse response) {
        log.info(new StringBuilder().append("onVersionResponse: ").append(response).toString());
        if (this.updateCheck.getWindow().isVisible()) {
            this.updateCheck.setActive(false);
            if (response.isFailure()) {
                if (response.isConnectionProblem()) {
                    ConnectionProblemDialog connectionProblemDialog = new ConnectionProblemDialog(null, this.getClient(), true);
                    connectionProblemDialog.setVisible(true);
                    connectionProblemDialog.activate();
                } else {
                    new ErrorDialog(this.application.getActiveWindow(), response.getErrorMessage(), "Update Check Failed", MessageType.ERROR);
                    this.startServerConnection(false);
                }
            } else {
                ConfigVersion configVersion = ConfigVersion.parse(response.getVersion());
                if (this.getClient().getResourceVersion().equals(configVersion)) {
                    log.info("Update check complete; up to date!");
                    this.startServerConnection(true);
                } else {
                    log.info("Updates needed; initiating update process...");
                    this.startUpdate(configVersion);
                }
            }
        } else {
            log.info("extraneous version response");
        }
    }

    /**
     * The update state becomes the current state before it starts, so tick drives it from then on.
     */
    private void startUpdate(ConfigVersion configVersion) {
        UpdateSource updateSource = this.getClient().getClientSettings().getUpdateSource();
        UpdateState updateState = new UpdateState(this, updateSource, configVersion);
        this.setState(updateState);
        updateState.start();
    }

    /**
     * Registering on the channel is what delivers onConnect and onDisconnect here. The loginPanel
     * built here is the one that onDisconnect closes and that handleDisconnect uses as the parent
     * window.
     */
    public void startServerConnection(boolean autoStart) {
        ConnectionFactory serverSession = this.client.getSession();
        serverSession.getChannel().addListener(this);
        this.loginPanel = new LoginPanel(serverSession, this);
        if (autoStart) {
            this.loginPanel.start();
        }
    }

    private void setState(GameState gameState) {
        this.state = gameState;
    }

    /**
     * Despite the name, this brings the menu up through updateAll and re-shows the auto-join
     * dialog. resume does the reverse.
     */
    public void pause() {
        if (this.mainMenu != null) {
            this.mainMenu.updateAll();
        }
        if (this.autoJoinTask != null) {
            Window window = this.application.getActiveWindow();
            this.autoJoinTask.setActive(true);
            if (window != null) {
                window.activate();
            }
        }
    }

    /**
     * Suspends the menu and hides the auto-join dialog without cancelling the auto-join itself.
     */
    public void resume() {
        if (this.mainMenu != null) {
            this.mainMenu.suspend();
        }
        if (this.autoJoinTask != null) {
            this.autoJoinTask.setActive(false);
        }
    }

    /**
     * With no menu session this quits. Otherwise wasMenuOpen is read before disconnect, because
     * disconnect reloads the menu. next picks the following tutorial: with 5 tutorials, index 2
     * gives 3, and index 4 gives 5, which equals size and clears the selection.
     */
    public void selectAdjacentTutorial(TutorialInfo tutorialInfo, boolean next) {
        if (this.mainMenu == null) {
            this.client.onQuit();
        } else {
            boolean wasMenuOpen = this.isMenuOpen();
            this.disconnect(null);
            if (!wasMenuOpen && this.mainMenu.getListPanel().isVisible()) {
                int index = MapRegistry.TRAINING_MAPS.indexOf(tutorialInfo);
                if (index == -1) {
                    this.mainMenu.getListPanel().selectNone();
                } else {
                    // With next false the target is the same index, so the tutorial just played is
                    // selected again.
                    int target = index + (next ? 1 : 0);
                    if (target == MapRegistry.TRAINING_MAPS.size()) {
                        this.mainMenu.getListPanel().selectNone();
                    } else {
                        TutorialInfo nextTutorial = (TutorialInfo)MapRegistry.TRAINING_MAPS.get(target);
                        this.mainMenu.getListPanel().select(nextTutorial);
                    }
                }
            }
        }
    }

    /**
     * Unlike showMainMenu, this swaps the state without calling pause.
     */
    public void show(GameState gameState) {
        this.setState(gameState);
    }

    /**
     * pause runs first, so the menu and any auto-join dialog come up together with the menu state.
     */
    public void showMainMenu() {
        this.pause();
        this.setState(new MainMenuState(this));
    }

    /**
     * A 1.5-second countdown for the screenshot notice. render uses its value for the text effect
     * and tick hides the notice when it finishes.
     */
    private Countdown fadeTimer = new Countdown(Ticks.fromSeconds(1.5f), true);
    private ScalableGroup fadeEffect;
    /**
     * While true, tick calls pollCreateServer on every frame.
     */
    private boolean waitingForRemoteIp;
    private double serverRequestTime;
    private TaskDialog serverCreateTask;

    /**
     * A server on a public address is joined at once as a type-1 server record with its secret
     * code. Otherwise a modal dialog opens and tick polls until the remote IP appears or the wait
     * times out.
     */
    public void createServer(ActiveServer activeServer) {
        if (activeServer.getSettings().isPublicAddress()) {
            GameServer gameServer = new GameServer();
            gameServer.setType(1);
            gameServer.setAddress(activeServer.getAddress());
            gameServer.setName(activeServer.getSettings().getName());
            this.joinServer(gameServer, activeServer.getSettings().getSecretCode());
        } else {
            log.info("Waiting for 'Remote IP' of local server...");
            this.serverRequestTime = GameClock.now();
            this.waitingForRemoteIp = true;
            CreateServerHandler handler = new CreateServerHandler(this);
            this.serverCreateTask = new TaskDialog(AppContext.getInstance().getActiveWindow(), handler, "Creating Altitude Server", "Acquiring remote IP ...");
            this.serverCreateTask.getWindow().setModal(true);
        }
    }

    /**
     * Stops the polling and closes the creation dialog. Further calls only clear the flag again.
     */
    private void cancelCreateServer() {
        this.waitingForRemoteIp = false;
        if (this.serverCreateTask != null) {
            this.serverCreateTask.setActive(false);
            this.serverCreateTask = null;
        }
    }

    /**
     * Needs mainMenu to be non-null. If the menu session is gone, creation is abandoned. Once a
     * remote address exists, the join goes through connectAndJoin, which also stops the polling.
     * Otherwise the wait continues until the timeout: requested at 1000, a poll at 6000 keeps
     * waiting, but one at 6001 has elapsed 5001 and fails.
     */
    private void pollCreateServer() {
        ActiveServer activeServer = this.mainMenu.getSession();
        if (activeServer == null) {
            this.cancelCreateServer();
            return;
        }
        if (activeServer.getRemoteAddress() != null) {
            GameServer gameServer = new GameServer();
            gameServer.setType(1);
            gameServer.setAddress(activeServer.getAddress());
            gameServer.setName(activeServer.getSettings().getName());
            this.joinServer(gameServer, activeServer.getSettings().getSecretCode());
        } else {
            double elapsed = GameClock.now() - this.serverRequestTime;
            // Measured in the same units as GameClock.now, counted from createServer.
            if (elapsed > 5000.0) {
                new ErrorDialog(AppContext.getInstance().getActiveWindow(), "No response from Master Server", "Create Server Failed", MessageType.ERROR);
                // Both the menu reload and resetConnection run on timeout, and resetConnection
                // also clears the polling flag.
                this.mainMenu.reload();
                this.resetConnection();
            }
        }
    }

    /**
     * Checks run in this order: a pending auto-join to the same address only raises its dialog,
     * the current or hosted server resumes, and anything else gets a new join. Needs mainMenu to be
     * non-null.
     */
    public void tryJoinServer(GameServer gameServer) {
        GameSession gameSession = this.client.getGameSession();
        boolean isCurrent = gameSession.getCurrentServer() != null && gameSession.getCurrentServer().getAddress().equals(gameServer.getAddress());
        boolean isNext = gameSession.getNextServer() != null && gameSession.getNextServer().getAddress().equals(gameServer.getAddress());
        boolean isHosted = this.mainMenu.getSession() != null && ThreadUtil.equal(this.mainMenu.getSession().getRemoteAddress(), gameServer.getAddress());
        if (isNext) {
            log.info(new StringBuilder().append("Already auto-joining server ").append(gameServer.getAddress()).append("...").toString());
            if (this.autoJoinTask != null && this.autoJoinTask.isActive()) {
                this.autoJoinTask.getWindow().activate();
            }
        } else if (isCurrent || isHosted) {
            log.info(new StringBuilder().append("Already connected to server ").append(gameServer.getAddress()).append("; resuming game").toString());
            this.resume();
        } else {
            // Private servers ask for the secret code first. Public ones join with an empty
            // password.
            if (gameServer.isPrivate()) {
                this.showPrivateServerPrompt(gameServer);
            } else {
                this.joinServer(gameServer, "");
            }
        }
    }

    /**
     * Builds a modal prompt for the secret code. Rows are placed from the top down, each 8 below
     * the last: buttons at y 8, then the code row, then the hint. With 20-high buttons the code
     * row sits at 36; with a 20-high code panel the hint sits at 64; with a 16-high hint the
     * window height is 64 + 16 + 8 = 88 plus the frame height.
     */
    public void showPrivateServerPrompt(GameServer gameServer) {
        Window window = new Window(null, "Private Server");
        window.setModal(true);
        Panel panel = window.createPanel(0, 0);
        panel.add(GameContext.getHealthBar(), GameContext.getCamera());
        Label hintLabel = panel.addLabel("To join this server you must know its secret code.", 0, 0);
        Label codeLabel = panel.addLabel("Secret Code: ", 0, 0);
        TextField codeField = new TextField("000000000000000000000000000", GameContext.getLevelData());
        Panel passwordPanel = new SecretCodePanel(this, codeField);
        panel.add(passwordPanel);
        passwordPanel.add(codeField);
        passwordPanel.add(UiStyle.fieldBackground(), new Insets2(0, 0, 2));
        // The panel takes its preferred size while the placeholder text is still in the field. The
        // field is emptied only afterwards.
        passwordPanel.setSize(passwordPanel.getPreferredSize());
        codeField.setText("");
        Button okButton = panel.addButton("OK", 0, 0);
        okButton.setShortcutKey(Keyboard.KEY_O);
        Button cancelButton = panel.addButton("Cancel", 0, 0);
        cancelButton.setShortcutKey(Keyboard.KEY_A);
        okButton.setDefault(true);
        cancelButton.setCancel(true);
        PrivateServerJoinHandler joinHandler = new PrivateServerJoinHandler(this, window, codeField, gameServer);
        okButton.addListener(joinHandler);
        cancelButton.addListener(new CloseDialogHandler(this, window));
        int width = 482;
        int margin = 8;
        int y = margin;
        // The width of 482 includes the frame. The buttons sit 8 to either side of the centre of
        // the inner width.
        int innerWidth = width - window.getFrameSize().width;
        okButton.setLocation(innerWidth / 2 - okButton.getWidth() - margin, y);
        cancelButton.setLocation(innerWidth / 2 + margin, y);
        int codeRowY = y + (okButton.getHeight() + margin);
        codeLabel.setLocation(margin, codeRowY);
        passwordPanel.setLocation(margin + codeLabel.getWidth(), codeRowY);
        int hintRowY = codeRowY + (passwordPanel.getHeight() + margin);
        hintLabel.setLocation(margin, hintRowY);
        window.setSize(width, hintRowY + (hintLabel.getHeight() + margin) + window.getFrameSize().height);
        // Centres the window on a 1024 by 768 screen.
        window.setLocation((1024 - window.getWidth()) / 2, (768 - window.getHeight()) / 2);
        panel.setFont(window.getFont());
        window.setVisible(true);
        window.activate();
        codeField.requestFocus();
    }

    /**
     * Closes the create and connect dialogs and forgets the current server. In a standalone
     * test-level run it then quits.
     */
    public void resetConnection() {
        this.cancelCreateServer();
        this.cancelConnect();
        this.client.getGameSession().setCurrent(null, null);
        if (this.client.isStandalone() && this.client.hasTestLevel()) {
            this.client.onQuit();
        }
    }

    /**
     * Always notifies the connection handler of the join.
     */
    public void joinServer(GameServer gameServer, String password) {
        this.connectAndJoin(gameServer, password, true);
    }

    /**
     * Stale dialogs go first, then the new server is recorded in place of the old one. (Not
     * resetConnection: a test-level run would quit there before it joined.)
     */
    public void connectAndJoin(GameServer gameServer, String password, boolean notify) {
        this.cancelCreateServer();
        this.cancelConnect();
        this.client.getGameSession().setCurrent(gameServer, password);
        this.connectToServer(gameServer);
        if (notify) {
            // With notify false, the connect dialog still opens but the connection handler is not
            // told about the join.
            this.client.getConnectionHandler().notifyJoin(gameServer.getAddress(), password);
        }
    }

    /**
     * Does nothing without the UI layer. Any earlier connect dialog is replaced by a modal one,
     * and the server list is suspended if it is showing. onWorldChange or cancelConnect closes the
     * dialog later.
     */
    public void connectToServer(GameServer gameServer) {
        if (this.application != null) {
            this.cancelConnect();
            ConnectHandler handler = new ConnectHandler(this, gameServer);
            String title = "Connecting to " + gameServer.getName();
            this.connectTask = new TaskDialog(this.application.getActiveWindow(), handler, title);
            this.connectTask.getWindow().setModal(true);
            if (this.mainMenu != null && this.mainMenu.getListPanel().isVisible()) {
                this.mainMenu.suspend();
            }
        }
    }

    /**
     * The reason string is matched exactly. A missing secret code reopens the prompt, a full
     * server offers auto-join with the same password, and anything else shows an error. The
     * connect dialog is closed in every case.
     */
    public void showJoinFailure(GameServer gameServer, String password, String reason) {
        this.cancelConnect();
        Window window = AppContext.getInstance().getActiveWindow();
        String title = "Failed to join " + gameServer.getName();
        String message = "Reason: " + reason;
        if (reason.equals("Private Server requires Secret Code")) {
            this.showPrivateServerPrompt(gameServer);
        } else if (reason.equals("Server is full")) {
            AutoJoinPromptHandler handler = new AutoJoinPromptHandler(this, gameServer, password);
            String text = message + "\n\n";
            text = text + "Select Auto-Join to connect automatically when a slot becomes available.\n";
            text = text + "You can play on another server while you wait.";
            // Labels and shortcut keys pair by position: Auto-Join uses J and Cancel uses A.
            String[] buttonLabels = new String[]{"Auto-Join", "Cancel"};
            int[] buttonKeys = new int[]{Keyboard.KEY_J, Keyboard.KEY_A};
            MessageDialog prompt = new MessageDialog(window, text, title, MessageType.INFORMATION, handler, buttonLabels, buttonKeys, null);
            prompt.setAutoClose(true);
            prompt.setModal(true);
            prompt.show();
        } else {
            new ErrorDialog(window, message, title, MessageType.ERROR);
        }
    }

    /**
     * The next server is recorded and announced even when there is no UI. With UI, mainMenu must be
     * non-null.
     */
    public void startAutoJoin(GameServer gameServer, String password) {
        this.cancelAutoJoin();
        this.client.getGameSession().setNext(gameServer, password);
        this.client.getConnectionHandler().notifyJoin(gameServer.getAddress(), password);
        // Resetting the timestamp here makes checkAutoJoin wait a full interval before it resends.
        this.lastStatusUpdate = GameClock.now();
        if (this.application != null) {
            AutoJoinHandler handler = new AutoJoinHandler(this);
            Window window = this.application.getActiveWindow();
            String title = "Auto-Joining " + gameServer.getName();
            this.autoJoinTask = new TaskDialog(this.application.getActiveWindow(), handler, title);
            this.autoJoinTask.getWindow().setModal(false);
            // Right-aligned to x = 904 at y = 120, non-modal so play can continue.
            this.autoJoinTask.setLocation(904 - this.autoJoinTask.getWindow().getWidth(), 120);
            if (window != null) {
                window.activate();
            }
            // When the menu is not busy, the new dialog is hidden at once, just as resume would
            // hide it. pause shows it again.
            if (!this.mainMenu.isBusy()) {
                this.autoJoinTask.setActive(false);
            }
        }
    }

    /**
     * Keeps the auto-join dialog and the next task in step: if only one of them exists, it is
     * cleared. The idle threshold is slightly above the 300000 stated in the message. The join
     * request is re-sent at most once per 10000 clock units, counted from the one startAutoJoin
     * sent.
     */
    public void checkAutoJoin() {
        GameServer gameServer = this.client.getGameSession().getNextServer();
        if (this.autoJoinTask == null && gameServer == null) {
            return;
        }
        if (this.autoJoinTask == null && gameServer != null) {
            this.client.getGameSession().setNext(null, null);
        } else if (this.autoJoinTask != null && gameServer == null) {
            this.cancelAutoJoin();
        } else if (this.client.getInputManager().getIdleTime() > 305000.0f) {
            this.cancelAutoJoin();
            Window window = AppContext.getInstance().getActiveWindow();
            String title = "Auto-Join cancelled";
            String message = "You have been idle for " + TimeFormat.formatDuration(300000L, true);
            new ErrorDialog(window, message, title, MessageType.ERROR);
        } else {
            double now = GameClock.now();
            // Example: started at 0, a check at 10000 sends nothing because the difference is not
            // greater than 10000, while one at 10001 resends and moves the timestamp to 10001.
            if (now - this.lastStatusUpdate > 10000.0) {
                this.lastStatusUpdate = now;
                String password = this.client.getGameSession().getNextPassword();
                this.client.getConnectionHandler().notifyJoin(gameServer.getAddress(), password);
            }
        }
    }

    /**
     * The next server is cleared before the dialog, so the following checkAutoJoin finds both
     * empty and returns.
     */
    public void cancelAutoJoin() {
        this.client.getGameSession().setNext(null, null);
        if (this.autoJoinTask != null) {
            this.autoJoinTask.setActive(false);
            this.autoJoinTask = null;
        }
    }

    public TaskDialog getConnectTask() {
        return this.connectTask;
    }

    public void cancelConnect() {
        if (this.connectTask != null) {
            this.connectTask.setActive(false);
            this.connectTask = null;
        }
    }

    public void hideConnecting() {
        if (this.connectionCheck != null) {
            this.connectionCheck.setActive(false);
            this.connectionCheck = null;
        }
    }

    /**
     * Any exception is logged and swallowed, so disconnectWith and onWorldChange continue past a
     * failed status update.
     */
    private void sendFriendStatus(GameServer gameServer) {
        try {
            log.info(new StringBuilder().append("update friend status: ").append(gameServer).toString());
            this.client.getSession().getFriendService().sendStatusUpdate(gameServer);
        }
        catch (Exception exception) {
            log.error(exception, exception);
        }
    }

    /**
     * Runs on every tick in standalone mode. The menu track plays while the game is not in a
     * session, or while the menu is busy over a loading state. In play it is stopped by passing
     * null.
     */
    public void updateMusic() {
        if (this.client.isStandalone()) {
            AudioPlayer audioPlayer = this.client.getAudioPlayer();
            boolean loading = this.isMenuOpen() && this.state instanceof LoadingState;
            boolean notInGame = !this.client.getGameSession().isInGame();
            if (!loading && !notInGame) {
                audioPlayer.play(null);
            } else {
                audioPlayer.play("music/test3.3.ogg");
            }
        }
    }

    public void disconnect(String message) {
        this.disconnectWith(message, true);
    }

    /**
     * Steps that need a current server run only when there is one: tell the server, stop play with
     * an optional message dialog, clear the server, reset the state handler, refresh the menu and,
     * if online, send a blank friend status. The rest always runs: leave play or loading for the
     * main menu (quitting in a test-level run), clean up the level, and reload the menu if asked.
     */
    public void disconnectWith(String message, boolean reloadMenu) {
        GameSession gameSession = this.client.getGameSession();
        GameServer gameServer = gameSession.getCurrentServer();
        if (gameServer != null) {
            this.client.getConnectionHandler().sendDisconnect(gameServer.getAddress());
            if (this.client.isStandalone()) {
                this.playScreen.closeChat();
                this.playScreen.stopPlay();
                // A null message disconnects silently.
                if (message != null) {
                    Window window = AppContext.getInstance().getActiveWindow();
                    new ErrorDialog(window, message, "Disconnected from " + gameServer.getName(), MessageType.ERROR);
                }
            }
            gameSession.clearCurrent();
            this.client.getStateHandler().reset();
            if (this.mainMenu != null) {
                this.mainMenu.refreshStatus();
            }
            if (this.isOnline()) {
                this.sendFriendStatus(new GameServer());
            }
        }
        if (this.state == this.playScreen || this.state instanceof LoadingState) {
            this.showMainMenu();
            if (this.client.isStandalone() && this.client.hasTestLevel()) {
                this.client.onQuit();
            }
        }
        this.playScreen.cleanUpLevel();
        if (reloadMenu && this.mainMenu != null) {
            this.mainMenu.reload();
        }
    }

    public NotificationManager getHud() {
        return this.hud;
    }

    public boolean isOnline() {
        if (this.client.hasSession() && this.connected) {
            return true;
        }
        return false;
    }

    public void setPlayerStatus(GameServer gameServer) {
        this.playScreen.onConnected(gameServer);
        if (this.mainMenu != null) {
            this.mainMenu.refreshStatus();
        }
    }

    /**
     * In a standalone remote-join run with a level already loaded, no loading screen is opened.
     * The screen manager instead moves to a neighbouring tutorial, the next one only if the
     * current tutorial is done. Otherwise the level stops and the loading state becomes current
     * only if prepare returns true.
     */
    public void openServerScreen(Address address, int seed, ResourceList maps) {
        if (this.client.isRemoteJoin() && this.playScreen.getLevel() != null && this.client.isStandalone()) {
            boolean completed = this.getPlayScreen().isTutorialDone();
            TutorialInfo tutorialInfo = ServerRegistry.getActiveServer().getSettings().getMap();
            this.client.getScreenManager().selectAdjacentTutorial(tutorialInfo, completed);
        } else {
            this.playScreen.stopLevel();
            LoadingState loadingState = new ServerLoadingState(this, this, address, maps, maps, seed);
            if (loadingState.prepare()) {
                this.setState(loadingState);
            }
        }
    }

    public void showPauseMenu() {
        this.setState(new BlankSceneState(this));
    }

    /**
     * If the connect dialog is still active, resume runs first. Then the dialog closes, play
     * starts, and when online the friend status is sent. While hosting on a non-public address,
     * the status carries a clone of the current server with the menu session's remote address.
     * When online, mainMenu must be non-null.
     */
    public void onWorldChange(LevelInfo levelInfo, AssetsHolder assets) {
        if (this.connectTask != null && this.connectTask.isActive()) {
            this.resume();
        }
        this.cancelConnect();
        this.setState(this.playScreen);
        this.playScreen.enterLevel(levelInfo, assets);
        if (this.isOnline()) {
            GameServer currentServer = this.client.getGameSession().getCurrentServer();
            if (this.mainMenu.getSession() != null && !this.mainMenu.getSession().getSettings().isPublicAddress()) {
                GameServer publicServer = currentServer.clone();
                publicServer.setAddress(this.mainMenu.getSession().getRemoteAddress());
                this.sendFriendStatus(publicServer);
            } else {
                this.sendFriendStatus(currentServer);
            }
        }
    }

    /**
     * Without a menu session, the menu key quits the client.
     */
    public void toggleMenu() {
        if (this.mainMenu == null) {
            this.client.onQuit();
        } else {
            this.pause();
        }
    }

    public GameInstance getClient() {
        return this.client;
    }

    public GameScreen getPlayScreen() {
        return this.playScreen;
    }

    public KeyboardController getOverlay() {
        return this.overlay;
    }

    private OptionsPanel optionsScreen;

    /**
     * Created on first request and kept for later calls.
     */
    public OptionsPanel getOptionsScreen() {
        if (this.optionsScreen == null) {
            this.optionsScreen = new OptionsPanel(this.client);
        }
        return this.optionsScreen;
    }

    public MainMenuScreen getMainMenu() {
        return this.mainMenu;
    }

    /**
     * application update runs first, then timed polling, deferred disconnects, auto-join and
     * music, then the active state. state must already be set.
     */
    public void tick() {
        if (this.application != null) {
            this.application.update();
        }
        // The panels are updated before the menu and hud on every tick.
        for (int i = 0; i < this.panels.size(); i++) {
            ((Minimap) this.panels.get(i)).update();
        }
        if (this.mainMenu != null) {
            this.mainMenu.update();
        }
        if (this.hud != null) {
            this.hud.update();
        }
        if (this.waitingForRemoteIp) {
            this.pollCreateServer();
        }
        // A disconnect that handleDisconnect stored on the menu's owner thread is handled here,
        // and the field is cleared afterwards.
        if (this.pendingDisconnect != null) {
            this.handleDisconnect(this.pendingDisconnect);
            this.pendingDisconnect = null;
        }
        this.checkAutoJoin();
        this.updateMusic();
        this.state.update();
        if (this.screenshotDialog != null) {
            fadeTimer.tick();
            if (fadeTimer.isFinished()) {
                this.screenshotDialog.setVisible(false);
                this.screenshotDialog = null;
            }
        }
        // While the update check runs, its bar switches from looping to a fill driven by the
        // version handler's progress.
        if (this.updateCheck != null && this.updateCheck.isActive()) {
            ProgressBar progressBar = this.updateCheck.getProgressBar();
            int progress = this.client.getVersionHandler().getProgress();
            progressBar.setLooping(false);
            progressBar.setFill(progress);
        }
    }

    /** Slide-in panels shown over the screens, such as the unlockables' buy-now panel. */
    private final ArrayList panels = new ArrayList();

    /**
     * Adding a panel that is already present does nothing, so each panel is updated and rendered
     * once per frame.
     */
    public void addPanel(Minimap panel) {
        if (!this.panels.contains(panel)) {
            this.panels.add(panel);
        }
    }

    public void removePanel(Minimap panel) {
        this.panels.remove(panel);
    }

    /**
     * True only when the play screen is current and the menu is not busy.
     */
    public boolean isInWorld() {
        boolean inSession = this.isMenuOpen();
        boolean inScene = this.state instanceof GameScreen;
        if (!inSession && inScene) {
            return true;
        }
        return false;
    }

    /**
     * Drawing order: the state, then the UI layer (hud animation, a 60% black veil when the menu
     * is busy over a non-menu state, application windows, panels, hud tick), then the level owner
     * while in the world, and last the screenshot text effect.
     */
    public void render(float alpha) {
        this.state.render(alpha);
        if (this.application != null) {
            if (this.hud != null) {
                this.hud.animate(alpha);
            }
            if (this.isMenuOpen() && !(this.state instanceof MainMenuState)) {
                RenderState.setColor(0.0f, 0.0f, 0.0f, 0.6f);
                RenderState.fillRect(0, 0, 1024, 768);
            }
            this.application.render(alpha);
            for (int i = 0; i < this.panels.size(); i++) {
                ((Minimap) this.panels.get(i)).render(alpha);
            }
            if (this.hud != null) {
                this.hud.tick();
            }
        }
        if (this.isInWorld()) {
            LevelSource levelSource = this.getClient().getLevelOwner();
            if (levelSource != null) {
                levelSource.render(alpha);
            }
        }
        if (this.screenshotDialog != null) {
            float thickness;
            float fade = fadeTimer.getValue(alpha);
            // Example: a timer value of 0.165 gives thickness 0.5. At 0.33 and above the thickness
            // is left as it was.
            if (fade < 0.33f) {
                thickness = fadeTimer.getValue(alpha) / 0.33f;
                this.fadeEffect.setThickness(thickness);
            }
        }
    }

    public boolean canSpawn() {
        return this.isReady() && !this.isMenuOpen();
    }

    public boolean isMenuOpen() {
        if (this.mainMenu != null && this.mainMenu.isBusy()) {
            return true;
        }
        return false;
    }

    /**
     * Not ready while a visible active window is one the play screen does not handle, or while no
     * state has been set. Without the UI layer, only the state matters.
     */
    public boolean isReady() {
        boolean windowShown = this.application != null && this.application.getActiveWindow() != null && this.application.getActiveWindow().isVisible();
        boolean handledByScene = this.application != null && this.playScreen.handleEvent(this.application.getActiveWindow());
        if (windowShown && !handledByScene) {
            return false;
        }
        if (this.state == null) {
            return false;
        }
        return true;
    }

    /**
     * A mouse click taken by the hud stops all handling, and the screenshot key is checked in
     * every mode. When ready, the overlay key and menu key are handled before the state gets the
     * event. Otherwise the event goes to the play screen's weapon bar if it applies, then the
     * application, the menu and the overlay key.
     */
    public void onInput(InputEvent inputEvent) {
        if (this.hud != null && inputEvent.isMouse() && this.hud.handleClick(this.application.getActiveWindow())) {
            return;
        }
        this.handleScreenshotKey(inputEvent);
        if (this.isReady()) {
            this.handleOverlayKey(inputEvent);
            if (inputEvent.isPressed() && inputEvent.matches(this.client.getOptions().getControls().getBindings().menuKey)) {
                if (this.mainMenu == null) {
                    this.client.onQuit();
                } else if (!this.isMenuOpen()) {
                    this.mainMenu.updateAll();
                }
            }
            this.state.handleInput(inputEvent);
        } else {
            if (this.playScreen.routeToWeaponBar(this.application.getActiveWindow())) {
                this.playScreen.dispatchInput(inputEvent);
            }
            this.application.handleInput(inputEvent);
            if (this.mainMenu != null) {
                this.mainMenu.forwardInput(inputEvent);
            }
            this.handleOverlayKey(inputEvent);
        }
    }

    /**
     * Time with milliseconds and no colons, so each capture gets a distinct file name.
     */
    private static final SimpleDateFormat screenshotDateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss-SSS");
    private DisconnectEvent pendingDisconnect;

    /**
     * Writes a PNG of the whole render area into the screenshots directory, then replaces any
     * earlier notice with a new one at the bottom-left of the screen. The label's text is emptied
     * and re-set through animateText, whose effect render thins, and the fade timer restarts.
     * Failures are printed and not thrown.
     */
    private void takeScreenshot() {
        try {
            File directory = new File("screenshots");
            FileUtils.ensureDirectory(directory);
            long now = System.currentTimeMillis();
            String fileName = "altitude " + screenshotDateFormat.format(new Date(now)) + ".png";
            File screenshotFile = new File(directory, fileName);
            BufferedImage bufferedImage = ScreenCapture.capture(0, 0, RenderState.getWidth(), RenderState.getHeight(), false);
            ImageIO.write(bufferedImage, "png", screenshotFile);
            String message = "Saved \"" + screenshotFile.getName() + "\" to \"" + directory.getName() + "\"";
            if (this.screenshotDialog != null) {
                this.screenshotDialog.setVisible(false);
                this.screenshotDialog = null;
            }
            this.screenshotDialog = new Window(null);
            Panel panel = this.screenshotDialog.createPanel(0, 0);
            Label label = panel.addStyledLabel(message, this.getClient().getGameContext().getFont(FontIds.NOTICE), Color2.NOTICE, 0, 0);
            label.setText("");
            this.fadeEffect = label.animateText(message, true, true);
            label.setSize(label.getPreferredSize());
            panel.setSize(panel.getPreferredSize());
            this.screenshotDialog.setSize(this.screenshotDialog.getPreferredSize());
            this.screenshotDialog.setLocation(0, 768 - this.screenshotDialog.getHeight());
            this.screenshotDialog.setVisible(true);
            fadeTimer.restart();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The event is consumed, so later handlers skip it.
     */
    private void handleScreenshotKey(InputEvent inputEvent) {
        ControlConfig bindings = this.getClient().getOptions().getControls().getBindings();
        if (inputEvent.matches(bindings.screenshotKey) && inputEvent.isPressed() && !inputEvent.isConsumed()) {
            inputEvent.consume();
            this.takeScreenshot();
        }
    }

    /**
     * Toggles the overlay as a 1024 by 256 strip at the bottom of the screen, so at y 768 - 256 =
     * 512. onOpen runs only when it opens. overlay must exist, so this needs standalone mode.
     */
    private void handleOverlayKey(InputEvent inputEvent) {
        ControlConfig bindings = this.getClient().getOptions().getControls().getBindings();
        if (inputEvent.matches(bindings.overlayKey) && inputEvent.isPressed() && !inputEvent.isConsumed()) {
            inputEvent.consume();
            this.overlay.setSize(1024, 256);
            this.overlay.setLocation(0, 768 - this.overlay.getSize().height);
            this.overlay.setVisible(!this.overlay.isVisible());
            if (this.overlay.isVisible()) {
                this.overlay.onOpen();
            }
        }
    }

    /**
     * The listener is removed first, so adding it twice leaves one entry.
     */
    public void addListener(ScreenLifecycle screenLifecycle) {
        this.removeListener(screenLifecycle);
        this.listeners.add(new WeakReference(screenLifecycle));
    }

    /**
     * Only the first matching entry is removed.
     */
    public void removeListener(ScreenLifecycle screenLifecycle) {
        int index = 0;
        while (index < this.listeners.size()) {
            ScreenLifecycle existing = (ScreenLifecycle)((WeakReference)this.listeners.get(index)).get();
            if (ThreadUtil.equal(existing, screenLifecycle)) {
                this.listeners.remove(index);
                ++index;
                break;
            }
            ++index;
        }
    }

    /**
     * Collected listeners are dropped while iterating. The index is decremented so the following
     * entry is not skipped. After the listeners, the event goes to the application, then to the
     * state only if it is unconsumed and the controller is ready, and to the menu in every case.
     */
    public void broadcast(Event event) {
        WeakReference weakReference;
        int index = 0;
        while (index < this.listeners.size()) {
            weakReference = (WeakReference)this.listeners.get(index);
            if (weakReference.get() == null) {
                this.listeners.remove(index);
                --index;
            } else {
                ((ScreenLifecycle)weakReference.get()).broadcast(event);
            }
            ++index;
        }
        this.application.handleEvent(event);
        if (!event.isConsumed() && this.isReady()) {
            this.state.handleEvent(event);
        }
        if (this.mainMenu != null) {
            this.mainMenu.forwardMessage(event);
        }
    }

    /**
     * Drops the menu session and rebinds the network host if the configured port has changed since
     * binding. loginPanel must exist, so startServerConnection must have run.
     */
    public void onDisconnect() {
        log.info(this.client + " - connection to vapor terminated");
        // setConnected(false) also disconnects from any game server and clears the current and
        // next servers.
        this.setConnected(false);
        this.client.getSession().getChannel().addListener(this);
        if (this.mainMenu != null) {
            this.mainMenu.suspend();
            this.mainMenu.close();
            this.mainMenu = null;
        }
        // Example: with the options set to port 27280 and the host bound to 27276, the host is
        // moved to 27280. An IOException is logged and teardown continues.
        int port = this.client.getOptions().getServerPort().getPort();
        if (port != this.client.getNetworkHost().getPort()) {
            try {
                this.client.getNetworkHost().setPort(port);
            }
            catch (IOException e) {
                log.error(e, e);
            }
        }
        this.loginPanel.close();
        if (this.hud != null) {
            this.hud.reset();
        }
    }

    /**
     * Called on the menu's owner thread, the event is stored for tick to handle. Otherwise the
     * session is torn down and closed, and a dialog shows the message unless
     * setDisconnectNotified(true) was called.
     */
    public void handleDisconnect(DisconnectEvent disconnectEvent) {
        if (this.mainMenu != null && this.mainMenu.isOwnerThread(Thread.currentThread())) {
            log.warn("server thread got disconnect");
            this.pendingDisconnect = disconnectEvent;
        } else {
            this.onDisconnect();
            this.getClient().getSession().close();
            if (!this.disconnectNotified) {
                new ErrorDialog(this.loginPanel.getWindow(), disconnectEvent.getMessage(), "Disconnected", MessageType.INFORMATION);
            }
        }
    }

    /**
     * Shown only while a menu session exists. The same dialog object is reused for every warning.
     */
    public void showDisconnectWarning(DisconnectEvent disconnectEvent) {
        if (this.mainMenu != null) {
            if (this.warningDialog == null) {
                this.warningDialog = new ErrorDialog();
            }
            this.warningDialog.show(null, disconnectEvent.getMessage(), "Disconnection Warning", MessageType.ERROR);
            this.warningDialog.setShown(true);
        }
    }

    /**
     * true suppresses the dialog in the next handleDisconnect. onConnect sets it back to false.
     */
    public void setDisconnectNotified(boolean notified) {
        this.disconnectNotified = notified;
    }

    /**
     * A fresh menu is built for each connection and brought up at once. The client's tick count is
     * reset.
     */
    public void onConnect() {
        log.info(this.client + " - connection to vapor established");
        this.setConnected(true);
        this.disconnectNotified = false;
        this.mainMenu = new MainMenuScreen(this.client.getSession(), this);
        this.mainMenu.updateAll();
        this.getClient().resetTicks();
    }

    /**
     * true starts the client's state machine for the session. false disconnects from any game
     * server (reloading the menu if one exists), forgets the current and next servers, and
     * disposes the client state.
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
        if (connected) {
            this.client.startFsmFor(this.getClient().getSession());
        } else {
            this.disconnect(null);
            this.client.getGameSession().setCurrent(null, null);
            this.client.getGameSession().setNext(null, null);
            this.client.disposeState();
        }
    }

    /**
     * Returns the same menu as getMainMenu.
     */
    public MainMenuScreen getSession() {
        return this.mainMenu;
    }
}
