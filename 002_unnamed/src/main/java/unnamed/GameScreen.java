package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.apache.log4j.Logger;
import org.lwjgl.input.Keyboard;

/**
 * A state that runs the main game play.
 *
 */
public class GameScreen extends BaseScreen {
    private static final Logger log = Logger.getLogger(GameScreen.class);

    public static boolean showDebug = false;
    public static boolean suppressHud = false;

	/** Container for the world */
	private LevelManager levelManager;

	/** Current players keyed by playerId */
	private Map playersById = new TreeMap();
	/** Current players */
	private List playerList = new ArrayList();

	/** The active entities to be returned for rendering */
	private List activePlayers = new ArrayList();

	/** The playerId of the local player */
	private int localPlayerId = -1;
	
	/** For Player HUD */
	private RenderHelper hudController;

	/** Manages the player's in-game stats */
	private StatsTracker statsTracker;

	/** Listener registered with the voice session */
	private ChatListener2 muteListener;

    /**
     * Whether the chase target was alive during the previous update.
     */
    private boolean wasAlive;

    /** Current key states for each Action (indexed by Action ordinal) */
    private boolean[] keyStates;
    /** Bindings for each Action (indexed by Action ordinal) */
    private BindingSet[] keyBindings;

	/** The renderer. */
	private WorldRenderer worldRenderer;

	
	/*
	 * Controls
	 */

	/** The camera controller */
	private PlayerInputs cameraController;

	/** The target object (used for free cam) */
	private Mover lastTarget;
	
	/** Chase mode for when in free camera mode */
	private boolean chaseMode = true;

	/** A transient timer for delaying when the cam switches to follow mode */
	private static final int CHASE_DELAY_TICKS = Math.round(Units.seconds(0.7f).ticks());
	private int chaseDelayCounter;

	private LoadoutSelector loadoutManager;

	/*
	 * Timers
	 */

	/** Timer delaying the next spawn. */
	private Timer spawnTimer = new Timer(Units.seconds(2f));

	/**
	 * True while a spawn is requested
	 */
	private boolean spawnPending;

	/** Timer for counting active minutes. */
	private Timer idleWarningTimer = new Timer(Units.seconds(60f));
	
	/*
	 * Panels and model for menu system
	 */
	TeamMenu teamMenu;
	
	private Team team = Team.SPECTATOR;
	Team desiredTeam = Team.SPECTATOR;

    /**
     * Flag to indicate that the player joined the game and should be spawned
     * immediately.
     */
    boolean pendingJoin;

    /**
     * The round overlay for loadout, joining, etc.
     */
	RoundOverlay roundOverlay;

	/** The loadout used for spawning */
	private int selectedLoadoutIndex = 0;

	/** Contains all of the player's loadouts (in their current progress) */
	private Loadout[] loadouts;

	/*
	 * HUD components
	 */

	private FontSet hudFonts;

	/** The top HUD scroller */
	private HudBar scoreBoard;

	/** The center HUD scroller */
	private HudBar announcer;

	/** Record of everything the player does */
	private ControlLog controlLog;

	/** Overlay used on training maps */
	private AbilityOwner hintOverlay;
	
	/** Chat box element for drawing chat composition log */
	ChatBox chatBox;

	boolean teamChatEnabled = false;
	
	/** The lines of chat */
	private List chatLines;

	/** The timer for each chat line before it fades */
	private List chatTimers;

	public static final Color2 TEAM_CHAT_COLOR = new Color2(-16640);
	public static final String colorPrefix = ColorCode.toCode(GameScreen.TEAM_CHAT_COLOR);
	private static final Duration CHAT_LINE_LIFE = Units.seconds(9.0F);
	private static final float CHAT_FADE_TIME = Units.seconds(2.0F).ticks();
	private static final Color2 COLOR_JOIN = Color2.NOTICE;
	private static final Color2 COLOR_LEAVE = Color2.SYSTEM;
	public static final Duration LOADOUT_DELAY = Units.seconds(4.0F);
	public static final Duration BONUS_MESSAGE_TIME = Units.seconds(7.0F);

	/** The scoreboard panel */
	private ScorePanel scorePanel;
	
	/** True when the score panel uses the team menu layout */
	private boolean scoreVisible;
	
	private RoundEndSequence roundEndSequence;
	private RoundBonus roundBonusOverlay;

	/** Player's accumulated xp at the start of the round */
	private int xpAtRoundStart;

	/** The new experience given during this round */
	private int bonusXp;

	/** A collection of perks earned in the latest round */
	private List perksEarned = new ArrayList();

	boolean tutorialDone;

	/*
	 * State of the menus and HUD
	 */
	
	WeaponBar weaponBar;

	/** Who shot the local player down and with what, above the death bar. */
	Window deathWindow;
	DeathMessagePanel deathPanel;

	/** The alpha value of the death HUD panel */
	float chaseFade;

	/** The rate of change for the death panel during highlight or dim */
	private float chaseFadeRate;

	/** The time the panel takes to fade in and out */
	private static final float CHASE_FADE_SPEED = Units.seconds(0.6f).ticks();

	/*
	 * Components for manual respawning
	 */

	private Minimap minimap;

	private SpectatorQueue spectatorQueue;

	private boolean followPending = true;

	/*
	 * Voice
	 */

	/** The voice chat indicator */
	private VoiceChat voiceChat;

	/** Buffer filled by the level's minimap grid */
	private final List minimapCells = new ArrayList();

    /** The ping value timer */
	FrameTimer pingTracker = new FrameTimer(1);

	private Timer respawnTimer = new RespawnTimer(this, Units.seconds(1f));

	InputListener inputListener = new InputListenerImpl(this);

	/** Timer that must expire before fire keys are passed on */
	public Timer firePressTimer = new Timer(Units.seconds(.33f), true);

	/** The network connection timer */
	private Timer connectionTimer = new Timer(Units.seconds(2f), true);

	/**
	 * ControlSettings binding enumeration.
	 */
	ControlConfig controlConfig;
	/** Debug/cheat command ability */
	private DebugKeys debugKeys;

    private Timer heartbeat = new Timer(Units.seconds(2f));
	
	/*
	 * Nickname identification hash tables
	 */
	private HashMap nameCounts = new HashMap();
	
	private int lastMinimapX = 0;
	private int lastMinimapY = 0;
	
	public static int tickCounter = 0;
	public static int frameCounter = 0;
	private Timer tickTimer;

	private FrameTimer[] statTrackers;

	private long lastPingMs;
	private String pingText;
	private long lastFpsValue;
	private String fpsText;
	private static final Color2 CHASE_COLOR = new Color2(0.4f, 0.4f, 0.4f, 1f);
	private static final Color2 FREE_COLOR = new Color2(0.8f, 0.8f, 0.8f, 1f);

	public GameScreen(GameHost host) {
		super(host);
		hudFonts = new FontSet(host.getClient());
		hudController = new RenderHelper(this);
		loadoutManager = new LoadoutSelector(this);
		cameraController = new PlayerInputs(this);
        // Key bindings exist only for interactive clients, and demo clients get the single demo
        // loadout.
        if (getController().isInteractive()) {
            initInputBindings();
        }
		if (getController().isDemoMode()) {
			loadouts = new Loadout[]{Loadout.DEMO};
		}
	}
	
	/**
	 * Stores the given loadouts in the client's persistent store.
	 * 
	 * @param loadouts  the list of loadouts to store
	 */
	void setLoadouts(Loadout[] loadouts) {
		this.loadouts = loadouts;
		
		try {
			for (int n = 0; n < loadouts.length; n++) {
				// Slot n is stored under key 100000 + n, so slot 3 uses 100003. loadLoadouts reads
				// the same keys and must stay in step with this.
				int key = 100000 + n;
				
				ByteCollector bc = new ByteCollector();
				Loadout.CODEC.encode(loadouts[n], bc);
				// Every slot is exactly 32 bytes. An encoding longer than that throws an unchecked
				// exception that the IOException handler does not catch, and slots already written
				// stay stored.
				if (bc.size() > 32) {
				    throw new RuntimeException("pc.len must be <= 32");
				}

				// Pad the packet to fill the 32 byte loadout slot 
				while (bc.size() < 32) {
				    bc.writeBits(1, 0);
				}
				
				byte[] data = bc.toByteArray();
				
				getController().getStateMachine().putData(key, data);
			}
		} catch (IOException ex) {
			log.error(ex, ex);
		}
		
	}
	
	/**
	 * Creates a default loadout for the provided loadout index.
	 * 
	 * @param n  the loadout slot number
	 * 
	 * @return a default loadout for the given slot
	 */
	public static Loadout createDefaultLoadout(int n) {
		// The first PlaneType.COUNT slots use red index 0 and the rest use red index 1. The plane
		// and the green and blue indices repeat every PlaneType.COUNT slots.
		int planeIndex = n % PlaneType.COUNT;
		
		List perks;
		PerkType perkType;
		
        perkType = PerkType.PLANE;
        perks = (List) PerkRegistry.BY_TYPE.get(perkType);
        // This needs the plane perk list to hold at least PlaneType.COUNT entries.
        Perk planePerk = (Perk) perks.get(planeIndex);
        PlaneType plane = (PlaneType) PerkRegistry.PLANES.get(planePerk);
		
		int redIndex = n < PlaneType.COUNT ? 0 : 1;
		
		int greenIndex = n % PlaneType.COUNT;
		int blueIndex = n % PlaneType.COUNT;
		
		// Slot 0 always gets the first green and blue perks, and slot 5 gets the last entry of
		// each list.
		if (n == 0) {
			greenIndex = 0;
			blueIndex = 0;
		} else if (n == 5) {
			perks = (List) PerkRegistry.BY_TYPE.get(PerkType.PERK_GREEN);
			greenIndex = perks.size() - 1;
			
			perks = (List) PerkRegistry.BY_TYPE.get(PerkType.PERK_BLUE);
			blueIndex = perks.size() - 1;
		}
		
		return new Loadout(plane, redIndex, greenIndex, blueIndex);
	}

	/**
	 * Loads the loadouts used for spawning.
	 */
	private void loadLoadouts() {
		// There are always ten slots. A decode failure, missing data or an unavailable slot all
		// fall back to createDefaultLoadout for that index.
		loadouts = new Loadout[10];

		List unlocked = getLoadoutManager().getUnlockedIndices();
		for (int n = 0; n < loadouts.length; n++) {
			int key = 100000 + n;
			
			Loadout stored = null;
			
			byte[] data = getController().getStateMachine().getData(key);
			if (data != null) {
				PacketBuffer buffer = new PacketBuffer(data);
				
				try {
					stored = (Loadout) Loadout.CODEC.decode(buffer);
				} catch (IOException ex) {
					log.error(ex, ex);
				}

			}
			
			/* 
			 * Fall back to the default when nothing was stored or the slot
			 * is not available.
			 */
			Loadout loadout;
			if (stored == null || !unlocked.contains(new Integer(n))) {
				stored = loadout = createDefaultLoadout(n);
			} else {
			    loadout = stored;
			}

			loadouts[n] = loadout;
		}

		// Stored loadouts may name items the account no longer has unlocked, so they are checked
		// before the first slot is selected.
		validateLoadouts();

		setLoadoutIndex(0);
	}

