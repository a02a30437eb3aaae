/*
 * Runs one game client: a static block picks the resource, editor, map and certificate paths
 * according to whether a sibling development resource tree exists, and initialize then checks the
 * saved address, installs a timer, creates the packet handlers, opens a NetworkHost on the
 * configured port and builds the resource context, audio, splash and screens. Each update turns
 * scaled elapsed time into whole ticks of 33.333332 units; network input is received before the
 * ticks, tickOnce runs once per tick, and the session is flushed and sent after them. render draws
 * either the splash or the screens, using the leftover tick fraction. Connecting is polled:
 * beginConnecting clears the two volatile addresses, checkPendingConnection waits for them to be
 * set, and createSession and finishConnection then open the session and contact the server. The
 * standalone, test and remote-join modes, read from the client settings, decide which of these
 * steps run, and cleanup undoes them in order at shutdown.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.lwjgl.BufferUtils;
import org.lwjgl.LWJGLUtil;
import org.lwjgl.Sys;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GLContext;
import org.lwjgl.opengl.PixelFormat;

public class GameInstance extends GameLoop {

	/**
	 * Static so that the static startup, icon and display-mode helpers can log as well as
	 * instances.
	 */
	static final Logger LOG = Logger.getLogger(GameInstance.class);

	/**
	 * Stays null until createSession runs; update, cleanup, reconnect and unlockAchievements test
	 * for null, but getProfileSettings and restartNetwork dereference it directly.
	 */
	ConnectionFactory session;

	/**
	 * Fixed once, when the class loads; it selects between the development layout and the
	 * working-directory layout in the static block below.
	 */
	public static final boolean resourcesPresent;
	public static File resourceDir;
	private static File derivedDir;
	public static File editorDir;
	public static final File editorMapsDir;
	public static File resourceMapsDir;
	public static File certFile;
	public static final File optionsFile;
	public static final File iconsDir;

	/**
	 * Counts constructions, not live instances; each constructor takes the current value as its
	 * instanceId and then increments it.
	 */
	private static int instanceCount;

	/**
	 * The most recently constructed instance, which the static getAudio reads; a later
	 * construction replaces it.
	 */
	static GameInstance current;

	private int instanceId;

	static {
		// The development tree wins whenever it exists; otherwise every path is resolved against
		// the working directory.
		final File basisDir = new File("../AltitudeResources/resources");
		resourcesPresent = basisDir.exists();
		if (resourcesPresent) {
			resourceDir = basisDir;
			derivedDir = new File(basisDir, "_derived");
			editorDir = new File("../AltitudeResources/editor");
			resourceMapsDir = new File("../AltitudeResources/maps");
			certFile = new File("build/save/secure/altitude.cer");
		} else {
			resourceDir = new File("__edit_resources");
			derivedDir = new File("resources");
			editorDir = new File("editor");
			resourceMapsDir = new File("maps");
			certFile = new File("altitude.cer");
		}

		// These depend on whichever editorDir was chosen above, so they must be assigned after the
		// branch.
		editorMapsDir = new File(editorDir, "maps");
		optionsFile = new File("config/options.xml");
		iconsDir = new File(editorDir, "icons");

		instanceCount = 0;
	}

	private int frameCount;

	/**
	 * Time carried over between updates that was too short to make a whole tick. Once update
	 * returns it lies between 0 and just under 33.333332.
	 */
	private float pendingTime = 0f;

	/**
	 * Set to the number of whole ticks in update and counted down by the tick loop, so it reads 0
	 * once update returns. Inside tickOnce it holds the ticks still to run, including the current
	 * one.
	 */
	private int tickCount = 0;

	/**
	 * The share of the next tick already elapsed, normally in [0, 1). render passes it to the
	 * screens so they can draw between ticks.
	 */
	private float tickFraction;

	GameOptions options;

	private CommandRegistry updater;

	NetworkHost network;

	private boolean standalone;

	private ConnectionHandler connectionHandler;

	private StateHandler stateHandler;

	private GameSession gameSession;

	private ChatHandler chatHandler;

	private ChatMessageHandler dataHandler;

	private VersionHandler versionHandler;

	private ResourceContext gameContext;

	private TimeTracker timeTracker;

	private InputManager inputManager;

	private ConnectionController screenManager;

	private GameStateMachine stateMachine;

	/**
	 * Set only when a standalone test level installs its own state machine. While it is true,
	 * setState refuses every replacement; disposeState can still clear the machine.
	 */
	private boolean stateLocked;

	private ConfigVersion resourceVersion;

	private Profiler profiler;

	/**
	 * Shared by runGame and changeDisplayMode so both requests use the same format: zero alpha,
	 * depth and stencil bits.
	 */
	private static final PixelFormat pixelFormat = new PixelFormat(0, 0, 0);

	private AudioPlayer audioPlayer;

	/**
	 * Static and set on every focus change. processInput clears it once the display reports
	 * active, and openUrl refuses while it is set.
	 */
	public static boolean inputSuppressed = false;

	/**
	 * Only records the options, creates the command registry and claims an id; display, network
	 * and screen setup all wait for initialize.
	 */
	public GameInstance(GameOptions options) {
		super();
		this.options = options;
		updater = new CommandRegistry(this);
		instanceId = instanceCount++;
		current = this;
	}

	/**
	 * Each step sits in its own try, so a failing Display.destroy still lets Swing switch to the
	 * system look and feel before the error dialogs that follow every call. The ClassLoader
	 * default points Swing's UI class lookup at this class's loader.
	 */
	static void releaseDisplay() {
		try {
			Display.destroy();
		} catch (Throwable t) {
			LOG.warn(t, t);
		}
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			UIManager.getLookAndFeelDefaults().put("ClassLoader", GameInstance.class.getClassLoader());
		} catch (Throwable t) {
			LOG.warn(t, t);
		}
	}

	/**
	 * Network settings are always cleared first. A saved address survives only if a server id is
	 * available (a test level is set, or the run is not standalone) and the address is resolvable
	 * or numeric. For example, a plain standalone run without a test level always loses its saved
	 * address, because haveServerId is false.
	 */
	private void validateConnection() {
		final ClientSettings settings = options.getClientSettings();

		settings.setNetworkSettings(null);

		// drop the saved address if it cannot be used:
		final Address primaryAddress = settings.getLastAddress();
		if (primaryAddress != null) {

			boolean haveServerId = settings.getTestLevel() != null || !isStandalone();

			boolean canHandleDns;
			try {
				// A lookup that throws counts as unusable, so the address is dropped instead of
				// letting the exception escape initialize.
				canHandleDns = primaryAddress.isResolvable() || primaryAddress.isNumeric();
			} catch (Exception e) {
				LOG.error(e, e);
				canHandleDns = false;
			}

			if (!haveServerId || !canHandleDns) {
				settings.setLastAddress(null);
			}
		}
	}

	/**
	 * Any Throwable, including a native link error, falls back to FallbackTimer, so GameClock
	 * always ends up with a timer. Standalone runs log this as an error; other modes only warn,
	 * and only when os.name starts with "win".
	 */
	private void initTimer() {
		try {
			GameClock.setTimer(new HighResolutionTimer());
		} catch (Throwable t) {
			final String osName = System.getProperty("os.name");
			boolean isWin = osName.toLowerCase().startsWith("win");
			if (isStandalone()) {
				LOG.error("Failed to load LWJGL.Sys.Timer");
			} else {
				if (isWin) {
					LOG.warn("WindowsOS warning: failed to load high res timer");
				}
			}
			GameClock.setTimer(new FallbackTimer());
		}
	}

	/**
	 * Order matters: validateConnection must run before the standalone flag and initScreens read
	 * the last address, and the handlers must exist before startNetwork registers them.
	 */
	@Override
	public void initialize() {
		validateConnection();

		// Test mode installs no timer here and leaves GameClock with whatever timer it already
		// has.
		if (!isTestMode()) {
			initTimer();
		}

		connectionHandler = new ConnectionHandler(this);
		stateHandler = new StateHandler();
		gameSession = new GameSession(this);
		chatHandler = new ChatHandler();
		dataHandler = new ChatMessageHandler(this);

		// A remote join never opens a local host, so network stays null and the tick methods skip
		// the host.
		if (!isRemoteJoin()) {

			int portNumber = options.getServerPort().getPort();

			try {
				// startNetwork can fail with a BindException that it does not declare
				if (false) {
					// Never runs; its only effect is to make the BindException catch below legal,
					// because Java rejects catching a checked exception that the try body cannot
					// throw.
					throw (BindException) null;
				}
				startNetwork(portNumber);
			} catch (BindException e) {
				LOG.error(new StringBuilder().append("port ").append(portNumber).append(" already in use").toString());
			}
		}

		// Unlike isStandalone(), this is true only when there is also no saved address and no
		// launch target, the one case where initScreens starts the automatic connection.
		standalone = isStandalone() && getClientSettings().getLastAddress() == null
				&& getClientSettings().getLaunchTarget() == null;

		final File testWorldDir = new File("../EmTest/test_resources");

		if (isStandalone()) {
			applyDisplaySize();
			profiler = new Profiler(30);

			gameContext = createServerContext();
			// Needs gameContext assigned above, because it reads the version file from the
			// context's data directory.
			checkResourceVersion();
			attachOptionsListeners(options);
			audioPlayer = new AudioPlayer(this);
			// A failed texture preload is only logged, so startup continues without those
			// textures.
			try {
				getGameContext().getTextureManager().preload();
			} catch (Exception e) {
				LOG.error(e, e);
			}

			// show the splash screen if it is enabled:
			if (options.getGeneralSettings().isSplashEnabled()) {
				loadSplash();
			}

			// The local variable shadows the field. When there is no session yet, a
			// ConnectionFactory built with null only supplies a channel for the filter and is
			// never stored in the field.
			ConnectionFactory session = this.session;
			if (session == null) {
				session = new ConnectionFactory(null);
			}

			// initialize game context:
			final GameServices provider = new GameServices(gameContext, audioPlayer);
			final FilterProvider filteredProvider = new FilterProvider(session.getChannel(),
					getOptions().getGeneralSettings());
			// These global providers are temporary; createSession installs a new FilterProvider
			// bound to the real session's channel and keeps whichever provider is already
			// installed.
			GameContext.install(provider, filteredProvider);
		} else {
			// test mode reuses the context supplied by the client settings:
			if (isTestMode()) {
				gameContext = getOptions().getClientSettings().getTestContext();
			} else {
				gameContext = createClientContext();
			}
			audioPlayer = new AudioPlayer(this);
		}

		// Runs last because it needs network, gameContext and audioPlayer to be settled.
		initScreens();
	}

	/**
	 * Test mode hands the host the test NetworkHost from the client settings. Each of the five
	 * handlers is registered under its own byte key (70 to 74); createSession later adds the
	 * versioning handler to this same host.
	 */
	final void startNetwork(int portNumber) {
		NetworkSettings netSettings = options.getClientSettings().getNetworkSettings();
		NetworkHost testHost = null;
		if (options.getClientSettings().isTestMode()) {
			testHost = options.getClientSettings().getTestNetworkHost();
		}
		network = new NetworkHost(portNumber, true, true, null, netSettings, testHost);
		network.register((byte) 70, connectionHandler);
		network.register((byte) 72, stateHandler);
		network.register((byte) 71, gameSession);
		network.register((byte) 73, chatHandler);
		network.register((byte) 74, dataHandler);
	}

	/**
	 * The session is bound to the current host, so startNetwork must have succeeded. The version
	 * handler created at the end is what finishConnection needs, so this must run before it.
	 */
	private void createSession(Address primaryAddress) {
		session = new ConnectionFactory(network, primaryAddress);
		session.getVersionInfo().setVersion(getResourceVersion());
		// An existing provider is kept and only the filter is replaced; the GameServices made here
		// are used only when nothing is installed yet.
		if (GameContext.getProvider() == null) {
			GameContext.install(new GameServices(gameContext, audioPlayer),
					new FilterProvider(session.getChannel(), getOptions().getGeneralSettings()));
		} else {
			GameContext.install(GameContext.getProvider(),
					new FilterProvider(session.getChannel(), getOptions().getGeneralSettings()));
		}

		session.getChannel().addListener(new SessionListener(this));

		versionHandler = new VersionHandler();
		// The key is the VERSIONING stage's ordinal, so reordering that enum changes which packets
		// reach this handler.
		network.register((byte) ConnectionStage.VERSIONING.ordinal(), versionHandler);
	}

	private boolean needsPurge(ConfigVersion cachedVersion, ConfigVersion resourceVersion) {
		return false;
	}

	/**
	 * A missing or unreadable cache file reads as UNKNOWN, so on a first run the versions differ
	 * and the current version is written. Later runs rewrite the file only when the version
	 * changes. A failed save is logged and does not stop startup.
	 */
	private void checkResourceVersion() {
		File dataDir = gameContext.getDataDir();
		File versionFile = new File(dataDir, "cached-version.txt");

		ConfigVersion cachedVersion = ConfigVersion.UNKNOWN;
		try {
			cachedVersion = (ConfigVersion) SettingsSaver.load(versionFile,
					ConfigVersion.FORMAT);
		} catch (Exception e) {
			LOG.info("checkResourceVersion: failed to determine cached resource version");
		}
		final ConfigVersion resourceVersion = getResourceVersion();

		if (needsPurge(cachedVersion, resourceVersion)) {
			List filesToDelete = new ArrayList();
			filesToDelete.add(dataDir);
			filesToDelete.add(ResourceLocations.cacheDir);

			LOG.info(new StringBuilder().append("resource purge required: cached version is ")
					.append(cachedVersion).append(", current version is ").append(resourceVersion)
					.append("; purging ").append(filesToDelete).toString());
			for (Iterator it = filesToDelete.iterator(); it.hasNext();) {
				File file = (File) it.next();
				FileOps.delete(file, true);
			}
		}

		if (!cachedVersion.equals(resourceVersion)) {
			try {
				// saving can fail with an IOException that is not declared
				if (false) {
					throw (IOException) null;
				}
				SettingsSaver.save(versionFile, resourceVersion,
						ConfigVersion.FORMAT);
			} catch (IOException e) {
				LOG.error(e, e);
			}
		}
	}

	/**
	 * Outside standalone mode it answers false without scanning the windows, so cleanup treats
	 * that case as having no play window.
	 */
	private boolean hasPlayWindow() {
		if (isStandalone()) {
			for (Object window : AppContext.getInstance().getWindows()) {
				if (window instanceof PlayWindow) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The active display mode's size is stored as the preferred resolution before the options are
	 * written, so findDisplayMode looks for that size on the next start. A failed write is only
	 * logged.
	 */
	final void saveOptions() {
		final DisplayMode mode = getDisplay().getDisplayMode();
		final Dimension preferredSize = new Dimension(mode.getWidth(), mode.getHeight());
		getOptions().getDisplaySettings().setResolution(preferredSize);

		try {
			SettingsSaver.save(optionsFile, options,
					GameOptions.FORMAT);
		} catch (Exception e) {
			LOG.error(e, e);
		}
	}

	/**
	 * Returns false without opening anything between a focus change and the next processInput that
	 * finds the display active.
	 */
	public static boolean openUrl(String link) {
		if (inputSuppressed) {
			return false;
		}
		return Sys.openURL(link);
	}

	/**
	 * Registers the options watcher and the port watcher, then pushes the display settings into
	 * the texture manager, gamma, brightness and video options.
	 */
	private void attachOptionsListeners(GameOptions options) {
		options.addListener(new OptionsWatcher(this));
		attachNetListener(options.getServerPort());
		applyClientSettings(options.getDisplaySettings());
	}

	private void attachNetListener(ServerPort serverPort) {
		serverPort.addListener(new ServerPortWatcher(this));
	}

	/**
	 * The detail level is set directly, and afterwards the applier is registered and applies the
	 * video options.
	 */
	private void applyClientSettings(DisplaySettings displaySettings) {

		getGameContext().getTextureManager().setDetailLevel(displaySettings.getDetailLevel());

		getDisplay().getGammaControl().apply(displaySettings.gamma);
		getDisplay().getBrightnessControl().update(displaySettings.brightness);

		final SettingsListener applier = new SettingsApplier(this);

		displaySettings.addListener(applier);
		applier.apply(displaySettings.getVideoOptions());

		// If the texture manager does not report the requested level after that, the level is
		// applied a second time through the applier.
		if (!getGameContext().getTextureManager().getDetailLevel().equals(displaySettings.getDetailLevel())) {
			applier.apply(displaySettings.getDetailLevel());
		}
	}

	/**
	 * All three textures share the splash/ prefix that clearSplash unloads by. The animation
	 * length is given to SplashAnimation in seconds through Units.
	 */
	private void loadSplash() {
		splashAnimation = new SplashAnimation(Units.seconds(5f));
		splashForeground = getGameContext().loadTexture("splash/logo_foreground.png");
		splashMoon = getGameContext().loadTexture("splash/logo_moon.png");
		splashText = getGameContext().loadTexture("splash/logo_text.png");
		audioPlayer.play("music/test3.3.ogg");
	}

	/**
	 * Setting splashAnimation to null switches update, render and processInput out of their splash
	 * paths. splashStarted is not reset.
	 */
	private void clearSplash() {
		splashAnimation = null;
		splashForeground = null;
		splashMoon = null;
		splashText = null;
		getGameContext().getTextureManager().unload("splash/");
	}

	/**
	 * Counts connection error dialogs for the life of the instance and is never reset; from the
	 * second attempt on, the message includes the attempt number.
	 */
	private int connectionAttempts = 0;

	/**
	 * Volatile because the value is written outside this class; this class only clears it in
	 * beginConnecting and polls it in checkPendingConnection.
	 */
	volatile Address primaryAddress;

	volatile Address fallbackAddress;

	/**
	 * update polls for a connection only while this is true and there is still no session.
	 */
	private boolean waitingForConnection;

	private SplashAnimation splashAnimation;

	private Texture splashForeground;

	private Texture splashMoon;

	private Texture splashText;

	/**
	 * Set on the first splash frame; until then update does not run the splash clock down.
	 */
	private boolean splashStarted;

	private double splashStartTime;

	/**
	 * serverResponse is the fallback address's reachability. False gives the no-connection text;
	 * true gives the DNS-failure text. On a third failure the text gains "Connection attempt 3
	 * failed."; the first failure shows no count. The O and C shortcut keys line up with the OK
	 * and Cancel labels by position.
	 */
	private void showConnectionError(boolean serverResponse) {
		++connectionAttempts;
		final String titleText;
		final String messageText;
		if (!serverResponse) {
			titleText = "No Internet Connection Detected";
			messageText = new StringBuilder()
					.append("To play Altitude you must connect ")
					.append("to the internet.\n")
					.append(connectionAttempts == 1 ? "" : new StringBuilder().append("\nConnection attempt ")
							.append(connectionAttempts).append(" failed.\n").toString())
					.append("Please connect to the internet and press OK.\n").toString();
		} else {
			titleText = "Altitude DNS Failure";
			messageText = new StringBuilder()
					.append("Altitude is currently experiencing DNS problems.\n")
					.append(connectionAttempts == 1 ? "" : new StringBuilder().append("\nConnection attempt ")
							.append(connectionAttempts).append(" failed.\n").toString())
					.append("Please wait 5 minutes and try again.\n").toString();
		}
		final String[] buttonLabels = new String[] { "OK", "Cancel" };
		final int[] buttonKeys = new int[] { Keyboard.KEY_O, Keyboard.KEY_C };
		final DialogListener buttonHandler = new DialogListener(this, buttonLabels);
		final MessageDialog errorDialog = new MessageDialog(null, messageText, titleText,
				MessageType.ERROR, buttonHandler, buttonLabels, buttonKeys, null);
		errorDialog.setModal(true);
		errorDialog.setAlwaysOnTop(true);
		errorDialog.show();
	}

	private void showInvalidPortDialog() {
		// Laid out by hand against a fixed width of 314 and a pad of 8, then centred on the 1024
		// by 768 virtual screen.
		final Window dialog = new Window(null, "Invalid Port");
		dialog.setModal(true);
		Panel contentPane = dialog.createPanel(0, 0);
		contentPane.setColors(UiStyle.panelBackground(), UiStyle.panelForeground());

		final String portText = String.valueOf(options.getServerPort().getPort());

		final Label suggestion = contentPane.addLabel("Please select a different port.", 0, 0);
		final Label details = contentPane.addLabel(new StringBuilder().append("Port ")
				.append(portText).append(" is not available.").toString(), 0, 0);
		final Label title = contentPane.addLabel("New Port: ", 0, 0);

		// The field starts with a six-character placeholder and its panel is sized while that
		// placeholder is in place; the real port text replaces it only afterwards.
		final TextField newPort = new TextField("000000", UiStyle.font());
		final Panel portPanel = new PortInputPanel(this, newPort);
		contentPane.add(portPanel);
		portPanel.add(newPort);
		portPanel.setColors(UiStyle.fieldBackground(), UiStyle.fieldForeground());
		portPanel.setSize(portPanel.getPreferredSize());

		newPort.setText(portText);
		newPort.setCaretPosition(portText.length());

		final Button ok = contentPane.addButton("OK", 0, 0);
		ok.setShortcutKey(Keyboard.KEY_O);
		final Button cancel = contentPane.addButton("Exit", 0, 0);
		cancel.setShortcutKey(Keyboard.KEY_X);

		ok.setDefault(true);
		cancel.setCancel(true);

		ok.addListener(new PortOkListener(this, newPort, details, portText, dialog));
		cancel.addListener(new ExitListener(this));

		final int preferredWidth = 314;
		final int xPad = 8;

		int y = xPad;

		// The buttons sit on either side of half the content width. For example, with a frame
		// width of 14, widthDiff is 300, so OK ends 8 left of 150 and Exit starts at 158.
		final int widthDiff = preferredWidth - dialog.getFrameSize().width;
		ok.setLocation(widthDiff / 2 - ok.getWidth() - xPad, y);
		cancel.setLocation(widthDiff / 2 + xPad, y);

		y += ok.getHeight() + xPad;

		title.setLocation(xPad, y);
		portPanel.setLocation(xPad + title.getWidth(), y);

		y += newPort.getHeight() + xPad;

		// details goes first, and suggestion is placed one line plus 2 pixels below it, so the
		// port-in-use line appears above the instruction.
		details.setLocation(xPad, y);

		y += suggestion.getHeight() + 2;

		suggestion.setLocation(xPad, y);

		dialog.setSize(preferredWidth, y + details.getHeight() + xPad + dialog.getFrameSize().height);
		dialog.setLocation((1024 - dialog.getWidth()) / 2,
				(768 - dialog.getHeight()) / 2);

		contentPane.setSize(dialog.getContentSize());
		dialog.setVisible(true);
		dialog.requestFocus();
		newPort.requestFocus();
	}

	/** The profile that keeps which unlocked items were looked at. */
	public Settings getProfileSettings() {
		// Requires a session; with none this throws a NullPointerException, so callers can check
		// hasSession first.
		return getSession().getSettings();
	}

	public ConnectionFactory getSession() {
		return session;
	}

	public boolean hasSession() {
		return session != null;
	}

	/**
	 * Differs from createServerContext only in the third constructor argument. Both leave texture
	 * loading to explicit preload or loadTexture calls and let models load on demand.
	 */
	public static ResourceContext createClientContext() {
		ResourceContext context = new ResourceContext(resourceDir, derivedDir, true);
		context.getTextureManager().setAutoLoad(false);
		context.getModelManager().setAutoLoad(true);
		return context;
	}

	public static ResourceContext createServerContext() {
		ResourceContext context = new ResourceContext(resourceDir, derivedDir, false);
		context.getTextureManager().setAutoLoad(false);
		context.getModelManager().setAutoLoad(true);
		return context;
	}

	/**
	 * Does something only in a standalone run with a test level. stateLocked is cleared first so
	 * that setState is accepted, and it is locked only after the TEST_LEVEL stat is set and the
	 * state handler reset, so later server connections cannot replace this machine.
	 */
	private void initStateMachine() {
		stateLocked = false;

		if (isStandalone() && hasTestLevel()) {
			setState(new GameStateMachine(new HashMap(), this,
					getStateHandler()));
			getMatchState().getStat(StatType.TEST_LEVEL).set(
					TestLevelStats.current().value());
			getStateHandler().reset();
			stateLocked = true;
		}
	}

	/**
	 * A standalone run with no host, because the port was busy, gets the port dialog instead of a
	 * connection attempt. A launch target replaces the main menu. Otherwise a saved address is
	 * joined automatically through a server entry of type 1 named Autoconnect.
	 */
	private void initScreens() {
		timeTracker = new TimeTracker(this);

		inputManager = new InputManager(this);
		screenManager = new ConnectionController(this);

		initStateMachine();

		if (isStandalone() && network == null) {
			showInvalidPortDialog();
		} else {
			if (standalone) {
				beginConnecting();
			}
		}
		if (options.getClientSettings().getLaunchTarget() != null) {
			screenManager.show(options.getClientSettings().getLaunchTarget().create(this));
		} else {
			screenManager.showMainMenu();

			final Address primaryAddress = options.getClientSettings().getLastAddress();
			if (primaryAddress != null) {
				GameServer lastSession = new GameServer();
				lastSession.setType(1);
				lastSession.setAddress(primaryAddress);
				lastSession.setName("Autoconnect");
				screenManager.joinServer(lastSession, options.getClientSettings().getLastJoinInfo());
			}
		}
	}

	/**
	 * Both addresses are cleared, so checkPendingConnection waits for new values. The connect and
	 * disconnect handlers are posted to EventHub instead of being run here.
	 */
	final void beginConnecting() {
		screenManager.showConnecting();
		primaryAddress = null;
		fallbackAddress = null;
		waitingForConnection = true;
		EventHub.post(new ConnectHandler(this));
		EventHub.post(new DisconnectHandler(this));
	}

	/**
	 * Does nothing until a primary address arrives. If the primary is unreachable, it keeps
	 * waiting until a fallback exists as well. Then it stops waiting, and an unreachable primary
	 * ends in the error dialog (standalone) or a RuntimeException (other modes). A reachable
	 * primary opens the session; a failure in createSession is logged, and finishConnection is
	 * still called.
	 */
	private void checkPendingConnection() {
		if (primaryAddress != null) {
			if (!primaryAddress.isReachable() && fallbackAddress == null) {
				return;
			}
			waitingForConnection = false;
			screenManager.hideConnecting();
			if (!primaryAddress.isReachable()) {
				if (isStandalone()) {
					showConnectionError(fallbackAddress.isReachable());
				} else {
					throw new RuntimeException(
							"You must connect to the internet to play Altitude.");
				}
				return;
			}
			try {
				createSession(primaryAddress);
			} catch (Exception e) {
				LOG.error(e, e);
			}
			finishConnection();
		}
	}

	/**
	 * Contacts the server on the session address's port plus 10; for example, port 27000 gives
	 * 27010. The version request is sent before screenManager.connect is called.
	 */
	private void finishConnection() {
		versionHandler.setController(screenManager);
		final Address primaryAddress = session.getServerAddress();
		final Address connectAddress = new Address(primaryAddress.getHost(),
				primaryAddress.getInetAddress(), primaryAddress.getPort() + 10);
		try {
			// the request can fail with an IOException that is not declared
			if (false) {
				// Never runs; it only makes the IOException catch below legal Java.
				throw (IOException) null;
			}
			versionHandler.requestVersion(connectAddress, 1);
		} catch (IOException e) {
			LOG.error(e, e);
		}

		screenManager.connect(connectAddress);
	}

	public ServerPort getNetConfig() {
		return options.getServerPort();
	}

	public GameOptions getOptions() {
		return options;
	}

	public ClientSettings getClientSettings() {
		return options.getClientSettings();
	}

	public boolean isKeyPressed(KeyBinding binding) {
		return isKeyPressed(binding.getKeyCode());
	}

	/**
	 * Unlike isKeyHeld, this also answers false while a modal dialog is active. Both answer false
	 * until a state machine exists.
	 */
	public boolean isKeyPressed(int inputCode) {
		if (stateMachine != null) {
			if (isInputActive(inputCode)) {
				return !hasActiveDialog();
			}
		}
		return false;
	}

	public boolean isKeyHeld(KeyBinding binding) {
		return isKeyHeld(binding.getKeyCode());
	}

	public boolean isKeyHeld(int inputCode) {
		if (stateMachine != null) {
			if (isInputActive(inputCode)) {
				return true;
			}
		}
		return false;
	}

	public boolean hasStateMachine() {
		return stateMachine != null;
	}

	public GameStateMachine getStateMachine() {
		return stateMachine;
	}

	/**
	 * These three dereference stateMachine, so callers must check hasStateMachine first.
	 */
	public Challenges getChallenges() {
		return stateMachine.getChallengeFilter();
	}

	public MatchState getMatchState() {
		return stateMachine.getMatchState();
	}

	public UnlockTracker getUnlockTracker() {
		return stateMachine.getUnlockTracker();
	}

	public boolean isInputActive(int inputCode) {
		return inputManager.isHeld(inputCode);
	}

	public ComponentHandle lookupComponent(Object key) {
		return getGameSession().getWorld().lookup(key);
	}

	public WorldStore getWorldStore() {
		return getGameSession().getWorld();
	}

	public ComponentHandle lookupEntityComponent(DataInput key, Class type) {
		return getWorldStore().lookup(key, type);
	}

	public void setComponent(DataOutput key, ComponentHandle value) {
		getWorldStore().put(key, value);
	}

	public boolean isRemoteJoin() {
		return getClientSettings().isRemoteJoin();
	}

	/**
	 * Read once and cached. A failed read is logged and null is returned; because the field stays
	 * null, the next call tries again, and resetResourceVersion forces a fresh read in the same
	 * way.
	 */
	public ConfigVersion getResourceVersion() {
		if (resourceVersion == null) {
			try {
				resourceVersion = getClientSettings().getVersionSource().read();
			} catch (Exception e) {
				LOG.error(e, e);
			}
		}
		return resourceVersion;
	}

	/** After an update has recorded another version. */
	public void resetResourceVersion() {
		resourceVersion = null;
	}

	public boolean isTestMode() {
		return getClientSettings().isTestMode();
	}

	public boolean hasTestLevel() {
		return getClientSettings().getTestLevel() != null;
	}

	/**
	 * The three modes exclude each other here: a remote join or test mode is never standalone,
	 * even though both flags come from the client settings.
	 */
	public boolean isStandalone() {
		return !isRemoteJoin() && !isTestMode();
	}

	public ResourceContext getGameContext() {
		return gameContext;
	}

	public TimeTracker getTimeTracker() {
		return timeTracker;
	}

	public InputManager getInputManager() {
		return inputManager;
	}

	public ConnectionController getScreenManager() {
		return screenManager;
	}

	public Player getCurrentPlayer() {
		// Only valid while a level is loaded on the play screen.
		return screenManager.getPlayScreen().getLevel().getLocalPlayer();
	}

	public boolean hasActiveDialog() {
		return ModalDialog.getActive() != null;
	}

	public LevelSource getLevelOwner() {
		// Null when no level is loaded; getLevel is called twice, once to test and once to read.
		return screenManager.getPlayScreen().getLevel() != null ? (screenManager.getPlayScreen().getLevel()
				.getSource()) : null;
	}

	public EntityIndex getEntityIndex() {
		// Builds a new index on each call; nothing is cached.
		return new EntityIndex(this);
	}

	public boolean isPointVisible(float x, float y, float z) {
		return Camera.isVisible(x, y, z);
	}

	@Override
	public String getTitle() {
		return hasTestLevel() ? "Level Test - Close Game To Resume Editing - Altitude"
				: "Altitude";
	}

	/**
	 * Resets the clock that the mode uses (the display timer when standalone, the remote clock for
	 * a remote join; test mode resets neither) and drops the carried time, so the next update does
	 * not run a burst of delayed ticks.
	 */
	public void resetTicks() {
		if (isStandalone()) {
			getDisplay().resetTimer();
		} else if (isRemoteJoin()) {
			getClientSettings().getRemoteClock().reset();
		}
		pendingTime = 0f;
		tickCount = 0;
	}

	/**
	 * The delta is scaled by the time tracker first. A value below 0 or above 100000 is logged and
	 * clamped into [1, 100000], so a negative delta becomes 1.
	 */
	@Override
	public final void update(float elapsed) {

		float clippedTimeDelta = elapsed * timeTracker.getTimeScale();

		if (clippedTimeDelta < 0f || clippedTimeDelta > 100000f) {
			LOG.error(new StringBuilder().append("Invalid ues: ").append(clippedTimeDelta)
					.toString());
			clippedTimeDelta = Geometry.clamp(clippedTimeDelta, 1f, 100000f);
		}

		// During the splash the session is neither updated nor polled. When the splash ends, this
		// frame's delta is zeroed and the ticks reset, so the splash time is never replayed as
		// game ticks.
		if (splashAnimation != null) {
			if (splashStarted) {
				// Clock time since the last frame is divided by the same 33.333332 tick length
				// that the tick loop uses, so the splash counts down in ticks.
				final float deltaTicks = (float) (GameClock.now() - splashStartTime)
						/ 33.333332F;
				splashAnimation.setTime(splashAnimation.getTime() - deltaTicks);
				// Only the time since the last frame is run down next frame.
				splashStartTime = GameClock.now();
			}

			if (splashAnimation.isFinished()) {
				clearSplash();
				clippedTimeDelta = 0;
				resetTicks();
			}
		} else {
			if (session != null) {
				session.update(clippedTimeDelta);
			} else if (waitingForConnection) {
				checkPendingConnection();
			}
		}

		if (audioPlayer != null) {
			audioPlayer.update();
		}
		if (updater != null) {
			updater.update();
		}

		// run the elapsed time as fixed-length ticks:

		if (stateMachine != null) {
			// The state machine gets the whole frame delta once per frame, not once per tick.
			stateMachine.update(clippedTimeDelta);
		}

		pendingTime += clippedTimeDelta;

		// For example, with 10 carried over and a delta of 60, pendingTime is 70, giving 2 ticks
		// and a remainder of about 3.33, which makes tickFraction about 0.1.
		tickCount = (int) (pendingTime / 33.333332F);
		pendingTime -= tickCount * 33.333332F;
		final boolean ranTicks = tickCount > 0;

		timeTracker.onTicks(tickCount);

		// The host is received from only on frames that run at least one tick, and sent to after
		// those ticks, so frames without ticks leave the network untouched.
		if (ranTicks) {
			beginNetworkTick();
		}

		// Keyboard and mouse events are read only in standalone runs and only after the network
		// receive, before the ticks run.
		if (isStandalone()) {
			processInput(clippedTimeDelta);
		}

		int loopOverflow = 0;

		while (tickCount > 0) {
			tickOnce();
			++loopOverflow;
			--tickCount;
		}

		tickFraction = pendingTime / 33.333332F;

		if (ranTicks) {
			endNetworkTick();
		}
	}

	public int getTickCount() {
		return tickCount;
	}

	/**
	 * Holds the durations of single ticks, measured in tickOnce; getFrameTime returns their
	 * average.
	 */
	private FrameTimer frameTimer = new FrameTimer(60);

	/**
	 * Handlers always run in the same order: screens, state, session, chat, and then versioning,
	 * which exists only after createSession. Network statistics are profiled only when both a
	 * profiler and a host exist, which means a standalone run with a bound port.
	 */
	private void tickOnce() {
		final double tickStartTime = GameClock.now();
		screenManager.tick();
		stateHandler.tick();
		gameSession.tick();
		chatHandler.tick();
		if (versionHandler != null) {
			versionHandler.tick();
		}
		frameTimer.add(GameClock.now() - tickStartTime);
		++frameCount;
		if (profiler != null && network != null) {
			profiler.record(network.getStats());
		}
	}

	public double getFrameTime() {
		return frameTimer.getAverage();
	}

	public int getFrameCount() {
		return frameCount;
	}

	/**
	 * A remote join never pumps the local host, even if one exists.
	 */
	private void beginNetworkTick() {
		if (!isRemoteJoin() && network != null) {
			network.receive();
		}
	}

	/**
	 * The session is flushed before send, so whatever it flushes is in this tick's outgoing data.
	 */
	private void endNetworkTick() {
		if (!isRemoteJoin()) {
			gameSession.flush();
			if (network != null) {
				network.send();
			}
		}
	}

	// accessors:

	public StateHandler getStateHandler() {
		return stateHandler;
	}

	public ConnectionHandler getConnectionHandler() {
		return connectionHandler;
	}

	public GameSession getGameSession() {
		return gameSession;
	}

	public ChatHandler getChatHandler() {
		return chatHandler;
	}

	public ChatMessageHandler getDataHandler() {
		return dataHandler;
	}

	public Profiler getProfiler() {
		return profiler;
	}

	/**
	 * Exactly one of the splash or the screens is drawn, and RenderState is flushed after either.
	 */
	@Override
	public final void render() {

		if (splashAnimation != null) {
			renderSplash();
		} else {
			screenManager.render(tickFraction);
		}

		RenderState.flush();
	}

	/**
	 * The first splash frame does one-time work: it builds a task dialog with an empty progress
	 * bar, renders the screens once with fraction 0, then starts the splash clock.
	 */
	private void renderSplash() {

		if (!splashStarted) {
			new TaskDialog(null, null, "Title",
					"[]\\;',./{}|:\"<>? \tabcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ`1234567890-=~!@#$%^&*()_+",
					false).getProgressBar().setFill(0);

			screenManager.render(0f);

			splashStarted = true;
			splashStartTime = GameClock.now();
		}

		final float progress = splashAnimation.getProgress();

		final float alpha;
		// The logo fades in between progress 0.01 and 0.1 and fades out between 0.8 and 0.92.
		if (progress < 0.5f) {
			alpha = Geometry.interpolate(progress, 0.01f, 0.1f, 0f, 1f);
		} else {
			alpha = Geometry.interpolate(progress, 0.8f, 0.92f, 1f, 0f);
		}
		// The foreground is centred horizontally and its top is placed five sixths of the way down
		// the free height; a 168-pixel-tall image gives (768 - 168) * 5 / 6 = 500.
		final int xMid = (1024 - splashForeground.getWidth()) / 2;
		final int yMid = (768 - splashForeground.getHeight()) * 5 / 6;

		// The band from 2 pixels above the logo to 2 pixels below the bottom of the 768-pixel
		// screen is blacked out first.
		RenderState.setColor(Color2.BLACK);
		RenderState.fillRect(0, yMid - 2, 1024, 768 - yMid + 4);

		RenderState.setColor(Color2.WHITE, alpha);

		RenderState.push();
		RenderState.translate(xMid, yMid);
		{
			final int dx = 60;
			// The moon starts one moon height above the logo origin and moves to 205, offset 60 to
			// the right, between progress 0.18 and 0.48.
			final int dy = Math.round(Geometry.interpolate(progress, 0.18f, 0.48f, -splashMoon
					.getHeight(), 205));

			RenderState.push();
			RenderState.translate(dx, dy);
			{
				splashMoon.draw();
			}
			RenderState.pop();

			splashForeground.draw();
		}
		RenderState.pop();

		// Filling black above yMid + 1 after the moon is drawn hides every part of the moon that
		// rises above the logo's top edge.
		RenderState.setColor(Color2.BLACK);
		final int clipHeight = yMid + 1;
		RenderState.fillRect(0, 0, 1024, clipHeight);

		final float textFade = Geometry.interpolate(progress, 0.4f, 0.65f, 0f, 1f);

		// Squaring the text fade makes the text come in slowly, and it is still scaled by the
		// logo's alpha, so it fades out together with the logo.
		RenderState.setColor(Color2.WHITE, textFade * textFade * alpha);

		final int textX = (1024 - splashText.getWidth()) / 2;
		final int textY = (yMid - splashText.getHeight()) / 2;

		RenderState.push();
		RenderState.translate(textX, textY);
		{
			splashText.draw();
		}
		RenderState.pop();
		// The full white colour is restored for whatever draws next.
		RenderState.setColor(Color2.WHITE);
	}

	public AudioPlayer getAudioPlayer() {
		return audioPlayer;
	}

	/** Shots and effects in the world: the world renderer updates, draws and drops them. */
	public List getParticles() {
		return particles;
	}

	public NetworkHost getNetworkHost() {
		return network;
	}

	/**
	 * The game context always comes first; a level's context is added only while a level is
	 * loaded. A screen manager without a play screen would throw here.
	 */
	public List collectContexts() {
		List contexts = new ArrayList();

		contexts.add(getGameContext());
		if (getScreenManager() != null) {
			LevelManager level = getScreenManager().getPlayScreen().getLevel();

			if (level != null) {
				contexts.add(level.getContext());
			}
		}

		return contexts;
	}

	/**
	 * Change the display mode to the given resolution and fullscreen mode and
	 * reload the graphics of all resource contexts.
	 */
	public void changeDisplayMode(DisplayMode displayMode, boolean fullscreen,
			boolean vsync, DetailLevel detailLevel) {
		// The same context list is used for both release and reload, so a level loaded in between
		// is not reloaded here; only its refresh at the end runs.
		LOG.info(new StringBuilder().append("changing display mode; initial = ")
				.append(getDisplay().getDisplayMode()).toString());
		// unbind GL information from game resources:

		RenderState.bind(null);

		List contexts = collectContexts();

		for (Iterator it = contexts.iterator(); it.hasNext();) {
			ResourceContext context = (ResourceContext) it.next();

			context.getTextureManager().release();
		}

		// Textures are released and display lists invalidated before the mode switch. They are
		// reloaded only after the new viewport and video options are applied.
		IdRegistry.refreshAll();

		getDisplay().setDisplayMode(displayMode, pixelFormat, fullscreen,
				vsync);
		LOG.info(new StringBuilder().append("changed display mode; now = ")
				.append(getDisplay().getDisplayMode()).toString());

		applyDisplaySize();
		getDisplay().applyVideoOptions(getOptions().getDisplaySettings().getVideoOptions());

		for (Iterator it = contexts.iterator(); it.hasNext();) {
			ResourceContext context = (ResourceContext) it.next();

			context.getTextureManager().setDetailLevel(detailLevel);
			context.getTextureManager().reload();
			context.getModelManager().rebuild();
		}

		if (getScreenManager() != null) {
			LevelManager level = getScreenManager().getPlayScreen().getLevel();

			if (level != null) {
				level.refresh();
			}
		}
	}

	/**
	 * The size of the GL viewport is compared with the display mode. A gap under 150 pixels on an
	 * axis is taken as the real size; a larger gap is only logged. For example, mode 1280x800 with
	 * viewport 1280x778 gives height 778. Any GL failure leaves the mode's size in place.
	 */
	final void applyDisplaySize() {
		RenderState.reset();

		final DisplayMode mode = getDisplay().getDisplayMode();

		final boolean fixedAspectRatio = !getOptions().getDisplaySettings().isStretched();
		int width = mode.getWidth();
		int height = mode.getHeight();

		try {
			FloatBuffer buffer = BufferUtils.createFloatBuffer(16);
			GL11.glGetFloat(GL11.GL_VIEWPORT, buffer);

			int viewportWidth = Math.round(buffer.get(2));
			int viewportHeight = Math.round(buffer.get(3));

			final float widthDiff = Math.abs(width - viewportWidth);
			final float heightDiff = Math.abs(height - viewportHeight);

			if (widthDiff != 0 || heightDiff != 0) {
				LOG.warn(new StringBuilder().append("Inconsistent displaySize: ")
						.append(width).append(" x ").append(height).append(" vs ").append(
								viewportWidth).append(" x ").append(viewportHeight).toString());
			}

			if (widthDiff != 0 && widthDiff < 150) {
				LOG.warn(new StringBuilder()
						.append("Correcting displayWidth: ").append(width).append(" -> ")
						.append(viewportWidth).toString());
				width = viewportWidth;
			}
			if (heightDiff != 0 && heightDiff < 150) {
				LOG.warn(new StringBuilder().append("Correcting displayHeight: ").append(
						height).append(" -> ").append(viewportHeight).toString());
				height = viewportHeight;
			}
		} catch (Throwable t) {
			LOG.error(t, t);
		}

		// Maps the actual size onto the 1024 by 768 virtual screen, keeping the aspect ratio
		// unless the settings ask for stretching.
		RenderState.setViewport(width, height, 1024, 768, fixedAspectRatio);
	}

	/**
	 * Drains the LWJGL keyboard and mouse queues once per frame. While the splash is showing, any
	 * key or button press dismisses it and is consumed, and releases still pass through.
	 */
	private void processInput(float elapsed) {
		inputManager.update(elapsed);

		while (Keyboard.next()) {
			int keyCode = Keyboard.getEventKey();
			char keyChar = Keyboard.getEventCharacter();
			boolean down = Keyboard.getEventKeyState();
			boolean repeat = Keyboard.isRepeatEvent();

			if (splashAnimation != null && down) {
				clearSplash();
				continue;
			}

			inputManager.keyEvent(keyCode, keyChar, down, repeat);
		}

		while (Mouse.next()) {
			int button = Mouse.getEventButton();
			int screenMouseX = Mouse.getEventX();
			int screenMouseY = Mouse.getEventY();
			int wheelClicks = Mouse.getEventDWheel();
			boolean down = Mouse.getEventButtonState();

			// The input manager receives mouse positions in virtual coordinates, converted by
			// RenderState, not in window pixels.
			int worldMouseX = RenderState.toVirtualX(screenMouseX);
			int worldMouseY = RenderState.toVirtualY(screenMouseY);

			if (splashAnimation != null && down) {
				clearSplash();
				continue;
			}

			inputManager.mouseEvent(button, down, worldMouseX, worldMouseY, wheelClicks);
		}

		// The mouse is grabbed only while the window is active, the screen is in the world and the
		// input manager asks for it, and setGrabbed is called only when that state changes.
		final boolean grabbed = getDisplay().isActive()
				&& screenManager.isInWorld() && inputManager.wantsMouseGrab();
		if (grabbed != Mouse.isGrabbed()) {
			Mouse.setGrabbed(grabbed);
		}

		if (getDisplay().isActive() && inputSuppressed) {
			inputSuppressed = false;
		}
	}

	/**
	 * Gaining and losing focus both suppress input, release every key and ungrab the mouse; audio
	 * follows focus only when the audio setting asks for it.
	 */
	@Override
	public void onFocusChange(boolean focused) {
		inputSuppressed = true;
		inputManager.releaseAll();
		if (getOptions().getAudioSettings().isFocusSensitive()) {
			if (focused) {
				audioPlayer.setFocused(true);
			} else {
				audioPlayer.setFocused(false);
			}
		}
		Mouse.setGrabbed(false);
	}

	/**
	 * The finally block requests the close even if the disconnect throws.
	 */
	@Override
	public void onQuit() {
		LOG.info("Are you sure you want to quit?");
		try {
			getScreenManager().disconnect(null);
		} finally {
			getDisplay().requestClose();
		}
	}

	/**
	 * Run last in cleanup, in the order they were added.
	 */
	private List shutdownHooks = new ArrayList();
	private final List particles = new ArrayList();

	public void addShutdownHook(Runnable task) {
		shutdownHooks.add(task);
	}

	/**
	 * If the session-based machine cannot be built, an empty-map machine takes its place. Both go
	 * through setState, so while a test level holds the lock neither is installed.
	 */
	public void startFsmFor(ConnectionFactory session) {
		try {
			setState(new GameStateMachine(session, this,
					getStateHandler()));
		} catch (Exception e) {
			LOG.error(e, e);
			setState(new GameStateMachine(new HashMap(), this,
					getStateHandler()));
		}
	}

	/**
	 * A refused replacement is logged and ignored. An accepted non-null machine is also handed to
	 * the play screen.
	 */
	private void setState(GameStateMachine newState) {
		if (stateLocked) {
			LOG.warn("Cannot override FSM");
			return;
		}
		stateMachine = newState;
		if (newState != null) {
			screenManager.getPlayScreen().onServerConnected(newState);
		}
	}

	/**
	 * Ignores stateLocked, so it also clears a test level's locked machine.
	 */
	public void disposeState() {
		if (stateMachine != null) {
			stateMachine.dispose();
			stateMachine = null;
		}
	}

	/**
	 * Requires a session. The disconnect is marked as notified before the screens are told they
	 * are disconnected.
	 */
	public void restartNetwork() {
		screenManager.setDisconnectNotified(true);
		screenManager.setConnected(false);
		disposeState();
		getStateHandler().reset();
		session.close();
	}

	/**
	 * Standalone teardown comes first; options are saved only when no play window is open and no
	 * test level is running. The host then gets a last send before it closes, the display is
	 * destroyed in standalone runs, and the shutdown hooks run last.
	 */
	@Override
	public void cleanup() {
		if (isStandalone()) {
			LOG.info("Cleaning up altitude!");
			disposeState();
			if (session != null) {
				session.close();
			}
			if (screenManager != null) {
				screenManager.shutdown();
			}
			if (!hasPlayWindow()) {
				if (!hasTestLevel()) {
					saveOptions();
				}
			}
		}
		if (network != null) {
			network.send();
			network.close();
		}
		if (audioPlayer != null) {
			audioPlayer.shutdown();
		}

		// Static state is unloaded only when the em.launch.restart system property is exactly
		// "true".
		if ("true".equals(System.getProperty("em.launch.restart"))) {
			LOG.info("Altitude preparing for restart...");
			unloadStatic();
		}

		if (isStandalone()) {
			Display.destroy();
		}

		for (final Iterator i = shutdownHooks.iterator(); i.hasNext();) {
			final Runnable hook = (Runnable) i.next();
			hook.run();
		}

	}

	/**
	 * Resets the app context, fonts, OpenAL and the display, then the cached GL context data, and
	 * only in standalone runs.
	 */
	private void unloadStatic() {
		if (isStandalone()) {
			LOG.info("Unloading static...");
			AppContext.reset();
			Font2.reset();
			if (org.lwjgl.openal.AL.isCreated()) {
				org.lwjgl.openal.AL.destroy();
			}
			Display.destroy();
			clearLwjglCaches();
		}
	}

	/**
	 * Each of the two GLContext ThreadLocal fields is set to null through reflection;
	 * ThreadLocal.set affects only the calling thread's value.
	 */
	private void clearLwjglCaches() {
		try {
			final Class contextClass = GLContext.class;
			for (final String name : new String[] { "thread_cache_entries",
					"current_capabilities" }) {
				final Field field = contextClass.getDeclaredField(name);
				field.setAccessible(true);
				((ThreadLocal) field.get(null)).set(null);
			}
		} catch (final Throwable t) {
			LOG.error("Failed to clean up LWJGL references");
			LOG.error(t, t);
		}
	}

	/**
	 * Unreadable or missing options fall back to defaults, so a first start still runs. Test mode
	 * is forced off whatever the file says.
	 */
	private static void startWithConfig(LaunchConfig launchConfig) {
		GameOptions options;
		try {
			options = (GameOptions) SettingsSaver.load(optionsFile,
					GameOptions.FORMAT);
		} catch (Exception e) {
			LOG.error("Failed to load options");
			LOG.error(e, e);
			options = new GameOptions();
		}
		options.getClientSettings().setLaunchConfig(launchConfig);
		options.getClientSettings().setTestMode(false);
		runGame(new GameInstance(options));
	}

	/**
	 * Failing to build the display adapter shows the startup error dialog and returns. Failures
	 * while it runs show the crash dialog, with true for OutOfMemoryError and false for everything
	 * else; the more specific catch comes first so memory errors are told apart.
	 */
	public static void runGame(GameInstance game) {
		UncaughtHandler.register(new UncaughtHandlerImpl(game));
		final DisplayMode mode = findDisplayMode(game.getOptions().getDisplaySettings());
		final boolean fullscreen = game.getOptions().getDisplaySettings().isFullscreen();
		final boolean vsync = game.getOptions().getDisplaySettings().isVsync();
		final ByteBuffer[] icons = loadIconBuffers();
		DisplayAdapter displayAdapter;

		try {
			displayAdapter = new DisplayAdapter(game, mode, pixelFormat,
					fullscreen, vsync, icons);
		} catch (Exception e) {

			LOG.error(e, e);

			releaseDisplay();

			new StartupErrorDialog(loadGameIcon());

			return;
		}

		try {
			displayAdapter.run();
		} catch (OutOfMemoryError oome) {

			LOG.error(oome, oome);

			releaseDisplay();

			new CrashDialog(null, loadGameIcon(), true);
		} catch (Throwable t) {

			LOG.error(t, t);

			releaseDisplay();

			new CrashDialog(null, loadGameIcon(), false);
		}
	}

	/**
	 * Returns null when the icon cannot be read or converted.
	 */
	public static Image loadGameIcon() {
		BufferedImage gameIcon = null;
		try {
			gameIcon = ImageScaler.toImage(RawImageReader.readImage(new File(
					iconsDir, "game32x32.rgba")), 32, 32);
		} catch (Exception e) {
			LOG.warn(e, e);
		}
		return gameIcon;
	}

	private static ByteBuffer[] loadIconBuffers() {
		ByteBuffer[] icons;
		try {
			// Linux gets 32x32, Windows gets 32x32 and 16x16, macOS gets 128x128. An unknown
			// platform or a read failure yields null icons.
			switch (LWJGLUtil.getPlatform()) {
			case LWJGLUtil.PLATFORM_LINUX:
				icons = new ByteBuffer[] { RawImageReader.readBuffer(new File(iconsDir,
						"game32x32.rgba"), false), };
				break;
			case LWJGLUtil.PLATFORM_WINDOWS:
				icons = new ByteBuffer[] {
						RawImageReader.readBuffer(new File(iconsDir,
								"game32x32.rgba"), false),
						RawImageReader.readBuffer(new File(iconsDir,
								"game16x16.rgba"), false), };
				break;
			case LWJGLUtil.PLATFORM_MACOSX:
				icons = new ByteBuffer[] {
						RawImageReader.readBuffer(new File(iconsDir,
								"game128x128.rgba"), false), };
				break;
			default:
				throw new IllegalStateException("Unsupported platform");
			}
		} catch (Exception e) {
			LOG.error("Failed to load icons");
			LOG.error(e, e);
			icons = null;
		}
		return icons;
	}

	/**
	 * The first mode in the monitor's list whose width and height match the saved resolution wins;
	 * refresh rate and depth are not compared. With no match, the fallback choice is used.
	 */
	public static DisplayMode findDisplayMode(DisplaySettings displaySettings) {
		DisplayMode mode = null;
		Dimension size = displaySettings.getResolution();
		int monitor = displaySettings.getMonitor();
		for (DisplayMode candidate : DisplayAdapter.getDisplayModes(monitor)) {
			if (candidate.getWidth() == size.width && candidate.getHeight() == size.height) {
				mode = candidate;
				break;
			}
		}

		// ensure that we have a valid display mode
		// object:

		if (mode == null) {
			mode = chooseFallbackMode(monitor);
		}
		return mode;
	}

	/**
	 * Tries 1024x768 first, then the size of the current desktop mode, then the first mode listed.
	 * An empty list makes iterator().next() throw NoSuchElementException.
	 */
	public static DisplayMode chooseFallbackMode(int monitor) {
		final List<DisplayMode> candidates = DisplayAdapter
				.getDisplayModes(monitor);
		final int ratio = Math.round(100.0F
				* DisplayAdapter.currentMode.getWidth()
				/ DisplayAdapter.currentMode.getHeight());
		final int ratio4x3 = Math.round(133.3333333f);

		DisplayMode chosen = null;

		if (chosen == null && 1 != 0) {
			for (DisplayMode candidate : candidates) {
				if (candidate.getWidth() == 1024 && candidate.getHeight() == 768) {
					chosen = candidate;
					break;
				}
			}
		}

		if (chosen == null) {
			for (Iterator i = candidates.iterator(); i.hasNext();) {
				DisplayMode candidate = (DisplayMode) i.next();
				if (candidate.getWidth() != DisplayAdapter.currentMode.getWidth()
						|| candidate.getHeight() != DisplayAdapter.currentMode.getHeight()) {
					continue;
				}
				chosen = candidate;
				break;
			}
		}

		if (chosen == null) {
			chosen = candidates.iterator().next();
		}
		return chosen;
	}

	@Override
	public String toString() {
		// -999 marks the case with no screen manager or play screen.
		int playerId = -999;
		if (getScreenManager() != null && getScreenManager().getPlayScreen() != null) {
			playerId = getScreenManager().getPlayScreen().getLocalPlayerId();
		}
		return new StringBuilder().append("AltGame[instance=").append(instanceId).append(
				", port=").append(getNetConfig().getPort()).append(", playerId=").append(playerId)
				.append("]").toString();
	}

	/**
	 * Catches whatever escapes startWithConfig, for example from constructing the instance, and
	 * shows the crash dialog as runGame does.
	 */
	public static void startGame(LaunchConfig chosenConfig, String[] args) {

		try {
			startWithConfig(chosenConfig);
			return;
		} catch (OutOfMemoryError oome) {

			LOG.error(oome, oome);

			releaseDisplay();

			new CrashDialog(null, loadGameIcon(), true);
		} catch (Throwable t) {

			LOG.error(t, t);

			releaseDisplay();

			new CrashDialog(null, loadGameIcon(), false);
		}
	}

	public CommandRegistry getUpdater() {
		return updater;
	}

	/**
	 * Needs a state machine, because the match totals are read through getMatchState. Each kill
	 * threshold reached calls both stat handlers; with 9 kills the 2, 4, 6 and 8 thresholds each
	 * call them, which makes eight calls. The online pair is called only for a logged-in session
	 * that is not offline.
	 */
	public void unlockAchievements() {
		if (getSession() != null) {
			if (getSession().isLoggedIn()) {
				if (!getSession().isOffline()) {
					onRespawnStat(StatType.RESPAWN_ONLINE);
					onKillStat(StatType.KILL_ONLINE);
				}
			}
		}
		final int kills = getMatchState().getTotals().getKills();
		if (kills >= 2) {
			onRespawnStat(StatType.RESPAWN_2);
			onKillStat(StatType.KILL_2);
		}
		if (kills >= 4) {
			onRespawnStat(StatType.RESPAWN_4);
			onKillStat(StatType.KILL_4);
		}
		if (kills >= 6) {
			onRespawnStat(StatType.RESPAWN_6);
			onKillStat(StatType.KILL_6);
		}
		if (kills >= 8) {
			onRespawnStat(StatType.RESPAWN_8);
			onKillStat(StatType.KILL_8);
		}
		if (kills >= 11) {
			onRespawnStat(StatType.RESPAWN_11);
			onKillStat(StatType.KILL_11);
		}
		if (kills >= 16) {
			onRespawnStat(StatType.RESPAWN_16);
			onKillStat(StatType.KILL_16);
		}
		if (kills >= 21) {
			onRespawnStat(StatType.RESPAWN_21);
			onKillStat(StatType.KILL_21);
		}
		if (kills >= 30) {
			onRespawnStat(StatType.RESPAWN_30);
			onKillStat(StatType.KILL_30);
		}
		if (kills >= 40) {
			onRespawnStat(StatType.RESPAWN_40);
			onKillStat(StatType.KILL_40);
		}
		if (kills >= 50) {
			onRespawnStat(StatType.RESPAWN_50);
			onKillStat(StatType.KILL_50);
		}
		if (kills >= 60) {
			onRespawnStat(StatType.RESPAWN_60);
			onKillStat(StatType.KILL_60);
		}
	}

	/**
	 * Any stat whose id is not 181, or a call with no state machine, is logged with a stack trace
	 * and ignored. A stat is filled only while it is still 0, with 20 times kills over deaths
	 * summed over all plane types, where deaths count as at least 1. For example, 7 kills and 3
	 * deaths give 46.67, rounded to 47; a result of 0 leaves the stat unset.
	 */
	public void onKillStat(StatUpdate stat) {
		if (stateMachine == null || stat.getId() != 181) {
			LOG.warn(new StringBuilder().append("invalid cstat: ").append(stat).append(", ")
					.append(stateMachine).toString(), new RuntimeException());
			return;
		}
		final StatValue value = getMatchState().getStat(stat);
		if (value.get() == 0) {
			double kills = 0.0;
			double deaths = 0.0;
			for (PlaneType planeType : PlaneType.TYPES) {
				kills += getMatchState().getStat(planeType, StatKind.KILLS).get();
				deaths += getMatchState().getStat(
						planeType, StatKind.DEATHS).get();
			}
			if (deaths < 1.0) {
				deaths = 1.0;
			}
			final double kdPoints = 20.0 * kills / deaths;
			final int newPoints = (int) Math.round(kdPoints);
			if (newPoints != 0) {
				value.set(Integer.valueOf(newPoints));
			}
		}
	}

	/**
	 * Only stats with id 180 are accepted, under the same guard as onKillStat. A stat still at 0
	 * takes the total respawn count, unless that count is 0.
	 */
	public void onRespawnStat(StatUpdate stat) {
		if (stateMachine == null || stat.getId() != 180) {
			LOG.warn(new StringBuilder().append("invalid cstat: ").append(stat).append(", ")
					.append(stateMachine).toString(), new RuntimeException());
			return;
		}
		final StatValue value = getMatchState().getStat(stat);
		if (value.get() == 0) {
			final int respawns = getMatchState().getStat(StatType.RESPAWN_TOTAL)
					.get();
			if (respawns != 0) {
				value.set(Integer.valueOf(respawns));
			}
		}
	}

	/**
	 * Requires an existing host, because it is closed unconditionally. If restarting on the
	 * configured port fails, the error is logged and network stays null, yet connecting still
	 * begins. The versioning handler returns only with the next createSession.
	 */
	public void reconnect() {
		if (session != null) {
			session.disconnect();
		}
		session = null;
		network.close();
		network = null;
		try {
			startNetwork(options.getServerPort().getPort());
		} catch (Exception e) {
			LOG.error(e, e);
		}
		beginConnecting();
	}

	public VersionHandler getVersionHandler() {
		return versionHandler;
	}

	// What the play screen asks of its game (GameScreen.getController()).

	private final EventBus eventBus = new EventBus();
	/**
	 * One of each is created with the instance and kept for its whole life; the play screen reads
	 * them through the getters below.
	 */
	private final AssetsHolder assets = new AssetsHolder();
	private final InputState input = new InputState();
	private final Viewport viewport = new Viewport();
	private final ChatChannels chatChannels = new ChatChannels();
	private final NetStats netStats = new NetStats();
	private final DebugContext debugContext = new DebugContext();
	private final Replay replay = new Replay();

	public EventBus getEventBus() {
		return eventBus;
	}

	public AssetsHolder getAssets() {
		return assets;
	}

	public InputState getInput() {
		return input;
	}

	public Viewport getViewport() {
		return viewport;
	}

	public ChatChannels getChatChannels() {
		return chatChannels;
	}

	private final VoteManager voteManager = new VoteManager();

	public VoteManager getVoteManager() {
		return voteManager;
	}

	public NetStats getNetStats() {
		return netStats;
	}

	public DebugContext getDebugContext() {
		return debugContext;
	}

	public Replay getReplay() {
		return replay;
	}

	public Round getRound() {
		// Only valid while a level is loaded on the play screen.
		return screenManager.getPlayScreen().getLevel().getRound();
	}

	/** A client with a window, not a test or remote run. */
	public boolean isInteractive() {
		return isStandalone();
	}

	public boolean isDemoMode() {
		return false;
	}

	public boolean isTrainingMode() {
		return false;
	}

	public boolean isServer() {
		return false;
	}

	/** The players of the game in play (Player2); none outside a game. */
	public List getPlayers() {
		// Without a screen manager, each call returns a new empty list.
		return screenManager == null ? new ArrayList() : screenManager.getPlayScreen().getPlayers();
	}

	public boolean isActivePlayer(int playerId) {
		return screenManager.getPlayScreen().getLocalPlayerId() == playerId;
	}

	/** No outside statistics service is used, so the three below are never called. */
	public boolean isExternalStatsEnabled() {
		return false;
	}

	public void pushExternalStats() {
	}

	public void setExternalStat(StatType type) {
	}

	public void clearExternalStat(StatType type) {
	}

	/** The audio of the game last made. */
	public static AudioPlayer getAudio() {
		return current.audioPlayer;
	}
}