	/**
	 * Replaces all invalid items with the defaults.
	 */
	private void validateLoadouts() {
		if (getController().isDemoMode()) {
			return;
		}

		UnlockTracker unlocks = getController().getUnlockTracker();
		List unlocked = getLoadoutManager().getUnlockedIndices();
		for (int n = 0; n < loadouts.length; n++) {
			Loadout loadout = loadouts[n];
			if (loadout == null
					|| !unlocked.contains(new Integer(n))) {
				
				// Replace with default equips in this slot
				loadout = createDefaultLoadout(n);
			} else {
				// Locked items are replaced in place on the same Loadout object. The plane falls
				// back to LOOPY and each perk falls back to index 0.
				if (!unlocks.isUnlocked(loadout.getPlane())) {
					loadout.setPlane(PlaneType.LOOPY);
				}
				if (!unlocks.isUnlocked(loadout.getRedPerk())) {
					loadout.setRedIndex(0);
				}
				if (!unlocks.isUnlocked(loadout.getGreenPerk())) {
					loadout.setGreenIndex(0);
				}
				if (!unlocks.isUnlocked(loadout.getBluePerk())) {
					loadout.setBlueIndex(0);
				}
			}
			loadouts[n] = loadout;
		}
	}

	/**
	 * Sets the active loadout for selection.
	 * 
	 * @param n  the loadout slot index
	 */
	final void setLoadoutIndex(int n) {
		selectedLoadoutIndex = n;
		
		// The index is stored even before the HUD exists, so it applies once the weapon bar is
		// built.
		if (!getController().isInteractive() || weaponBar == null) {
			return;
		}
		
		// Update loadout
		weaponBar.setLoadout(getCurrentLoadout());
		weaponBar.setTeam(desiredTeam);
	}

	/**
	 * Adds the HUD components.
	 */
	private void initHud() {

		AssetsHolder assets = getController().getAssets();

		worldRenderer = new WorldRenderer(this);
		teamMenu = new TeamMenu(Team.byIndex(0), Team.byIndex(1), getPlayers(), null,
				new StateChangeHandler(this), getController());

		// Pass in the full list of loadouts
		loadLoadouts();

		roundOverlay = new RoundOverlay(getController(), new ItemSelectListener(this), loadouts);

		scoreBoard = new HudBar(assets.getFont(FontIds.HUD), Units.seconds(7f),
				Units.seconds(.25f), Units.seconds(1f), 6);

		announcer = new HudBar(assets.getFont(FontIds.HUD), LOADOUT_DELAY,
				Units.seconds(.1f), Units.seconds(1f), 3);

		chatBox = new ChatBox(this, assets.getFont(FontIds.HUD));
		chatBox.setTyping(false);
		chatBox.setHistoryLimit(1000);
		chatBox.setMaxInputLength(100);
		chatLines = new ArrayList();
		chatTimers = new ArrayList();
		
		chatBox.addInputListener(new ChatInputHandler(this));
		if (getHost().getClient() != null
		        && getHost().getClient().getSession() != null) {
		    getHost().getClient().getSession().getMuteList()
		    .addListener(new MuteListener(this));
		}
		
		scorePanel = new ScorePanel(getController().getGameContext());
		scorePanel.setVisible(false);
		
		voiceChat = new VoiceChat(getController().getChatChannels(), getController()
				.getAssets());
		
		deathPanel = new DeathMessagePanel(getController());
		deathWindow = new Window(null, "Shot down");
		deathWindow.setSize(600, 200);
		deathWindow.createPanel(0, 0).add(deathPanel);
		deathPanel.setSize(deathWindow.getContentSize());
		deathWindow.setLocation(212, 110);

		weaponBar = new WeaponBar(getController(), getCurrentLoadout(),
				new WeaponBarListener(this));

		minimap = new Minimap(getController().getAssets());
		spectatorQueue = new SpectatorQueue(getController());
		// The minimap spans 1024 - 768 = 256 to the right edge. Its pairs place it above the
		// screen at -h or down at y = 40.
		int w = 768;
		int h = 58;
		minimap.setSize(w, h);
		final int cutOff = 40;
		int minimapX = 1024 - w;
		minimap.setPositions(minimapX, -h, minimapX, cutOff, minimapX, -h);
		
		layoutHud(1024, 768);
	}

	/**
	 * @param channel  channel to check
	 * @return true if typing to the specified channel is allowed
	 */
	protected boolean isAllowedChannel(ChatChannel channel) {
		if (channel == null) {
			return true;
		}

		ChatChannel whisperChannel;
		ChatChannel shortWhisperChannel;
		
		whisperChannel = getController().getChatChannels().find("whisper");
		shortWhisperChannel = getController().getChatChannels().find("w");
		// Channels are compared by identity with the "whisper" and "w" entries.
		if (channel == whisperChannel || channel == shortWhisperChannel) {
			return false;
		}
		
		return true;
	}

	/**
	 * Loads a new world and positions the camera.
	 * 
	 * @param levelInfo    the level information
	 * @param assets the game assets such as models and images
	 */
	public void enterLevel(LevelInfo levelInfo, AssetsHolder assets) {
		// Reset some things
		localPlayerId = -1;
		playersById.clear();
        playerList.clear();
		activePlayers.clear();
		roundBonusOverlay = null;
		
		// The scoreboard and announcer are created together in initHud, so checking one is enough.
		if (scoreBoard != null) {
			scoreBoard.clear();
			announcer.clear();
		}
		
		// Clean up any level garbage leftover
		if (levelManager != null) {
			log.error("WARNING: levelManager not cleaned up");
			cleanUpLevel();
		}
		
		levelManager = new LevelManager(getController(), levelInfo, assets);
		
		cameraController.setTarget(null);
	}

	/**
	 * Signals that the round has started.  This may be executed before
	 * players spawn.
	 */
	public void startRound() {
		getLevel().start();
		getLevel().update();

        if (getController().getOptions().getGeneralSettings().isTeamRecolor()) {
            updateTeamAssignment(true);
        }
		
		refreshTeamMenu();
		
		if (getController().isTrainingMode()) {
			closeChat();
		}

		hintOverlay = null;
		if (ServerRegistry.getActiveServer() != null
		        && !(getController().getRound() instanceof TutorialState)) {
			TutorialInfo map = ServerRegistry.getActiveServer().getSettings().getMap();
			int index = MapRegistry.TRAINING_MAPS.indexOf(map);
			if (index != -1) {
				hintOverlay = new AbilityOwner(getController());
			}
		}
		
		tutorialDone = false;
	}

	/**
	 * Resets the team menu.
	 */
	public void refreshTeamMenu() {
		//
		// Initialize or resize score panel, if necessary
		//
		if (scorePanel != null) {
			refreshTeamPanel();
		}

		//
		// Initialize or resize team panel, if necessary
		//
		if (teamMenu != null) {
			List teams = levelManager == null
			        ? new ArrayList()
			        : levelManager.getRound()
			        .getTeams();
			// With any team count other than two, both sides of the menu show spectator.
			if (teams.size() == 2) {
				teamMenu.setTeams((Team) teams.get(0),
						(Team) teams.get(1));
			} else {
				teamMenu.setTeams(Team.SPECTATOR, Team.SPECTATOR);
			}
		}
	}

	/**
	 * Assigns a new set of teams to the game.
	 * 
	 * @param pvp  the flag passed to the team configuration
	 */
	public void updateTeamAssignment(boolean pvp) {
		Team.configure(pvp);
		Round round = getController().getRound();
		if (round != null) {
			List teams = round.getTeams();
			if (teams.size() == 2) {
				Team.assign((Team) teams.get(0),
				        (Team) teams.get(1));

		        refreshTeamMenu();

		        //
		        // Refresh material colors
		        //
		        for (Entity e : (List<Entity>) getLevel().getEntities()) {
                    List pending = e
                            .getPendingComponents();
                    for (Object o : pending) {
                        Component2 component = (Component2) o;
                        if (component instanceof ToggleEvent) {
                            ToggleEvent toggle = (ToggleEvent) component;
                            toggle.setState(toggle
                                    .getState());
                        }
                    }
                    // Pending components are cleared after being replayed so each one is applied
                    // only once.
                    pending.clear();
		        }
			}
		}
	}

	/**
	 * @return true once initHud completes
	 */
	public boolean hasHud() {
		if (weaponBar != null) {
			return true;
		}

		return false;
	}
	
	/**
	 * Terminates the current level.
	 */
	public void stopLevel() {
		cleanUpLevel();
		
		if (weaponBar != null) {
			chaseFade = 0;
			weaponBar.setVisible(false);
		}

		if (minimap != null) {
			minimap.setVisible(false);
		}
	}
	
	/**
	 * Disposes of all resources used the level manager to render
	 * the world map and all entities.
	 */
	public void cleanUpLevel() {
		// Clean up entities (among other things) that belong to the
		// previous round
		List activeEntities = getActiveEntities();
		// Entities are removed before the manager is disposed.
		for (Mover e : (List<Mover>) activeEntities) {
			e.remove();
		}

		if (levelManager != null) {
			levelManager.dispose();
			levelManager = null;
		}
		
		if (getController().isInteractive()) {
			Camera.reset();
		}
	}
	
	/**
	 * @return the level manager for access to level map and general data
	 */
	public LevelManager getLevel() {
		return levelManager;
	}

    /**
     * @return this player's current team or Spectator if none
     */
	public Team getTeam() {
		return team;
	}

	/**
	 * @param spawn  true to request a spawn
	 */
	public void setSpawnPending(boolean spawn) {
		spawnPending = spawn;
	}

	/**
	 * Begins a team change.
	 */
	final void requestTeamChange() {
		if (getController().isTrainingMode()) {
			announcer.show("^WHITE^Team changing is disabled in training mode", false);
			return;
		}
		
		spawnPending = false;
		GameInstance.getAudio()
				.playClick();

		teamMenu.setVisible(true);
		teamMenu.refresh();
	}

	/**
	 * Shows the round overlay with the selected loadout.
	 */
	final void requestSpawn() {
		spawnPending = false;
		GameInstance.getAudio()
				.playClick();

		roundOverlay.setVisible(true);
		roundOverlay.refresh();
		roundOverlay.selectSlot(selectedLoadoutIndex);
	}

	/**
	 * Handles chat messages from remote clients.
	 * 
	 * @param playerId the player index of the remote client, -1 for the server
	 * @param team  true if the message was sent to the team
	 * @param msg   the message
	 */
	public void onChatMessage(int playerId, boolean team, String msg) {
		boolean chatDisabled = getController().getSession() != null
		        && !getController().getSession().getPermissions().canChat();

		// A player id of -1 marks a server message. An unknown id falls back to Player2.NONE.
		boolean fromServer = (playerId == -1);
		
		Player2 player = getPlayerOrDefault(playerId);
		if (!chatDisabled) {
			if (fromServer) {
				GameInstance.getAudio().playChatSound();
				String line = "";
				line += ColorCode.toCode(Color2.SYSTEM);
				line += UiStyle.translator().translate("[Server] ");
				line += ColorCode.toCode(Color2.DEFAULT);
				line += UiStyle.translator().translate(msg);
				addChatLine(line);
			} else {
				// Suppress muted conversations
				if (!isMuted(player)) {
					String name = player.getName();
					String text = UiStyle.translator().translate(msg);
					Color2 color = player.getState().getTeam()
							.getColor();
					String fullMessage = ColorCode.toCode(color) + name
					        + ColorCode.toCode(Color2.SEPARATOR) + ": "
					        + colorPrefix + text;
					if (team) {
						GameInstance.getAudio()
								.playChatSound();
						
						fullMessage = colorPrefix + "[Team] " + fullMessage;
					}
					addChatLine(fullMessage);
				}
			}
		}
	}

	/**
	 * Sends chat to the chatbox.
	 * 
	 * @param line  the message to show
	 */
	public void addChatLine(String line) {
		chatLines.add(chatBox
				.addLine(ColorCode.toCode(Color2.DEFAULT) + line
						+ "\n", false));
		Timer timer = new Timer(CHAT_LINE_LIFE);
		if (suppressHud)
			timer.expire();
		chatTimers.add(timer);
	}

	/**
	 * Updates the player index and team of the local player.
	 * 
	 * @param playerId  the new player id
	 * @param newTeam    the new team identifier
	 */
	public void setLocalPlayer(int playerId, Team newTeam) {
		localPlayerId = playerId;
		team = newTeam;

		// levelManager must already exist, so enterLevel has to run before this.
		resetSpawnTimer(levelManager.getRound()
		        .getSpawnDelay());

		setDesiredTeam(Team.SPECTATOR);
		
		// Demo players get up to one extra random second of delay, so several demo clients do not
		// spawn in lockstep.
		if (getController().isDemoMode()) {
			resetSpawnTimer(levelManager.getRound()
			        .getSpawnDelay()
			        + Geometry.randomFloat(Units.seconds(1f).ticks()));
		}
		
		if (teamMenu != null) {
			refreshScoreboard();
			teamMenu.setLocalPlayer(getLocalPlayer());
			teamMenu.setTeam(team);
			if (!getHost().isMenuOpen()
					&& !(levelManager.getRound() instanceof TutorialState)
			        && pendingJoin) {
				requestSpawn();
			}
			// A pending join is consumed even when the overlay could not be opened.
			pendingJoin = false;
		}

		sendPlayerState();
	}

    /**
     * @return the player id of the local player
     */
	public int getLocalPlayerId() {
		return localPlayerId;
	}

    /**
     * @return the local player, or null if not present
     */
	public Player2 getLocalPlayer() {
		return (Player2) playersById.get(getLocalPlayerId());
	}

	/**
	 * @param playerId  the user index
	 * @return true if the argument matches the current playerId
	 */
	public boolean isLocalPlayer(int playerId) {
		return (localPlayerId == playerId);
	}

	/**
	 * @param playerId  the user index
	 * @return the user or a null Player if not present
	 */
	public Player2 getPlayerOrDefault(int playerId) {
		Player2 player = (Player2) playersById.get(playerId);
		if (player == null) {
			player = Player2.NONE;
		}
		return player;
	}

	public List getPlayers() {
	    return playerList;
	}
	
	/**
	 * @return the currently active targets
	 */
	public List getActiveEntities() {
		// The same list instance is cleared and refilled on every call. A caller that keeps it
		// across another call sees it change underneath.
		activePlayers.clear();
		for (int i = 0; i < playerList.size(); i++){
			Player2 player = (Player2) playerList.get(i);
			
			if (player.getEntity() != null) {
				activePlayers.add(player.getEntity());
			}
		}
		return activePlayers;
	}

	/**
	 * @return the target of the local player
	 */
	public Mover getChaseTarget() {
		Player2 player = getLocalPlayer();
		if (player == null) {
			return null;
		}
		
		return player.getEntity();
	}

	/**
	 * @return true if the local player has a target and it is alive
	 */
	public boolean isTargetAlive() {
		Mover target = getChaseTarget();
		if (target != null
				&& target.isAlive()) {
			return true;
		}
		return false;
	}

	private void initInputBindings() {
        controlConfig = getHost().getClient().getOptions().getControls().getBindings();
        debugKeys = getHost().getClient().getOptions().getControls().getDebugKeys();
		
		// Init the player control input variables
		keyStates = new boolean[Mover.ACTION_COUNT];
		keyBindings = new BindingSet[Mover.ACTION_COUNT];
		keyBindings[Action.LEFT.ordinal()] = controlConfig.left;
		keyBindings[Action.RIGHT.ordinal()] = controlConfig.right;
		keyBindings[Action.UP.ordinal()] = controlConfig.up;
		keyBindings[Action.DOWN.ordinal()] = controlConfig.down;
		keyBindings[Action.FIRE_PRIMARY.ordinal()] = controlConfig.firePrimary;
		keyBindings[Action.FIRE_SECONDARY.ordinal()] = controlConfig.fireSecondary;
		keyBindings[Action.USE_POWERUP.ordinal()] = controlConfig.usePowerup;
	}

	/**
	 * Connects the player controls to the plane.
	 */
	private void updateControls() {
		if (getController().isServer()) {
			return;
		}
		
		if (getController().isDemoMode()) {
			spawnPending = true;
		} else if (getHost().isReady()) {
			sendControls();
		} else {
			// Reset camera scroll
			cameraController.scroll(0, 0);
		}
	}

	/**
	 * Sends player controls to the active plane.
	 */
	private void sendControls() {
		firePressTimer.tick();

		InputState input = getController().getInput();
		
		if (isTargetAlive()) {
			Mover target = getChaseTarget();
			for (int n = 0; n < keyStates.length; n++) {
				keyStates[n] = input.isDown(keyBindings[n]);
			}
			
			/*
			 * Turn off fire flags if timer hasn't expired yet
			 */
			if (!firePressTimer.isExpired()) {
				keyStates[Action.FIRE_PRIMARY.ordinal()] = false;
				keyStates[Action.FIRE_SECONDARY.ordinal()] = false;
				keyStates[Action.USE_POWERUP.ordinal()] = false;
			}
			/*
			 * Transmit the key bindings
			 */
			target.setControls(keyStates);
			if (keyStates[Action.FIRE_PRIMARY.ordinal()] && target instanceof Soldier
					&& ((Soldier) target).weapon != null && ((Soldier) target).weapon.isReady()) {
				getController().getEventBus().post(new ProxyEntity(getController(), ((Soldier) target).weapon));
			}
			if (keyStates[Action.FIRE_SECONDARY.ordinal()] && target instanceof Soldier
					&& ((Soldier) target).secondary != null && ((Soldier) target).secondary.isReady()) {
				getController().getEventBus().post(new ProxyEntity(getController(), ((Soldier) target).secondary));
				if (hintOverlay != null) {
					hintOverlay.secondaryAbilityUsed = true;
				}
			}
			if (keyStates[Action.USE_POWERUP.ordinal()] && target instanceof Soldier && ((Soldier) target).powerup != null) {
				getController().getEventBus().post(new ProxyEntity(getController(), ((Soldier) target).powerup));
			}
		} else if (!getController().getReplay().isPaused()
				&& (!chaseMode || isChasingSelf())) {
			int scrollX = 0;
			// Opposite keys cancel each other, giving a scroll of -1, 0 or 1 on each axis.
			scrollX += input.isDown(controlConfig.left) ? -1 : 0;
			scrollX += input.isDown(controlConfig.right) ? 1 : 0;
			int scrollY = 0;
			scrollY += input.isDown(controlConfig.down) ? -1 : 0;
			scrollY += input.isDown(controlConfig.up) ? 1 : 0;
			cameraController.scroll(scrollX, scrollY);
		} else {
			cameraController.scroll(0, 0);
		}
		
		if (controlLog != null) {
			// The log is written to disk once the target is no longer alive, and then it is
			// dropped so it saves only once.
			if (isTargetAlive()) {
				controlLog.record();
			} else if (controlLog.size() > 0) {
				log.error("end control logging");
				controlLog.save(new File("test/controls/last"));
				controlLog = null;
			}
		}
	}

	public boolean isRoundOverlayShowing() {
		if (roundOverlay != null
				&& roundOverlay.isShowing()) {
			return true;
		}

		return false;
	}

	public boolean isRoundOverlayHiding() {
		if (roundOverlay != null
				&& roundOverlay.isHiding()) {
			return true;
		}

		return false;
	}

	public boolean isRoundOverlaySelecting() {
		if (roundOverlay != null
				&& roundOverlay.isSelecting()) {
			return true;
		}

		return false;
	}

	public boolean isRoundOverlayVisible() {
		if (roundOverlay != null
				&& roundOverlay.isVisible()) {
			return true;
		}

		return false;
	}

	public boolean isTeamMenuVisible() {
		if (teamMenu != null
				&& teamMenu.isVisible()) {
			return true;
		}

		return false;
	}

	public RoundOverlay getRoundOverlay() {
		return roundOverlay;
	}

	public boolean isScorePanelVisible() {
		if (scorePanel != null
				&& scorePanel.isVisible()) {
			return true;
		}

		return false;
	}

	public boolean isChatActive() {
		if (chatBox != null
				&& chatBox.isTyping())
			return true;

		return false;
	}

	public void setDesiredTeam(Team newTeam) {
		desiredTeam = newTeam;
		
		sendPlayerState();
		if (weaponBar != null) {
			weaponBar.setTeam(desiredTeam);
		}
	}

	/**
	 * @return true if any menu can be interacted with
	 */
	private boolean isInputBlocked() {
		// Unlike isMenuBlocking, this also counts the score panel.
		if (getController().isInteractive()
				&& (isChatActive()
						|| roundOverlay.isVisible()
						|| teamMenu.isVisible() || isScorePanelVisible())) {
			return true;
		}

		return false;
	}

	/**
	 * @return true if any menu is visible
	 */
	private boolean isMenuBlocking() {
		if (getController().isInteractive()
				&& (isChatActive()
						|| roundOverlay.isVisible() || teamMenu.isVisible())) {
			return true;
		}

		return false;
	}

	/**
	 * Handles input from keyboard and mouse.
	 * 
	 * @param event  the event control data object
	 */
	public void dispatchInput(KeyEvent event) {
		if (isInputBlocked() || event.isConsumed()) {
			return;
		}
		onKeyInput(event);
	}

	/**
	 * Sets the chat mode and opens the chat box for typing.
	 * 
	 * @param team  true if team mode (otherwise global)
	 */
	private void setTeamChatMode(boolean team) {
		boolean chatDisabled = getController().getSession() != null
		        && !getController().getSession().getPermissions().canChat();

		teamChatEnabled = team;

		String label;
		if (chatDisabled) {
			label = ColorCode.toCode(Color2.SYSTEM) + "Chat Disabled"
			        + ColorCode.toCode(Color2.LABEL);
		} else if (team) {
			label = ColorCode.toCode(getLocalPlayer()
					.getState().getTeam().getColor())
					+ "Team" + ColorCode.toCode(Color2.LABEL) + ":";
		} else {
			label = ColorCode.toCode(Color2.SYSTEM) + "All"
					+ ColorCode.toCode(Color2.LABEL) + ":";
		}
		chatBox.setPrompt(label);
		
		/*
		 * Expand the chat box to make room for typing, above the HUD windows (the weapon bar
		 * shown over it would take the keys)
		 */
		chatBox.setExpanded(true);
		chatBox.requestFocus();
	}
	
	/**
	 * Restarts the spawn timer.
	 * 
	 * @param time  the delay before a spawn is allowed
	 */
	public void resetSpawnTimer(float time) {
		// The time is in ticks.
		spawnTimer.reset();
		spawnTimer.start(time);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPointerEvent(Event e) {
		// The minimap sees pointer events before general input handling.
		if (minimap != null) {
			minimap.handle(e);
			
			if (e.isConsumed()) {
				return;
			}
		}

		handleInput((InputEvent) e);
	}
	
	/**
	 * Call this to dispatch key input to the current event handlers in use.
	 * 
	 * @param event  the keyboard event
	 */
	@Override
	public void onKeyInput(KeyEvent event) {
		// The round gets the first chance to consume a key.
		if (getLevel() != null) {
			getLevel().getRound().handleKey(event);
			if (event.isConsumed()) {
				return;
			}
		}

		handleInput((InputEvent) event);
	}

	/**
	 * Called when the user either presses or releases a key.
	 * 
	 * @param event  the event control data object
	 */
	public void handleInput(InputEvent event) {
		final boolean keyDown = event.isPressed();
		final boolean fromKeyboard = event.getDevice() == BindingType.KEYBOARD;
		
		int code = event.getKeyCode();
		
		/*
		 * The remaining code looks for press-down events only
		 */
		if (!keyDown) {
			return;
		}

		/*
		 * Toggle free cam
		 */
		if (!isTargetAlive()) {
			if (event.matches(controlConfig.toggleCamera)) {
				chaseMode = !chaseMode;
				if (chaseMode) {
					if (lastTarget != null
							&& lastTarget.isAlive()) {
						cameraController.setTarget(lastTarget);
					} else {
						cameraController.setTarget(findClosestAlive());
					}
				} else {
					cameraController.setTarget(getChaseTarget());
					cameraController.detach();
				}
				chaseDelayCounter = 0;
				lastTarget = null;
			} else if (event.matches(controlConfig.previousTarget)
					|| event.matches(controlConfig.nextTarget)) {
				if (!chaseMode) {
					cameraController.setTarget(findClosestAlive());
				} else if (event.matches(controlConfig.previousTarget)) {
					cameraController.setTarget(findNextTarget(cameraController.getTarget(), false));
				} else if (event.matches(controlConfig.nextTarget)) {
					cameraController.setTarget(findNextTarget(cameraController.getTarget(), true));
				}
				chaseMode = true;
				chaseDelayCounter = 0;
				lastTarget = null;
			}
		}

		/*
		 * Number keys go to the voice chat while it is open
		 */
		if (voiceChat.isVisible() && fromKeyboard && code >= Keyboard.KEY_1
		        && code <= Keyboard.KEY_0) {
			voiceChat.onKey(event);
			return;
		}

		if (scorePanel.isVisible()
				&& (event.isKey(Keyboard.KEY_NEXT)
						|| event.isKey(Keyboard.KEY_PRIOR))) {
			scorePanel.onKey(event);
			return;
		}

		// Everything past this point consumes the event, whether or not a binding matches.
		event.consume();
		
		/*
		 * Command shortcuts
		 */
		if (event.matches(controlConfig.menuKey)) {
			getHost().toggleMenu();
		}

		/*
		 * Set team mode to GLOBAL
		 */
		if (getLocalPlayer() != null && event.matches(controlConfig.chatAll)) {
			setTeamChatMode(false);
			return;
		}
		/*
		 * Team chat when the level has two teams
		 */
		if (getLocalPlayer() != null && event.matches(controlConfig.chatTeam)) {
			List teams = levelManager == null
			        ? new ArrayList()
			        : levelManager.getRound()
			        .getTeams();
			boolean pvp = teams.size() == 2;
			
			setTeamChatMode(pvp);
			return;
		}
		/*
		 * Open the team menu
		 */
		if (getLocalPlayer() != null && event.matches(controlConfig.teamMenu)
		        && !isTargetAlive()) {
			requestTeamChange();
			return;
		}
		/*
		 * Open the round overlay for spawning
		 */
		if (getLocalPlayer() != null && event.matches(controlConfig.spawn)
		        && !isTargetAlive()) {
			if (desiredTeam == Team.SPECTATOR) {
				setDesiredTeam(teamMenu.getSuggestedTeam());
			}
			requestSpawn();
			return;
		}
		
		//
		// Allow the turret to receive fire commands for all weapons
		//
		Mover target = getChaseTarget();
		if (target == null)
			;
		else if (!target.isAlive()
		        || target.getStatus().acceptsInput()) {
			boolean primaryFire = event.matches(controlConfig.firePrimary);
			boolean secondaryFire = event.matches(controlConfig.fireSecondary);
			
			if (getChaseTarget() instanceof Vehicle) {
				Vehicle vehicle = (Vehicle) getChaseTarget();
				Weapon weapon = vehicle.getWeapon();
				if (weapon != null
						&& weapon.isReady()
						&& primaryFire) {
					getEventBus().post(
							new ProxyEntity(getController(), weapon));
				}
				
				Gadget item = vehicle.getGadget();
				if (item != null
						&& item.isReady()
						&& secondaryFire) {
					getEventBus().post(
							new ProxyEntity(getController(), item));
				}
			}
			
			if (getChaseTarget() instanceof Soldier) {
				Soldier soldier = (Soldier) getChaseTarget();
				
				if (primaryFire) {
					if (soldier.getMount() instanceof TurretEntity) {
						Item item = ((TurretEntity) soldier.getMount()).getItem();
						if (item != null && item.isReady()) {
							getEventBus().post(
									new ProxyEntity(getController(), item));
						}
					}
				}
			}
		}

		/*
		 * Handle spawns from death screen with any key listed in the control
		 * bindings.
		 */
		if (getLocalPlayer() != null
				&& !isTargetAlive() && !spawnPending) {
			// Spawn keys ignore auto-repeat, and a player still on spectator is moved to the
			// suggested team first.
			if (!event.isRepeat()) {
				for (BindingSet binding : (List<BindingSet>) controlConfig.spawnKeys) {
					if (event.matches(binding)) {
						if (desiredTeam == Team.SPECTATOR) {
							setDesiredTeam(teamMenu.getSuggestedTeam());
						}
						
						spawnPending = true;
					}
				}
			}
		}
		
		/*
		 * Toggle debugging
		 */
		if (event.matches(debugKeys.toggleDebug)) {
			log.info("\n\n\n\n-==--==-==-==-==-==-==-==-==-==-==-==-==-==-");

			showDebug = !showDebug;
		    getController().getDebugContext()
			        .setDebug(showDebug);
		}
	}
	
	/**
	 * Updates all the game models.
	 */
	@Override
	public void update() {
		updateMinimapPosition();
		updateWorldBounds();
		updateControls();
		updateTeamTimers();

		super.update();

		loadoutManager.reset();
		// A level stopped before this tick (a join whose loading could not start) has no manager,
		// and its update can stop it too (the training's end leaves the map).
		if (levelManager == null)
			return;
		levelManager.update();
		if (levelManager == null)
			return;

		updateCamera();
		updateEffects();
		updateHud();
		updateSpectatorTarget();
		updateConnection();

		if (!getController().isServer()
				&& getController().getEventBus().isConnected()) {
			respawnTimer.tick();
		}

		if (getController().isServer()) {
			processRoundStats();
		}
		
		if (worldRenderer != null) {
			worldRenderer.update();
		}

		heartbeat.tick();
		checkIdle();
	}

	private void updateCamera() {
		if (isTargetAlive()) {
			/*
			 * Refresh the chase delay
			 */
			cameraController.setTarget(getChaseTarget());
			chaseDelayCounter = CHASE_DELAY_TICKS;
		} else if (getController().isInteractive()
				&& chaseMode) {
			// While a menu or the round end is up, the camera stays on the local player's own
			// entity.
			if (getHost().isMenuOpen()
					|| getLevel().getRound().isRoundOver()
					|| isRoundOverlayVisible()
					|| isTeamMenuVisible()) {
				cameraController.setTarget(getChaseTarget());
			} else if (chaseDelayCounter > 0) {
				// The delay keeps the camera on the dead target for about 0.7 s. After that it
				// switches to the last chosen target if that target is alive, or else to the
				// nearest living entity.
				if (--chaseDelayCounter == 0) {
					if (lastTarget != null
							&& lastTarget.isAlive()) {
						cameraController.setTarget(lastTarget);
					} else {
						cameraController.setTarget(findClosestAlive());
					}
				}
			} else {
				if (!cameraController.isFollowing()) {
					// When the camera is not following anything, the delay is rearmed, so a new
					// target is picked one delay later.
					chaseDelayCounter = CHASE_DELAY_TICKS;
				}
			}
		}

		cameraController.step();
		cameraController.update(0f);
	}

	/**
	 * Updates the minimap grid around the current view position.
	 */
	private void updateMinimapPosition() {
		int cx;
		int cy;
		if (isTargetAlive()) {
			cx = Math.round(getChaseTarget()
					.getPosition().x);
			cy = Math.round(getChaseTarget()
					.getPosition().y);
		} else {
			Vec2 pos = cameraController.getPosition();
			// Adding half of 1024 by 768 turns the camera's corner position into the centre of the
			// view.
			cx = Math.round(pos.x + 512);
			cy = Math.round(pos.y + 384);

			/*
			 * Don't update positioning data so frequently
			 */
			if (Geometry.distance(cx, cy, lastMinimapX,
			        lastMinimapY) > 30f) {
				MinimapUpdate update = new MinimapUpdate(
						getController(), cx, cy);
				getController().getEventBus()
						.send(update);

				lastMinimapX = cx;
				lastMinimapY = cy;
			}
		}

		getLevel().getMinimapGrid()
				.collect(minimapCells, cx, cy);
	}

	/**
	 * Counts active minutes and handles idle players.
	 */
	private void checkIdle() {
	    if (getController().isInteractive()) {
            // The poll sees keys held and pointer moves; a key tapped between two polls (as in
            // the team menu and loadout list) and a button press only the InputManager sees.
            float idleTime = Math.min(getController().getInput().getIdleTime(), getController().getInputManager().getIdleTime());
	        final float IDLE_DISCONNECT_TIMEOUT = 300000f;

            idleWarningTimer.tick();
            if (idleWarningTimer.isExpired()) {
                // Idle time is in milliseconds. A minute counts as active only if input happened
                // within that minute.
                if (idleTime < Units.toMillis(idleWarningTimer
                        .getDuration())) {
                    getController().getMatchState()
                            .getStat(StatType.MINUTES_ACTIVE)
                            .add(1);
                }
                idleWarningTimer.reset();
            }
	        
	        if (!getController().isTrainingMode()) {
    	        // Five minutes of idle time disconnects from a remote server. Local and training
    	        // sessions are never disconnected here.
    	        if (idleTime > IDLE_DISCONNECT_TIMEOUT
    	                && getController().getEventBus()
                                .isConnected()
                        && !getController().getEventBus()
                        .isLocal()) {
    	            String timeText = TimeFormat.formatDuration(300000L,
        	                    false);
    	            
                    log.info("Idle threshold (" + timeText
                            + ") exceeded; disconnecting from server");
                    getHost().disconnect("You have been idle for " + timeText);
    	        } else if (getLocalPlayer() != null
	                    && !isTargetAlive()
	                    && idleTime > 30000f
	                    && desiredTeam != Team.SPECTATOR) {
	                log.info("Idle threshold exceeded; setting team to spectator");
	                    stopPlay();
	                    setDesiredTeam(Team.SPECTATOR);
    	        }
	        }
	    }
	}

	private void updateConnection() {
        connectionTimer.tick();
		// Update connection warning
		Player2 player = getLocalPlayer();
		if (player != null) {
			int timeout = getFonts().getPingTimeout();

			// A ping of 999, or one above a positive timeout, restarts the timer. The warning then
			// stays visible until two seconds pass with no bad ping. A timeout of zero or less
			// turns off the threshold test.
			if (player.getPing() == 999
			        || (timeout > 0 && player
			                .getPing() > timeout)) {
				connectionTimer.reset();
			}
		}
	}

	private void updateTeamTimers() {
		if (getController().getReplay().isPaused()) {
			return;
		}

		if (!isTargetAlive()) {
	        if (getController().isDemoMode()) {
	            // The spawn attempt runs before the local player id check, so demo and autopilot
	            // can spawn as soon as the conditions in tryStartRound hold.
	            if (tryStartRound()) {
	                getController().getDebugContext()
	                .getAutoPilot()
	                .onSpawned();
	            }
	        } else if (!isMenuBlocking()) {
	            tryStartRound();
	        }
		}
		
		if (localPlayerId < 0) {
			return;
		}
		
		if (!isTargetAlive()) {
			// The spawn delay restarts only on the tick the target dies. Later ticks count it
			// down, so the death tick itself does not tick the timer.
			if (wasAlive) {
				// The target just died
				resetSpawnTimer(getLevel().getRound()
				        .getSpawnDelay());

				followPending = false;
			} else {
				spawnTimer.tick();
			}
		}

		/*
		 * Reset for next pass
		 */
		wasAlive = isTargetAlive();
	}

    /**
     * Sets the clip rect and camera center from the current view position.
     */
	private void updateWorldBounds() {
		if (getController().isInteractive()) {
			/*
			 * Set the clipping rectangle for optimizing rendering
			 */
			Vec2 position = cameraController.getPosition();
			int ox = Math.round(position.x);
			int oy = Math.round(position.y);
			getController().getViewport()
			        .getClip()
			        .set(ox, oy, ox + 1024, oy + 768);
			
			// The centre is the clip rectangle's midpoint. With ox = 100 it is (200 + 1024) / 2 =
			// 612.
			ox = (ox + ox + 1024) / 2;
			oy = (oy + oy + 768) / 2;
			float radius = 2048;
			Camera.focus(ox, oy, radius);
		}
	}

	private void updateSpectatorTarget() {
		if (getController().getDebugContext()
				.getAutoPilot() != null) {
			int rank = ViewRank.compute(null);

			getController().getReplay()
					.follow(getController().getDebugContext()
							.getAutoPilot(), rank);
		}
	}

	/**
	 * Updates the HUD controller and the stats tracker.
	 */
	private void updateEffects() {
        hudController.update();
		
		if (getController().isActivePlayer(getLocalPlayerId())) {
			statsTracker.observe(getChaseTarget());
		}
	}

	/**
	 * Handles housekeeping for the HUD.
	 */
	private void updateHud() {
		if (scoreBoard != null) {
			scoreBoard.update();
		}
		
		if (announcer != null) {
			announcer.update();
		}

		if (hintOverlay != null) {
			hintOverlay.update();
		}
		
		if (chatBox != null) {
			expireChatLines(false);
		}
		
		if (weaponBar != null) {
			/*
			 * Shift death banner based on whether the target is alive
			 */
			chaseFade = Geometry.clamp(
                    chaseFade + chaseFadeRate, 0f, 1f);

			boolean showSpawnDialog = (getLocalPlayer() != null
					&& !isTargetAlive()
			        && getController().getEventBus()
					.isConnected()
					&& !getHost().isMenuOpen() && !getLevel().getRound()
					.isRoundOver()
					&& !isRoundOverlayVisible() && !isTeamMenuVisible()
					&& !suppressHud);

			if (showSpawnDialog) {
				chaseFadeRate = 1f / CHASE_FADE_SPEED;
				if (!weaponBar.isVisible()) {
					weaponBar.setVisible(true);
				}

				if (!minimap.isVisible() && canAutoJoin()) {
					minimap.setVisible(true);
				}
			} else {
				spawnPending = false;
				chaseFadeRate = -1f / CHASE_FADE_SPEED;
				if (weaponBar.isVisible()) {
					weaponBar.setCountdown(0f);
					// The bar is hidden only once the fade reaches zero, so it slides out first.
					if (chaseFade == 0f) {
						weaponBar.setVisible(false);
						deathWindow.setVisible(false);
					}
				}
                if (minimap.isVisible()) {
                    minimap.setVisible(false);
                }
			}

			/*
			 * Notify of action pending
			 */
			if (!isTargetAlive()) {
				weaponBar.setSpawnPending(isSpawnPending());
				weaponBar.setSpectating(Team.SPECTATOR
                        .equals(desiredTeam));
			}

		}
		
		/*
		 * Show player's team info
		 */
		if (scorePanel != null && getLocalPlayer() != null) {

		    boolean prev = scorePanel.isVisible();
			/*
			 * The score panel shows with the team menu or while its key is held
			 */
		    boolean onScoreScreen = teamMenu.isVisible()
					|| getController().getInput().isDown(controlConfig.scoreboard)
					&& !roundOverlay.isVisible();
		    boolean unobstructed = !getHost().isMenuOpen()
					&& !getHost().getOverlay().isVisible()
					&& !chatBox.hasFocus();
		    boolean next = onScoreScreen & unobstructed;
			scorePanel.setVisible(next);
			// Refresh the ScorePanel model only when it is opening
			if (!prev && next) {
			    refreshScoreboard();

				if (!teamMenu.isVisible()) {
					scorePanel.requestFocus();
				} else {
					// The team menu stays above the score panel shown with it, and takes the input.
					teamMenu.requestFocus();
				}
			}
			
			boolean teamMenuShown = teamMenu.isVisible();
			if (teamMenuShown != scoreVisible) {
				setScoreVisible(teamMenuShown);
			}
		}
		
		if (roundBonusOverlay != null) {
			roundBonusOverlay.update();
			roundEndSequence.update();
		}

		if (minimap != null) {
			minimap.update();

			// A queued spawn is shown only when no follow is pending. followPending is cleared
			// when the local target dies.
			if (!followPending
					&& minimap.getPendingCount() <= 0
			        && minimap.isVisible()) {
				Spawn spawn = spectatorQueue.poll();
				if (spawn != null) {
					followPending = true;
					minimap.show(spawn);
				}
			}
		}
	}

	private boolean canAutoJoin() {
	    if (getController().getOptions()
	            .getGeneralSettings()
	            .isMinimapAutoShown()
	            && !(getController().getRound() instanceof TutorialState)) {
	        return true;
	    }

		return false;
	}

	/**
	 * Hides the chat input and the HUD menus.
	 */
	public void stopPlay() {
		if (getController().isInteractive() && hasHud()) {
			if (chatBox.isTyping() || chatBox.isHistoryShown()) {
				chatBox.showHistory(true);
			}
			chatBox.setTyping(false);
			roundOverlay.setVisible(false);
			teamMenu.setVisible(false);
			scorePanel.setVisible(false);
			weaponBar.setVisible(false);
			voiceChat.setVisible(false);
			minimap.setVisible(false);
		}
	}
	
	/**
	 * @param teamLayout  true to use the team menu layout for the score panel
	 */
	private void setScoreVisible(boolean teamLayout) {
		scoreVisible = teamLayout;
		
		int w = scorePanel.getWidth();
		// With the team layout, the panel is 100 shorter and sits at y = 45. Otherwise it is 100
		// taller and centred 20 pixels up. For a preferred height of 500 that gives 600 high at y
		// = 64.
		int h = teamLayout
		        ? scorePanel.getPreferredSize().height - 100
				: scorePanel.getPreferredSize().height + 100;
		int x = (1024 - w) / 2;
		int y = teamLayout
		        ? 45
				: (768 - h) / 2 - 20;
				
		scorePanel.setSize(w, h);
		scorePanel.setLocation(x, y);
		scorePanel.setCompact(!teamLayout);
	}
	
	private void processRoundStats() {
		if (tickTimer == null) {
			tickTimer = new Timer(Units.seconds(1f));
		}
		
		tickTimer.tick();
		if (tickTimer.isExpired()) {
			// On the server, once per second every player gets a stat entry and a score snapshot.
			PacketInfo state = getController().getDebugContext().getServerState();
			
			// Update stats
			for (Iterator i = state.getPlayers().iterator(); i.hasNext();) {
				Player player = (Player) i.next();

				StatEntry entry = new StatEntry(
						getController(), player, false);
				StatKey key = state.getStatTable().register(entry);
				
				player.getStatKeys().add(key);
			}
			
			for (Iterator i = getPlayers().iterator(); i
					.hasNext();) {
				Player2 player = (Player2) i.next();
				player.getScore()
						.snapshot();
			}

			tickTimer.reset();
		}
	}

	public void closeChat() {
		if (hasHud()) {
			expireChatLines(true);
			chatBox.setTyping(false);
		}
	}
	
	/**
	 * Removes expired chat lines and moves them to the chat box history.
	 * 
	 * @param force  if true, move all lines
	 */
	public void expireChatLines(boolean force) {
		/*
		 * Tick timers and move any that are too old
		 */
		for (int n = chatTimers.size() - 1; n >= 0; n--) {
			// The loop walks backwards so that removing entry n does not shift the entries still
			// to be visited. chatLines and chatTimers must stay index-aligned.
			Timer timer = (Timer) chatTimers.get(n);
			timer.tick();
			if (force || timer.isExpired()) {
				ChatLine line = (ChatLine) chatLines
						.remove(n);
				chatTimers.remove(n);

                chatBox.archive(line);
			}
		}
		
		if (chatBox.isTyping() && getHost().isMenuOpen()) {
			chatBox.showHistory(true);
		}
	}
	
	/**
	 * Records the network stats, creating the trackers if not already done.
	 */
	private void updateStatTrackers() {
		if (statTrackers == null) {
			statTrackers = new FrameTimer[6];
			for (int n = 0; n < statTrackers.length; n++) {
				statTrackers[n] = new FrameTimer(100);
			}
		}
		
		NetStats stats = getController()
				.getNetStats();
		// Index 0 holds fps, then ping, loss, jitter and packet rate in indices 1 to 4.
		statTrackers[0].add(stats.getFps());
		
		double ping = stats.getPing();
		double pctLost = stats.getPacketLoss();
		double jitter = stats.getJitter();
		double packetsPerSecond = stats.getPacketRate();
		
		statTrackers[1].add(ping);
		statTrackers[2].add(pctLost);
		statTrackers[3].add(jitter);
		statTrackers[4].add(packetsPerSecond);
	}

	@Override
	public void render(float delta) {
		float frameDelta = getController().getReplay().isPaused()
		        ? 0f
				: delta;
		
		cameraController.update(frameDelta);
		
		Vec2 playerPos = cameraController.getPosition();
		Vec2 playerOrigin = cameraController.getOrigin();
		
		final boolean damage = getController().getOptions()
		        .getGeneralSettings()
		        .isDamageShown();
		float z = getFonts().getZoom();
		levelManager.render(playerPos.x, playerPos.y,
				playerOrigin.x, playerOrigin.y,
				1024 * z, 768 * z,
				damage, frameDelta);

		super.render(delta);

		renderFrame(delta);
		
		updateStatTrackers();
	}

	/**
	 * Positions the weapon bar by the fade and shows the spawn countdown.
	 * @param dt  delta time
	 */
	private void updateFadeIn(float dt) {
		int h = 768
				- weaponBar.getHeight();

		// The fade is extrapolated by the frame delta for smooth motion between ticks. With a bar
		// height of 100 and a fade of 0.5, the offset is 668 × 0.5 = 334.
		float fade = Geometry.clamp(chaseFade + dt
                * chaseFadeRate, 0, 1);
		weaponBar.setOffsetY(Math.round(h
				* (1f - fade)));

		if (!isTargetAlive()) {
            weaponBar.setCountdown(spawnTimer
                    .getRemaining(dt));
		}
	}

	/** The hint overlay of a training map, or null. */
	public AbilityOwner getHintState() {
		return hintOverlay;
	}

	/** The local player was shot down: the death panel says by whom and with what. */
	public void showDeathMessage(String killer, String weapon) {
		deathPanel.setKill(killer, weapon);
		deathWindow.setVisible(true);
	}

	private boolean isDeathScreen() {
		if (roundBonusOverlay != null
				&& getLevel().getRound().isRoundOver()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Called each frame, whether paused or not.
	 * 
	 * @param delta  delta time
	 */
	private void renderFrame(float delta) {
		updateFadeIn(delta);
		
		boolean waitingForPlayers = isDeathScreen();
		
		if (waitingForPlayers) {
			roundBonusOverlay.render(delta);
			roundEndSequence.render(delta);
		} else {
            RenderState.setColor(Color2.DEFAULT);

			if (isTargetAlive() && !suppressHud) {
				worldRenderer.render(delta);
			}

			if (getLevel().getRound().isRoundOver()) {
				RenderState.setColor(Color2.DEFAULT);
				
				/*
				 * Draw the next round countdown
				 */
				Font2 font = getController().getAssets().getFont(
				        FontIds.BANNER);
				
				float startDelay = getLevel().getRound()
				        .getTimeUntilNextRound(delta);
				
				// The remaining time is rounded up, so 2.1 s shows as 3.
				int seconds = (int) Math
				        .ceil(Units.toSeconds(startDelay));
				
				font.draw(
						"Next round begins in " + seconds,
						512,
						738,
						Font2.HCENTER | Font2.TOP);

			} else {
				RenderState.push();
				
				//
				// Move the world up when the weapon bar would cover it
				//
				if (!(getController().getRound() instanceof TutorialState)) {
					int h = 768
							- weaponBar.getHeight();
					// The world is shifted up by however far the bar's top comes within 33 pixels
					// of its resting place.
					float overlap = weaponBar.getLocation().y - h
					        + 33.0F;
					if (overlap < 0) {
						RenderState.translate(0, overlap);
					}
				}
				
				/*
				 * Draw the round
				 */
				LevelManager level = getLevel();
				level.getRound().render(delta);

				if (hintOverlay != null) {
					hintOverlay.render(delta);
				}
				RenderState.pop();
			}
		}
		
		RenderState.push();
		RenderState.translate(0, -200);
		hudController.render(delta);
		RenderState.pop();

		if (!suppressHud) {
			scoreBoard.render(delta, 0);
			announcer.render(delta, 0);
			
			updateChatFade(delta);
			
			renderPingFps();
			
			if (!waitingForPlayers) {
				renderCameraLabel();
			}
			
			renderAutoJoin();
			
			renderConnectionWarning();
		}
		
        if (getController().getDebugContext()
                .isDebugOverlay()) {
            worldRenderer.renderDebug();
		}
		
		if (minimap != null) {
			minimap.render(delta);
		}
	}

	private String describeTarget(Mover target) {
		if (target == null) {
			return "null";
		}
		
		return target.getInfo().getName();
	}
	
	private void renderPingFps() {
		if (getController().getDebugContext()
				.isNetStatsShown()) {
			RenderState.setColor(.8f, .8f, .8f, 1f);
			
			Font2 font = getController().getAssets().getFont(
			        FontIds.STATS);
			
			NetStats stats = getController().getNetStats();
			
			long ping = Math.round(pingTracker.getAverage());
			// The text is rebuilt only when the rounded value changes, which avoids building a
			// string every frame.
			if (ping != lastPingMs || pingText == null) {
				lastPingMs = ping;
				pingText = "Ping: " + ping + " ms";
			}
			
			long frames = Math.round(stats.getFps());
			if (frames != lastFpsValue || fpsText == null) {
				lastFpsValue = frames;
				fpsText = "FPS: " + frames;
			}
			
			font.draw(pingText, 4, 4, Font2.LEFT | Font2.BOTTOM);
			font.draw(fpsText, 4, 16, Font2.LEFT | Font2.BOTTOM);
		}
	}

	/**
	 * Shows the camera mode and chased target.
	 */
	private void renderCameraLabel() {
		if (!isTargetAlive()) {
			Font2 font = getController().getAssets().getFont(FontIds.BANNER);
			
			String label = null;
			if (chaseMode) {
				if (cameraController.getTarget() != null
						&& !cameraController.getTarget().isVisible()) {
					RenderState.setColor(FREE_COLOR);
				} else {
					RenderState.setColor(CHASE_COLOR);
				}
				
				if (cameraController.getTarget() != getChaseTarget()
						&& cameraController.getTarget() != null) {
					label = "Chasing "
					        + describeTarget(cameraController
					                .getTarget());
				} else {
					label = "Chase Camera";
				}
			} else {
				RenderState.setColor(cameraController
						.isMoving() ? CHASE_COLOR
						: FREE_COLOR);
				label = "Free Camera";
			}
			
			font.draw(label,
					512,
					20, Font2.HCENTER | Font2.BOTTOM);
		}
	}
	
	/**
	 * @return true if the camera follows the local player's target or nothing
	 */
	private boolean isChasingSelf() {
		// This is true when the camera follows the local player's own entity, or nothing.
		return cameraController.getTarget() != getChaseTarget()
		        && cameraController
		                .getTarget() != null ? false : true;
	}

	/**
	 * Renders the auto join notice.
	 */
	private void renderAutoJoin() {
		GameServer server = getController().getEventBus()
				.getAutoJoinServer();
		if (server != null) {
			RenderState.setColor(Color2.DEFAULT);

			Font2 font = getController().getAssets().getFont(
			        FontIds.BANNER);
			font.draw("Auto-Joining " + server.getName(),
					512,
					3, Font2.HCENTER | Font2.BOTTOM);
		}
	}
	
	/**
	 * Render connection warning messages.
	 */
	private void renderConnectionWarning() {
		if (!connectionTimer.isExpired()) {
            RenderState.setColor(Color2.WARNING);

			Font2 font = getController().getAssets().getFont(
			        FontIds.BANNER);
			font.draw(
					"Connection Problem",
					512, 40,
					Font2.HCENTER | Font2.BOTTOM);
		}
	}

    /**
     * Fades out the chat lines and shows or hides the chat history.
     *
     * @param dt delta
     */
	private void updateChatFade(float dt) {
		for (int n = 0; n < chatLines.size(); n++) {
			ChatLine line = (ChatLine) chatLines.get(n);
			Timer fadeTimer = (Timer) chatTimers.get(n);
			float time = fadeTimer.getRemaining(dt);
			// Lines fade only in the last CHAT_FADE_TIME ticks of their life. With 1 second of 2
			// left, the alpha is 0.5.
			if (time < CHAT_FADE_TIME) {
				/*
				 * Interpolate remaining time
				 */
				line.setAlpha(time / CHAT_FADE_TIME);
			}
		}

		if (chatBox.isHistoryShown() && chatLines.size() == 0) {
			chatBox.showHistory(false);
		} else if (!isChatActive()
				&& !chatBox.isHistoryShown()
		        && chatLines.size() > 0) {
			chatBox.showHistory(true);
		}
	}

	/**
	 * Handles players joining, leaving and changing state.
	 * 
	 * @param joined    false if the player left
	 * @param playerId  the player index
	 * @param state     the player's state
	 */
	public void onPlayerStateChanged(boolean joined, int playerId,
			PlayerState state) {
		boolean exists = playersById
		        .containsKey(playerId);
		
		if (!joined) {
			Player2 player = (Player2) playersById
					.remove(Integer.valueOf(playerId));
			if (player != null) {
                playerList.remove(player);
				if (player.getEntity() != null) {
					player.getEntity().remove();
				}
				
				if (chatBox != null) {
					addChatLine(ColorCode.toCode(COLOR_LEAVE)
							+ player
							.getName()
							+ " has left the game.");
				}
				
				refreshNameColors(null, null);
			}
		} else if (!exists) {
		    Player2 player = new Player2(
					playerId, state);
			playersById.put(playerId, player);
            // The list is rebuilt from the TreeMap values, so playerList stays ordered by player
            // id.
            playerList.clear();
            playerList.addAll(playersById.values());
            player.setState(state);
			
			refreshNameColors(null, null);

			// The join line is skipped while no local player id is assigned, so the initial roster
			// does not flood the chat.
			if (chatBox != null
                    && getLocalPlayerId() != -1) {
				addChatLine(ColorCode.toCode(COLOR_JOIN)
						+ player
						.getName()
						+ " has joined the game.");
			}

			if (getHost().getSession() != null) {
				getHost().getSession()
						.getPlayerTracker()
						.recordPlayedWith(player);
			}
		} else {
			Player2 player = (Player2) playersById
					.get(playerId);
			String oldName = player.getName();
			PlayerState oldState = player.getState();
			
			// The duplicate flag is copied from the old state first, so name colouring does not
			// flicker before refreshNameColors recomputes it.
			state.getIdentity()
			        .setAlternateName(
			                oldState.getIdentity()
			                        .isAlternateName());
			
			player.setState(state);

			/*
			 * Detect nick changes
			 */
			refreshNameColors(player, oldName);
		}
		
		refreshScoreboard();
		
		if (teamMenu != null) {
			teamMenu.setPlayers(getPlayers());
			teamMenu
			.setLocalPlayer(getLocalPlayer());
		}
	}

	private void announceNicknameChange(String oldNick, String newNick) {
		addChatLine(ColorCode.toCode(COLOR_JOIN)
		        + "[Nickname Changed] "
		        + oldNick
		        + " is now " + newNick);
	}

	/**
	 * Updates any users with the same nickname so they can be distinguished in
	 * chat and on the team menu.
	 * 
	 * @param renamed       the player who just changed their name, or null
	 *            if they did not
	 * @param previousName the previous name, or null if renamed is null
	 */
	private void refreshNameColors(Player2 renamed,
			String previousName) {
	    if (!getController().isInteractive()) {
			return;
		}

		nameCounts.clear();

		String[] names = new String[playerList
				.size()];
		for (int n = 0; n < playerList.size(); n++) {
			Player2 player = (Player2) playerList
					.get(n);
			
			names[n] = player.getName();
            if (renamed != null
					&& renamed.getId() == player
					.getId()) {
                // The player whose name changed keeps the old name in this array, so the second
                // loop sees the difference and announces the change. All other players compare
                // equal and stay silent.
                names[n] = previousName;
            }
			
			player.getState()
					.getIdentity()
					.setAlternateName(false);
			String realName = player.getState()
					.getIdentity()
					.getDisplayName();
			String maskedName = player.getState()
					.getIdentity()
					.getTaggedName();
			
			/*
			 * Count both real and masked names so a masked name will never
			 * be confused with a real name
			 */
			Integer currCount = (Integer) nameCounts
					.get(realName);
			if (currCount == null) {
				nameCounts.put(realName, 1);
			} else {
				nameCounts.put(realName,
						currCount
								.intValue() + 1);
			}
			
			currCount = (Integer) nameCounts
					.get(maskedName);
			if (currCount == null) {
				nameCounts.put(maskedName, 1);
			} else {
				nameCounts.put(maskedName,
						currCount
								.intValue() + 1);
			}
		}
		
		for (int n = 0; n < playerList.size(); n++) {
			Player2 player = (Player2) playerList
					.get(n);
			
			Integer count = (Integer) nameCounts
					.get(player.getState()
					        .getIdentity()
					        .getDisplayName());
			// The count always exists here, because the first loop entered every real name into
			// the table.
			boolean enabled = count
					.intValue() > 1;

			player.getState()
					.getIdentity()
					.setAlternateName(enabled);
			
			/*
			 * Announce if the player's name changed
			 */
			if (ThreadUtil.equal(names[n], player
					.getName()) == false) {
				announceNicknameChange(
						names[n], player.getName());
			}
		}
	}

	public GameInstance getController() {
	    return getHost().getClient();
	}

	public EventBus getEventBus() {
	    return getController().getEventBus();
	}
	
    public HudBar getScoreBoard() {
		return scoreBoard;
	}

    public HudBar getAnnouncer() {
		return announcer;
	}

	/**
	 * Sends the local player's state to the server when it changed.
	 */
	protected void sendPlayerState() {
		Player2 player = getLocalPlayer();
		if (player != null) {
            GameStateMachine machine = getController().getStateMachine();
			Rank rank = machine != null 
			        ? machine.getMatchState()
			                .getRank()
					: RankTable.defaultRank();
			
			PlayerState state = new PlayerState(player
					.getState().getIdentity(), getCurrentLoadout(), desiredTeam,
					rank);
			// An update is posted only when the state differs from the one already held, so
			// repeated calls are cheap.
			if (!state.equals(player.getState())) {
				// held at once, so a spawn in this tick flies for the team chosen (GameSession sends it)
				onPlayerStateChanged(true, getLocalPlayerId(), state);
			    PlayerUpdateEvent event = new PlayerUpdateEvent(getController(), true,
						getLocalPlayerId(), state);
				getEventBus().post(event);
			}
		}
	}

	/**
	 * Refreshes the score panel model while it is visible.
	 */
	public void refreshScoreboard() {
		if (scorePanel != null && scorePanel.isVisible()) {
			scorePanel.setPlayers(getPlayers());
			scorePanel
			        .setLocalPlayer(getLocalPlayer());
			
			if (getController().getRound() instanceof ScoreTable) {
				for (Iterator i = ((ScoreTable) getController().getRound()).getScores()
						.entrySet().iterator(); i.hasNext();) {
					Map.Entry entry = (Map.Entry) i.next();
					scorePanel.setScore((Team) entry.getKey(), ((Integer) entry.getValue()).intValue());
				}
			}
		}
	}

	/**
	 * Lays out the score panel for the current teams.
	 */
	public void refreshTeamPanel() {
		List teams = levelManager == null
		        ? new ArrayList()
				: levelManager.getRound()
		        .getTeams();
		int w = scorePanel.getWidth();
		int h = 614;
		if (teams.size() == 2) {
			scorePanel.setFreeForAll(false);
			scorePanel.setTeams(new Team[]{(Team) teams
					.get(0), (Team) teams
					.get(1)});
		} else {
			scorePanel.setFreeForAll(true);
			scorePanel.setTeams((Team[]) Team.ALL.toArray(new Team[Team.ALL.size()]));
			// Free-for-all uses two thirds of the current width, so 900 becomes 600.
			w = w * 2 / 3;
		}
		scorePanel.setSize(w, h);
		
		setScoreVisible(true);
	}
	
	/**
	 * Lays out the HUD components for the given display size.
	 * 
	 * @param w  display width
	 * @param h  display height
	 */
	public void layoutHud(int w, int h) {
		if (!hasHud()) {
			return;
		}
		
		// Displays wider than 800 get a 600-wide chat box. At a height of 768 the box sits at y =
		// 384 - 224 = 160, and it never goes above 10.
		int chatWidth = w > 800 ? 600 : 500;
		chatBox.setSize(chatWidth, 224);
		chatBox.setLocation(60, Math.max(10,
		        h / 2 - 224));
		
		refreshTeamPanel();
		
		int menuWidth = w * 4 / 5;
		int menuHeight = 160;
		teamMenu.setSize(menuWidth, menuHeight);
		// The team menu is four fifths of the width, centred and 45 above the bottom. At 1024 by
		// 768 that is 819 wide at (102, 563).
		teamMenu.setLocation((w - menuWidth) / 2, h - menuHeight - 45);

		scoreBoard.setPosition(15, 40);
		scoreBoard.setAlignment(Font2.LEFT | Font2.BOTTOM);
		
		announcer.setPosition(w / 2, 110);
		announcer.setAlignment(Font2.HCENTER | Font2.VCENTER);
	}
	
	/**
	 * @return true if the spawn timer ran out and a spawn has officially begun
	 */
	public boolean tryStartRound() {		
		if (getController().getDebugContext().isAutoPilot() && spawnPending
				&& spawnTimer.isExpired()) {
			setDesiredTeam(Team.pickFor(getLevel().getRound().getTeams(),
					getPlayers()));
			
			// An autopilot that picks spectator retries after a random 1 to 5 seconds.
			if (desiredTeam.equals(Team.SPECTATOR)) {
				float ticksPerSecond = Units.SECOND.ticks();
				resetSpawnTimer(Geometry.randomRange(ticksPerSecond, 5.0F * ticksPerSecond));
			}
		}


		boolean canSpawn = (desiredTeam != Team.SPECTATOR);

		boolean roundRunning = !getLevel().getRound().isRoundOver();

		if (spawnPending && spawnTimer.isExpired()
				&& getLocalPlayer() != null && canSpawn && roundRunning
		        && getHost().canSpawn()) {

			if (getController().getDebugContext().isAutoPilot()) {
				AutoPilot autoPilot = getController().getDebugContext()
						.getAutoPilot();
				// Autopilot always spawns with its own loadout, which overwrites slot 0.
				loadouts[0] = autoPilot.getLoadout();
				setLoadoutIndex(0);
			}

			/*
			 * Update server with preferences
			 */
			sendPlayerState();

			Mover plane = loadoutManager.buildLoadout();
			getLocalPlayer().setEntity(plane);
			getPlayerInputs().setTarget(plane);

			lastTarget = null;

			spawnPending = false;

			resetSpawnTimer(getLevel().getRound()
			        .getSpawnDelay());
			
			return true;
		} 

		return false;
	}

	/**
	 * Determines if the UI is waiting for a spawn.
	 * 
	 * @return true if a spawn is requested
	 */
	public boolean isSpawnPending() {
		return spawnPending;
	}

	public void onConnected(GameServer server) {
       // pendingJoin makes setLocalPlayer open the spawn overlay once the local id arrives.
       pendingJoin = true;

        if (getController().isInteractive() && !hasHud()) {
		    initHud();
		}

		if (getController().getStateMachine() != null) {
			xpAtRoundStart = getController().getStateMachine()
					.getMatchState().getStat(StatType.XP).get();
			bonusXp = 0;
		}
		
		loadoutManager.rebuildLists();

		if (scorePanel != null) {				
			addChatLine(ColorCode.toCode(Color2.DEFAULT)
					+ "Connected to server "
					+ UiStyle.translator()
					.translate(server.getAddress()
							.toString()));
			
			scorePanel
					.setServer(server);
		}

		if (getController().isExternalStatsEnabled()) {
		    getController().pushExternalStats();
		}

		stopPlay();
	}

	/**
	 * Offers an event to the weapon bar.
	 * 
	 * @param event  the event information
	 * 
	 * @return true if the weapon bar consumed the event
	 */
	public boolean routeToWeaponBar(Window event) {
		if (!hasHud()) {
			return false;
		}
		
		return weaponBar.handle(event);
	}

	private void startRoundBonus() {
		int xpNew = getController().getStateMachine()
				.getMatchState().getStat(StatType.XP).get();
		List perks = new ArrayList();
		// Perks from every level, from the current rank down to 1, are collected.
		for (int level = RankTable.forXp(xpNew).getLevel(); level >= 1; level--) {
			perks.addAll(PerkRegistry.forLevel(level));
		}
		
		boolean[] perkUnlocks = new boolean[perks.size()];
		for (int n = 0; n < perks.size(); n++) {
			perkUnlocks[n] = perksEarned.contains(perks.get(n));
		}
		
		roundEndSequence = levelManager.getRound()
				.getRoundEnd();
		
		List teams = getController().getRound().getContestants();
		Contestant[] contestants = (Contestant[]) teams.toArray(new Contestant[teams.size()]);
		roundBonusOverlay = new RoundBonus(getController(), contestants, getPlayers(), getLocalPlayer(), Units.seconds(15f));
		
		/*
		 * Announce the round bonus
		 */
		int rewardXp = computeRoundXp(getController().getRound(),
		        getLocalPlayer().getScore());
		String message = ColorCode.toCode(Color2.DEFAULT)
				+ "Round Bonus: " + TextColors.XP + rewardXp + " XP";
		getAnnouncer()
				.show(message, false,
				        (int) BONUS_MESSAGE_TIME
				        .ticks());
		
		getController().getMatchState()
				.getStat(StatType.XP)
				.add(rewardXp);
		getController().getMatchState()
				.getStat(StatType.GAMES_PLAYED)
				.add(1);
		xpAtRoundStart = xpNew;
		bonusXp = 0;
		perksEarned.clear();

		if (getController().isTrainingMode()) {
			tutorialDone = false;
			
			if (roundEndSequence instanceof TrainingRound) {
				tutorialDone = ThreadUtil.equal(((TrainingRound) roundEndSequence)
				                .getWinner(), getLocalPlayer());
			} else if (roundEndSequence instanceof ChallengeRound) {
				tutorialDone = ThreadUtil.equal(((ChallengeRound) roundEndSequence)
				                .getWinner(), getLocalPlayer().getState()
				                .getTeam());
			}
			
			/*
			 * Complete the challenge for this training map
			 */
			if (tutorialDone) {
				TutorialInfo map = ServerRegistry
						.getActiveServer().getSettings()
						.getMap();
				
				int index = MapRegistry.TRAINING_MAPS
						.indexOf(map);
				List challenges = (List) Challenges.BY_TYPE
				        .get(ItemType.TRAINING);
				// The training map index selects the challenge with the same index, within the
				// list bounds.
				if (index >= 0
						&& index < challenges.size()
						&& getController().getStateMachine() != null) {
					getController().getChallenges()
							.complete((Challenge) challenges.get(index));
				}
			}
		}
	}
	
	/**
	 * @return true if the last training round was won
	 */
	public boolean isTutorialDone() {
		return tutorialDone;
	}
	
	/**
	 * Computes the round bonus XP from the score.
	 * 
	 * @param round     the round
	 * @param score  the score used to determine reward XP
	 *            
	 * @return the XP to add to the local player's
	 */
	public static int computeRoundXp(Round round,
			ScoreFactors score) {
		// Damage counts 1 XP each, participation 1.4 and eliminations 4, plus a base of 1. For
		// example, damage 12, participation 5 and eliminations 2 give 1 + 12 + 7 + 8 = 28, which
		// rounds up to 30.
		double xp = 1.0
				+ ((Integer) score.damage.get()).intValue() * 10 * 0.1
				+ ((Integer) score.participation.get()).intValue() * 4 * 0.35
				+ ((Integer) score.eliminations.get()).intValue() * 4;

		//
		// Reduce when the round does not have two teams
		//
		boolean wide = round.getTeams()
				.size() != 2;
		if (wide) {
			// With three or more teams, the 28 above becomes 18.48, which rounds up to 20. A round
			// with all zero scores still yields 10, because the base of 1 rounds up.
			xp *= 0.66;
		}

		//
		// Increments of 10
		//
		return (int) (Math.ceil(xp / 10.0) * 10.0);
	}

	/**
	 * Signals that the round has ended.
	 */
	public void onRoundStart() {
		wasAlive = false;
		
		if (getController().isInteractive()) {
			startRoundBonus();
		}
		
		List activeTargets = getActiveEntities();
		for (Mover e : (List<Mover>) activeTargets) {
			e.remove();
		}
		
		resetSpawnTimer(getLevel().getRound()
				        .getTimeUntilNextRound(0f));
	}

	public LoadoutSelector getLoadoutManager() {
		return loadoutManager;
	}
	
	public PlayerInputs getPlayerInputs() {
		return cameraController;
	}

	/**
	 * @return the loadout that will be used when the next respawn occurs
	 */
	public Loadout getCurrentLoadout() {
		// Indices 1000 and 1001 select the two special loadouts and bypass the slot array. Any
		// other out-of-range index is logged and reset to 0, so this getter can change the
		// selection.
		if (selectedLoadoutIndex == 1000) {
		    return Loadout.SPECIAL_PRIMARY;
		}
		if (selectedLoadoutIndex == 1001) {
			return Loadout.SPECIAL_SECONDARY;
		}
		
		if (selectedLoadoutIndex < 0 || selectedLoadoutIndex >= loadouts.length) {
			log.error("sps=" + selectedLoadoutIndex + " vs pcl="
			        + loadouts.length);
			selectedLoadoutIndex = 0;
		}
		
		return loadouts[selectedLoadoutIndex];
	}
	
	/**
	 * @return the current list of loadouts usable in a game
	 */
	public Loadout[] getLoadouts() {
		return loadouts;
	}

	public void addPerk(Perk perk) {
		perksEarned.add(perk);
		
		if (perk.getType().equals(PerkType.PERK_RED)) {
		    applyPerkToLoadouts(perk);
		}
		
		loadoutManager.rebuildLists();
		
		statsTracker.refresh();
	}
	
	/**
	 * Adds to the xp gained this round.
	 * 
	 * @param challenge  the challenge completed
	 */
	public void addXp(Challenge challenge) {
		bonusXp += challenge.getXp();
		statsTracker.onChallenge(challenge);
	}

	/**
	 * Offers the event to internal modals.
	 * 
	 * @param event  the event fired
	 * 
	 * @return true if consumed
	 */
	public boolean handleEvent(Window event) {
		boolean consumed = false;

		if (scorePanel != null
		        && scorePanel.handle(event)) {
			consumed = true;
		}
		
		// |= always evaluates its right side, so every component receives the event even after an
		// earlier one consumed it.
		consumed |= (voiceChat != null)
		        && voiceChat.handle(event);

		consumed |= (weaponBar != null) 
		        && weaponBar.handle(event);

		NotificationManager notifications = getHost().getHud();
		consumed |= (notifications != null) && notifications.handleClick(event);

		return consumed;
	}

	/**
	 * Mutes or unmutes a user and refreshes the score panel.
	 * 
	 * @param user  the user id
	 * @param muted  true to mute
	 */
	public void setMuted(UUID user, boolean muted) {
	    // Mute list failures are logged and not rethrown, and the score panel is refreshed either
	    // way.
	    try {
	        if (getController().getSession() == null) {
	            log.warn("Cannot mute " + user
	                    + ", " + "vc is null");
	        } else {
    	        getController().getSession().getMuteList()
    	                .setMuted(user, muted);
	        }
	    } catch (Exception e) {
	        log.error(e, e);
	    }

		if (scorePanel != null) {
			scorePanel
			.setPlayers(getPlayers());
			scorePanel
					.setLocalPlayer(getLocalPlayer());
		}
	}

	/**
	 * @param user  the player
	 * 
	 * @return true if the player is muted
	 */
	public boolean isMuted(Player2 user) {
		return isPlayerMuted(user.getState()
		        .getIdentity()
		        .getVaporId());
	}

	public boolean isPlayerMuted(UUID id) {
		ConnectionFactory session = getController().getSession();
		if (session == null) {
			return false;
		}

		return session.getMuteList()
				.isMuted(id);
	}

	public ChatBox getChatBox() {
		return chatBox;
	}

	public VoiceChat getVoiceChat() {
		return voiceChat;
	}
	
	public FontSet getFonts() {
		return hudFonts;
	}

	public void setFonts(FontSet fonts) {
		this.hudFonts = fonts;
	}

	public void onConfigChanged(ValidationResponse server) {
		if (loadouts != null) {
			validateLoadouts();
			setLoadouts(loadouts);
		}
		
		if (roundOverlay != null) {
			roundOverlay.setLoadouts(loadouts);
		}
	}

	public void onResume() {
		/*
		 * Sync up with any account changes
		 */
		if (loadouts != null) {
			validateLoadouts();
			setLoadouts(loadouts);
		}
		
		
		if (roundOverlay != null) {
			roundOverlay.setLoadouts(loadouts);
		}
		
		if (statsTracker != null) {
			statsTracker.refresh();
		}

		if (getController().isExternalStatsEnabled()) {
		    getController().clearExternalStat(StatType.PENDING_SYNC);
			getController().setExternalStat(StatType.RESUME_COUNT);
		}
	}

	/**
	 * @param perk  the perk to add
	 */
	public void applyPerkToLoadouts(Perk perk) {
		if (roundOverlay != null) {
			/*
			 * For loadouts using this red perk, select the last unlocked
			 * green and blue perks.
			 */
			Loadout[] slots = loadouts;
			boolean updated = false;
			for (int n = 0; n < slots.length; n++) {
				Loadout loadout = slots[n];
				if (loadout.getRedPerk().equals(perk)) {
					updated = true;
					
				    int greenIndex = 0;
					List perks = (List) PerkRegistry.BY_TYPE.get(PerkType.PERK_GREEN);
					// The highest unlocked index wins, and index 0 is used when none is unlocked.
					for (int i = 0; i < perks.size(); i++) {
						if (getController().getUnlockTracker().isUnlocked(
						        (Perk) perks.get(i))) {
							greenIndex = i;
						}
					}
					loadout.setGreenIndex(greenIndex);
					
				    int blueIndex = 0;
					perks = (List) PerkRegistry.BY_TYPE.get(PerkType.PERK_BLUE);
					for (int i = 0; i < perks.size(); i++) {
						if (getController().getUnlockTracker().isUnlocked(
						        (Perk) perks.get(i))) {
							blueIndex = i;
						}
					}
					loadout.setBlueIndex(blueIndex);
				}
			}
			
			if (updated) {
				roundOverlay.setLoadouts(loadouts);
				if (roundOverlay.isVisible()) {
					roundOverlay.selectSlot(0);
				}
				// Changed loadouts are written back to the persistent store.
				setLoadouts(loadouts);
			}
		}
	}

	public RenderHelper getHudController() {
		return hudController;
	}

	public void onServerConnected(GameStateMachine machine) {
		machine
		.getMatchState()
		.getStat(StatType.XP)
		.addListener(new ServerListener(
						this));
		
		if (roundOverlay != null) {
			loadLoadouts();
			roundOverlay.setLoadouts(loadouts);
		}

		if (statsTracker != null) {
			// A tracker from an earlier connection is disposed before it is replaced.
			statsTracker.dispose();
		}
		
		statsTracker = new StatsTracker(getController());
		
		ConnectionFactory session = getController().getSession();
		if (session != null) {
			// The old listener is removed first so only one listener stays registered across
			// reconnects.
			if (muteListener != null) {
				session.getListeners()
				        .remove(muteListener);
			}
			
			muteListener = new VoiceListener(this);
			session.getListeners()
					.add(muteListener);
		}
	}
	
	public StatsTracker getStatsTracker() {
		return statsTracker;
	}

	public void setChaseTarget(Mover target) {
		lastTarget = target;
		chaseDelayCounter = CHASE_DELAY_TICKS;
	}

	public Mover findClosestAlive() {
		Vec2 center = new Vec2(
				cameraController.getPosition());
		// The search starts from the centre of the view, not its corner. The result is null when
		// nothing is alive.
		center.x += 512;
		center.y += 384;
		
		List entities = getActiveEntities();
		Mover closest = null;
		float min = Long.MAX_VALUE;
		for (int i = 0; i < entities.size(); i++) {
			Mover e = (Mover) entities.get(i);
			if (e.isAlive()) {
				float distance = e.getPosition().distanceTo(
				        center);
				// The null check lets the first living entity win regardless of the initial
				// minimum.
				if (closest == null || distance < min) {
					closest = e;
					min = distance;
				}
			}
		}
		
		return closest;
	}
	
	/**
	 * Finds the next living target after the given one, going forwards or
	 * backwards.
	 * 
	 * @param current  the current target
	 * @param forward  the direction
	 * @return the target, or the given one if none was found
	 */
	public Mover findNextTarget(Mover current, boolean forward) {
		List entities = getActiveEntities();
		if (entities.size() == 0) {
			return current;
		}

		/*
		 * If there is no target yet, select a random one
		 */
		if (current == null
		        || current == Player2.NONE
		        .getEntity()) {
			// With no current target, a random entity is the starting point, and that entity
			// itself is skipped by the search below.
			int index = Geometry
					.randomInt(entities.size());
			current = (Mover) entities.get(index);
		}
		
		long lowest = 0;
		String label = current.getInfo()
				.getName();
		long rank = current.getInfo().getOrder();
		Mover selected = null;
		for (int i = 0; i < entities.size(); i++) {
			Mover e = (Mover) entities.get(i);
			if (e.isAlive()
					&& e != current) {
				String name = e.getInfo()
						.getName();
				long otherRank = e.getOrder();

				// The name comparison is scaled by 1000 so it outweighs the order difference,
				// which only breaks ties between close names. For "bob" against "carl",
				// compareToIgnoreCase gives -1, so the distance is about -1000 plus the order
				// difference.
				long distance = 1000L
						* label.compareToIgnoreCase(name) + (rank - otherRank);
				
				long value = Math.abs(distance);
				// Targets on the other side wrap around
				if (forward && distance > 0L || !forward && distance < 0L) {
					value = 4294967294L - value;
				}

				if (selected == null || value < lowest) {
					selected = e;
					lowest = value;
				}
			}
		}
		
		// With no other living entity, the current target is returned unchanged, so pressing next
		// or previous is a no-op.
		if (selected == null) {
			selected = current;
		}
		
		return selected;
	}

	/**
	 * Resets the stats counters on the players.
	 */
	public void resetPlayerStats() {
		for (Player2 player : (List<Player2>) getPlayers()) {
		    player.resetStats();
		}
		
		refreshNameColors(null, null);
	}
	
}
