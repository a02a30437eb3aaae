/*
 * Runs the full client in one JVM: GameInstance.runGame on a daemon thread, with SignInServer and
 * UpdateServer on loopback. The tests act only through the game thread: onGame posts a job to the
 * game's updater and waits for its result, await repeats such a job until it returns true, and
 * keys pushes key events into the input manager. Tests run in name order and each one starts from
 * the windows the previous test left. So test0 must clear the busy-port dialog, test3 logs in for
 * everything after it, and wingman is created in test4a and reused by test4c. Game servers started
 * by a test are stopped in that test's finally block.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.DisplayMode;
import org.xiph.speex.SpeexEncoder;

import servers.SignInServer;
import servers.UpdateServer;

/**
 * One client (one LWJGL window a JVM) started through GameInstance.runGame against the sign-in
 * and update stand-ins on loopback, driven through its own input path, stopped through onQuit.
 * Surefire runs it in target/client-run, where it keeps config/ and resources/.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClientLoginTest {

    /**
     * Both seeded accounts share PASSWORD; FRIEND is the account the Friend helper logs in with.
     */
    static final String EMAIL = "pilot@example.com";
    static final String PASSWORD = "secret";
    static final String LOGIN = "Login - "; // the login window's title starts so
    static final String FRIEND = "wingman@example.com";

    /**
     * Servers and sockets live for the whole class and are closed in quit's finally block.
     */
    static SignInServer signIn;
    static UpdateServer update;
    static GameInstance game;
    static Thread loop;
    /**
     * Holds the port that the options name as the client's server port, so the client finds it
     * taken.
     */
    static DatagramSocket busy;
    /**
     * Kept so that Friend sessions can reach the same sign-in server as the client.
     */
    static int signInPort;

    @BeforeClass
    public static void startClient() throws Exception {
        // The client reads its version from resources/version.xml of its working directory, and
        // its menu music from there.
        for (String name : new String[] { "resources/version.xml", "resources/music/test3.3.ogg", "maps/training.xml" }) {
            // If the basedir property is unset, the current directory is used; when the source and
            // the working-directory copy are the same path, nothing is copied.
            Path source = Paths.get(System.getProperty("basedir", "."), name).toAbsolutePath();
            Path target = Paths.get(name).toAbsolutePath();
            if (!source.equals(target)) {
                Files.createDirectories(target.getParent());
                Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // The update server listens on the sign-in port + 10.
        int port;
        // Retries until port + 10 is free and still a valid port: a port above 65525 would put the
        // update server beyond 65535. For example, 65530 is rejected because 65540 is out of
        // range.
        do {
            port = ServerJoinTest.freePort();
        } while (port > 65525 || !isFree(port + 10));
        Map<String, String> accounts = new HashMap<String, String>();
        accounts.put(EMAIL, PASSWORD);
        accounts.put(FRIEND, PASSWORD);
        signIn = new SignInServer(port, accounts);
        signInPort = port;
        Files.createDirectories(Paths.get("config"));
        // Blocks a single word; test4a sends "darn it" and expects it to show as "**** it".
        Files.write(Paths.get("config", "chat_filter.txt"), "darn\n".getBytes("UTF-8"));
        // The update server is given the version the client reads from its own version.xml, so the
        // version check at startup finds nothing newer.
        update = new UpdateServer(port + 10, new ClientSettings().getVersionSource().read().toString());
        daemon(signIn);
        daemon(update);

        GameOptions options = new GameOptions();
        busy = new DatagramSocket(0); // the configured port is taken: the client asks for another
        // The client's configured server port is the one held by busy, which is why test0 first
        // sees the Invalid Port dialog.
        options.getServerPort().setPort(busy.getLocalPort());
        // The client is launched against the sign-in server's port on loopback.
        options.getClientSettings().setLaunchConfig(new LaunchConfig("127.0.0.1", port));
        game = new GameInstance(options);
        // runGame runs the game loop until quit; it is on a daemon thread so a client that never
        // stops cannot keep the JVM alive.
        loop = daemon(new Runnable() {
            public void run() {
                GameInstance.runGame(game);
            }
        });
    }

    @AfterClass
    public static void quit() throws Exception {
        // The options file is deleted before quitting, so its existence afterwards shows that
        // quitting wrote it.
        File saved = GameInstance.optionsFile;
        saved.delete();
        try {
            if (loop.isAlive()) {
                // onQuit is posted to the game thread like any other job; the test thread then
                // waits up to 30 s for the loop to end.
                game.getUpdater().post(new Runnable() {
                    public void run() {
                        game.onQuit();
                    }
                });
                loop.join(30000);
            }
            // If the loop died earlier, quit is not posted, and only these checks run.
            assertFalse("client still running after quit", loop.isAlive());
            assertTrue("quit saves " + saved, saved.exists());
        } finally {
            // The sockets are closed even if the quit checks fail.
            busy.close();
            signIn.close();
            update.close();
        }
    }

    @Test
    public void test0BusyPortAsksForAnother() throws Exception {
        // The first and only window shown is the port dialog; the login window waits until the
        // dialog is answered.
        awaitWindows("Invalid Port");
        onGame(new Callable<Boolean>() {
            public Boolean call() {
                List fields = new ArrayList();
                // The first text field of the active window is cleared and focused, so the typed
                // keys go into it.
                textFields(AppContext.getInstance().getActiveWindow(), fields);
                ((TextField) fields.get(0)).setText("");
                return ((TextField) fields.get(0)).requestFocus();
            }
        });
        // Types the digits of a freshly found free port and then presses Enter to accept it.
        keys(Keyboard.KEY_NONE, String.valueOf(ServerJoinTest.freePort()));
        keys(Keyboard.KEY_RETURN, '\r');
        await("the client bound to the new port", new Callable<Boolean>() {
            public Boolean call() {
                // Passes once the stored port no longer equals the busy socket's port.
                return game.getOptions().getServerPort().getPort() != busy.getLocalPort();
            }
        });
    }

    @Test
    public void test1StartsToLoginScreen() throws Exception {
        // Splash, internet check and update check passed: the login window alone is shown.
        awaitWindows(LOGIN);
        // The menu music plays (through OpenAL Soft's null output).
        assertTrue("menu music playing", onGame(new Callable<Boolean>() {
            public Boolean call() {
                // Read on the game thread, like every other check in this class.
                return game.getAudioPlayer().isMusicPlaying();
            }
        }));
    }

    @Test
    public void test2WrongPasswordIsRefused() throws Exception {
        // The correct password with one extra character.
        login(EMAIL, PASSWORD + "x");
        await("the login error dialog", new Callable<Boolean>() {
            public Boolean call() {
                Window top = AppContext.getInstance().getActiveWindow();
                // A dialog titled "Login error" must be the active window.
                return top != null && top.getTitle().equals("Login error");
            }
        });
        // Neither the login session nor the screen manager's session may exist after the refusal.
        assertFalse(onGame(new Callable<Boolean>() {
            public Boolean call() {
                return game.getSession().isLoggedIn() || game.getScreenManager().getSession() != null;
            }
        }));
        keys(Keyboard.KEY_RETURN, '\r'); // OK closes the dialog
        awaitWindows(LOGIN);
    }

    @Test
    public void test3LoginOpensMainMenu() throws Exception {
        awaitWindows(LOGIN);
        onGame(new Callable<Boolean>() { // remember me
            public Boolean call() {
                List boxes = new ArrayList();
                // The login window's first check box is set before logging in, so the credentials
                // are saved to config/login.xml.
                widgets(AppContext.getInstance().getActiveWindow(), CheckBox.class, boxes);
                ((CheckBox) boxes.get(0)).setSelected(true);
                return true;
            }
        });
        login(EMAIL, PASSWORD);
        // Exactly these two windows, in this order, once the login succeeds.
        awaitWindows("Main Menu", "Friends");
        assertTrue(onGame(new Callable<Boolean>() {
            public Boolean call() {
                // Both the login session and the screen manager's session exist.
                return game.getSession().isLoggedIn() && game.getScreenManager().getSession() != null;
            }
        }));
        // The remembered password's file is its owner's alone.
        assertEquals(PosixFilePermissions.fromString("rw-------"), Files.getPosixFilePermissions(Paths.get("config", "login.xml")));
    }

    @Test
    public void test4OptionsFromMainMenuRebindSaved() throws Exception {
        awaitWindows("Main Menu", "Friends");
        // Opening Options adds its window on top of the menu and the friends list.
        clickButton("Options");
        awaitWindows("Main Menu", "Friends", "Options");
        // each control's row: its name, then its two binding buttons
        onGame(new Callable<Boolean>() {
            public Boolean call() {
                List row = new ArrayList();
                widgets(AppContext.getInstance().getActiveWindow(), Widget.class, row);
                // Walks the flat widget list of the options window: the label "Overlay" is
                // followed by the primary binding button at i + 1 and the secondary one at i + 2,
                // so the secondary one is clicked.
                for (int i = 0; i < row.size(); i++) {
                    if (row.get(i) instanceof Label && ((Label) row.get(i)).getText().equals("Overlay")) {
                        ((Button) row.get(i + 2)).doClick();
                    }
                }
                return true;
            }
        });
        // The capture prompt opens together with a second window whose title is empty.
        awaitWindows("Main Menu", "Friends", "Options", "Create new secondary binding for Overlay", "");
        // F9 carries no character; pressing it completes the binding and closes the prompt.
        keys(Keyboard.KEY_F9, (char) 0);
        awaitWindows("Main Menu", "Friends", "Options");
        // The file is read before Close is clicked, so the binding must already have been saved
        // when it was made; index 1 of the bindings is the secondary one.
        GameOptions saved = (GameOptions) SettingsSaver.load(GameInstance.optionsFile, GameOptions.FORMAT);
        KeyBinding binding = (KeyBinding) saved.getControls().getBindings().overlayKey.getBindings().get(1);
        assertTrue(binding.getType() == BindingType.KEYBOARD && binding.getKeyCode() == Keyboard.KEY_F9);
        clickButton("Close");
        awaitWindows("Main Menu", "Friends");
        // a new display mode is drawn at its own size, not at the old window's viewport
        assertEquals("900x700", onGame(new Callable<String>() {
            public String call() {
                // The old mode is restored after the size is read, so the later tests keep drawing
                // at the original size.
                DisplayMode old = game.getDisplay().getDisplayMode();
                game.changeDisplayMode(new DisplayMode(900, 700), false, true, DetailLevel.HIGH);
                String size = RenderState.getWidth() + "x" + RenderState.getHeight();
                game.changeDisplayMode(old, false, true, DetailLevel.HIGH);
                return size;
            }
        }));
    }

    @Test
    public void test5RegistrationKeyRefused() throws Exception {
        awaitWindows("Main Menu", "Friends");
        // The buy-now tip's action opens the dialog; the stand-in refuses every key.
        onGame(new Callable<Boolean>() {
            public Boolean call() {
                // Opens the purchase dialog with no event, as the tip's action does.
                new CenteredDialogListener(new TipManager(game)).showDialog(null, (InputEvent) null);
                Window dialog = AccountTest.window("Purchase in progress");
                // The key text goes into the dialog's first field.
                AccountTest.type(dialog, "AAAA-BBBB-CCCC");
                AccountTest.click(dialog, "Register");
                return true;
            }
        });
        await("the refusal", new Callable<Boolean>() {
            public Boolean call() {
                return AccountTest.window("Error registering game key") != null;
            }
        });
        // Enter dismisses the error window; Cancel then closes the purchase dialog.
        keys(Keyboard.KEY_RETURN, '\r');
        clickButton("Cancel");
        awaitWindows("Main Menu", "Friends");
    }

    @Test
    public void test6UnlockCardsFromMainMenu() throws Exception {
        final MainMenuScreen menu = game.getScreenManager().getMainMenu();
        assertTrue(onGame(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // An empty palette is set so the test can tell whether the refused click added
                // anything.
                game.getProfileSettings().setPalette(new ImmutablePalette(""));
                List buttons = new ArrayList();
                widgets(menu.menu, Button.class, buttons);
                for (Object b : buttons) {
                    if (((Button) b).getText().equals("Unlockables")) {
                        ((Button) b).doClick();
                    }
                }
                // The column shows the planes top down: Loopy (level 0, unlocked, new), Miranda (level 2).
                List cards = new ArrayList();
                widgets(menu.unlockables.window, UnlockButton.class, cards);
                Button loopy = null;
                Button miranda = null;
                // Keeps the two cards with the largest y: loopy gets the largest and miranda the
                // second largest. For ys arriving as 100, 200, 300: loopy goes 100, then 200
                // (miranda 100), then 300 (miranda 200).
                for (Object c : cards) {
                    int y = ((Button) c).getLocation().y;
                    if (loopy == null || y > loopy.getLocation().y) {
                        miranda = loopy;
                        loopy = (Button) c;
                    } else if (miranda == null || y > miranda.getLocation().y) {
                        miranda = (Button) c;
                    }
                }
                miranda.doClick(); // refused: a locked card stays locked, nothing is kept
                // After the refused click, 4 cards are still locked, 1 is still marked new, and
                // the palette is still empty.
                boolean refused = menu.unlockables.lockPositions.size() == 4 && menu.unlockables.newPositions.size() == 1
                        && game.getProfileSettings().getPalette().toString().equals("");
                loopy.doClick(); // seen: it loses its "new" mark, and the profile keeps that
                String profile = new String(Files.readAllBytes(Paths.get("config", "login.xml")), "UTF-8");
                // After the click, no card is marked new, and login.xml records unlock 0 as seen.
                return refused && menu.unlockables.newPositions.isEmpty() && profile.contains("<seenUnlocks>0</seenUnlocks>");
            }
        }));
        // Escape closes the unlockables panel.
        keys(Keyboard.KEY_ESCAPE, (char) 27);
        assertFalse(onGame(new Callable<Boolean>() {
            public Boolean call() {
                return menu.unlockables.isActive();
            }
        }));
    }

    @Test
    public void test7TipNotRepeatedBeforeItsCooldown() throws Exception {
        assertTrue(onGame(new Callable<Boolean>() {
            public Boolean call() {
                // Every tip's startTime is set to now, so each is in its cooldown and no sequence
                // can be made.
                TipManager tips = game.getScreenManager().getMainMenu().tips;
                long now = System.currentTimeMillis();
                for (Object tip : tips.tips) {
                    ((TimedEntry) tip).startTime = now; // every tip just shown
                }
                boolean noneWhileCooling = tips.createTipSequence() == null;
                TimedEntry tip = (TimedEntry) tips.tips.get(0);
                // Backdated so that the time since it was shown exceeds its timeout by 1 ms. The
                // second call must pick this tip and reset its startTime to now or later, so the
                // third call finds every tip cooling again.
                tip.startTime = now - tip.getTimeout() - 1; // its cooldown is over
                return noneWhileCooling && tips.createTipSequence() != null && tip.startTime >= now
                        && tips.createTipSequence() == null;
            }
        }));
    }

    @Test
    public void test8DeathPanelSaysWhoAndWithWhat() throws Exception {
        assertTrue(onGame(new Callable<Boolean>() {
            public Boolean call() {
                DeathMessagePanel panel = new DeathMessagePanel(game);
                // The panel's text joins the killer's name and the weapon name into one sentence.
                panel.setKill("Red Baron", "Machine Gun");
                return panel.getKillText().equals("Shot down by Red Baron with Machine Gun");
            }
        }));
    }

    @Test
    public void test9JoinEndsOnGameScreenWithLevelBuilt() throws Exception {
        // A launcher's server on this machine plays the shipped level; the client joins it as the
        // server browser does.
        ServerConfig config = new ServerConfig();
        // Each server test takes its own free port and plays the level file that LevelTest uses.
        config.port = ServerJoinTest.freePort();
        config.level = LevelTest.LEVEL.getPath();
        ServerManager servers = new ServerManager(new BanList(), Collections.singletonList(config));
        // Started before the join and stopped in the finally block even if an assertion fails.
        servers.startServers();
        try {
            joinServer(config);
            // 4 spawn points, a flag, 2 home bases, a turret, a mine, a teleporter, a spawner
            assertEquals(Integer.valueOf(11), onGame(new Callable<Integer>() {
                public Integer call() {
                    // The built world must hold 11 entities.
                    return Integer.valueOf(game.getScreenManager().getPlayScreen().getLevel().getWorld().getEntities().size());
                }
            }));
            // The loadout overlay opened at the join and the team menu take the keys in their windows:
            // a digit picks a slot, an arrow moves the focus to the other team, a confirm key joins it.
            final GameScreen screen = game.getScreenManager().getPlayScreen();
            // The loadout overlay opens on its own when the join completes.
            await("the loadout overlay", new Callable<Boolean>() {
                public Boolean call() {
                    return screen.isRoundOverlayVisible();
                }
            });
            // Key 1 picks the first slot, which is checked below against getLoadouts()[0].
            keys(Keyboard.KEY_1, '1');
            await("the slot chosen and the game taking keys again", new Callable<Boolean>() {
                public Boolean call() { // the chat box is on top for a moment after the list closes
                    return !screen.isRoundOverlayVisible() && AppContext.getInstance().getActiveWindow() == screen.weaponBar;
                }
            });
            // M opens the team menu while the overlay is closed.
            keys(Keyboard.KEY_M, 'm');
            await("the team menu", new Callable<Boolean>() {
                public Boolean call() {
                    return screen.isTeamMenuVisible() && !screen.isRoundOverlayVisible();
                }
            });
            Thread.sleep(300);
            // Right moves the focus to the other team, and Space joins it.
            keys(Keyboard.KEY_RIGHT, (char) 0);
            keys(Keyboard.KEY_SPACE, ' ');
            assertTrue(onGame(new Callable<Boolean>() {
                public Boolean call() {
                    // The first loadout is kept, team 1 is wanted, the team menu is closed and the
                    // loadout overlay is open again.
                    return screen.getCurrentLoadout() == screen.getLoadouts()[0] && screen.desiredTeam == Team.byIndex(1)
                            && !screen.isTeamMenuVisible() && screen.isRoundOverlayVisible();
                }
            }));
            // Disconnects back to the main menu before the finally block stops the server.
            leaveServer();
        } finally {
            servers.stopServers();
        }
    }

    @Test
    public void testAFlightTrainingFromMainMenu() throws Exception {
        onGame(new Callable<Boolean>() { // the training map plays on a server in this process
            public Boolean call() {
                List buttons = new ArrayList();
                widgets(game.getScreenManager().getMainMenu().menu, Button.class, buttons);
                for (Object b : buttons) {
                    // Clicks the menu's Flight Training button, which starts the training map.
                    if (((Button) b).getText().equals("Flight Training")) {
                        ((Button) b).doClick();
                    }
                }
                return true;
            }
        });
        // Returns false until the round is a TutorialState. While the tutorial has no living
        // plane, each poll asks to spawn on team 0 and returns false; it returns true once the
        // plane is alive.
        final Callable<Boolean> spawned = new Callable<Boolean>() {
            public Boolean call() {
                GameScreen screen = game.getScreenManager().getPlayScreen();
                if (screen.getLevel() == null || !(screen.getLevel().getRound() instanceof TutorialState)) {
                    return false;
                }
                if (tutorial().plane != null && tutorial().plane.isAlive()) {
                    return true;
                }
                screen.setDesiredTeam(Team.byIndex(0)); // as the fire key does on the death screen
                screen.setSpawnPending(true);
                return false;
            }
        };
        await("the tutorial's plane", spawned);
        // One Vec2 array per path, each listing its hoops in order.
        final List paths = TutorialState.buildPath(game.getScreenManager().getPlayScreen().getLevel());
        // The first TRAINING challenge; the final check expects it to be completed only after the
        // last stage.
        final Challenge basic = (Challenge) ((List) Challenges.BY_TYPE.get(ItemType.TRAINING)).get(0);
        // Off the path: the controls lock, then the plane is lost.
        assertTrue(onGame(new Callable<Boolean>() {
            public Boolean call() {
                // Moves the plane 400 units along y from the first hoop of the first path.
                Vec2 start = ((Vec2[]) paths.get(0))[0];
                tutorial().plane.getPosition().set(start.x, start.y + 400);
                ticks(1, 0);
                // One tick is enough for the controls to lock; after RESTART_TICKS more ticks the
                // plane must be gone.
                boolean locked = tutorial().plane.getStatus() == Mover.Status.LOCKED;
                ticks(ServerRegistry.RESTART_TICKS, 0);
                return locked && !tutorial().plane.isAlive();
            }
        }));
        await("the plane spawned again", spawned);
        assertTrue(onGame(new Callable<Boolean>() {
            public Boolean call() {
                TutorialState t = tutorial();
                Vec2[] hoops = (Vec2[]) paths.get(0);
                // The respawned plane must be within one hoop radius of the first hoop and still
                // at stage 0.
                boolean putBack = Geometry.distance(t.plane.getPosition(), hoops[0]) < Hoop.RADIUS && t.stage == 0;
                // The plane already sits in hoop 0, so flyThrough starts at hoop 1; all of the
                // path's hoops then advance the stage to 1.
                flyThrough(hoops);
                boolean throughHoops = t.stage == 1;
                ticks(600, UP); // full throttle, then the afterburner, and the lesson's messages
                boolean throttled = t.stage == 2;
                // Placed high on the map, so holding DOWN for 200 ticks stalls the plane and
                // holding UP for 200 more recovers it.
                t.plane.getPosition().set(400, 1050); // at the top of the map
                ticks(200, DOWN); // a stall
                ticks(200, UP); // recovered
                boolean stallRecovered = t.stage == 3;
                Vec2[] second = (Vec2[]) paths.get(1);
                // Ticks for at most 300 frames until the plane has been brought to the second
                // path's first hoop.
                for (int i = 0; i < 300 && Geometry.distance(t.plane.getPosition(), second[0]) > Hoop.RADIUS; i++) {
                    ticks(1, 0); // the second path's hint, then the plane at its first hoop
                }
                flyThrough(second);
                ticks(300, 0); // locked, lost, promoted
                // Stage 4 is reached and the plane is lost, but the challenge is not yet
                // completed.
                return putBack && throughHoops && throttled && stallRecovered && t.stage == 4 && !t.plane.isAlive()
                        && !game.getChallenges().isCompleted(basic);
            }
        }));
        onGame(new Callable<Boolean>() {
            public Boolean call() {
                game.getScreenManager().getPlayScreen().requestSpawn(); // the spawn key: the class selection menu
                ticks(2, 0);
                // The overlay that spawning opens is hidden, so the tutorial can move on.
                game.getScreenManager().getPlayScreen().getRoundOverlay().setVisible(false);
                return true;
            }
        });
        // The last stage opens the training mission: its challenge is completed, the menu comes back.
        await("the main menu with the challenge completed", new Callable<Boolean>() {
            public Boolean call() {
                // Passes once the main menu is busy again and the challenge is recorded as
                // completed.
                return game.getScreenManager().getMainMenu().isBusy() && game.getChallenges().isCompleted(basic);
            }
        });
    }

    @Test // after the training, which promotes a player with no games played: the round bonus counts one
    public void testBJoinInThePauseBetweenRounds() throws Exception {
        ServerConfig config = new ServerConfig();
        config.port = ServerJoinTest.freePort();
        config.level = LevelTest.LEVEL.getPath();
        // A one-unit round time ends the round before the join, which comes 2 s after the servers
        // start.
        config.getRoundSettings().setRoundTime(1);
        ServerManager servers = new ServerManager(new BanList(), Collections.singletonList(config));
        servers.startServers();
        try {
            Thread.sleep(2000); // the round is over; the next starts ServerPacketHandler.ROUND_END later
            joinServer(config); // the local player is set
            assertTrue(onGame(new Callable<Boolean>() {
                public Boolean call() {
                    // The joining client must see the round as already over.
                    return game.getScreenManager().getPlayScreen().getLevel().getRound().isRoundOver();
                }
            }));
            leaveServer();
        } finally {
            servers.stopServers();
        }
    }

    @Test // the slot freed before Auto-Join is clicked: the click enters the server as a join does (the first Auto-Join of the run)
    public void testCAutoJoinAtAFreeSlotEntersAtOnce() throws Exception {
        autoJoinFullServer(true);
    }

    @Test // a full server; Auto-Join once its slot is free: the client enters the game there
    public void testCAutoJoinEntersTheServer() throws Exception {
        autoJoinFullServer(false);
    }

    /** Refused by a 1-slot server that another player fills; that player leaves before or after Auto-Join. */
    static void autoJoinFullServer(boolean freedFirst) throws Exception {
        ServerConfig config = new ServerConfig();
        config.port = ServerJoinTest.freePort();
        config.level = LevelTest.LEVEL.getPath();
        // The server has a single slot, which the raw client below takes first.
        config.maxPlayers = 1;
        ServerManager servers = new ServerManager(new BanList(), Collections.singletonList(config));
        servers.startServers();
        // A bare UDP socket on loopback acts as the other player.
        DatagramSocket other = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        try {
            // The test requires the raw join to return null before the client tries to join.
            assertEquals(null, ServerJoinTest.join(other, config.getPort(), config.getVersion().toString(), "", 0, UUID.randomUUID()));
            final GameServer server = tryJoin(config);
            await("Server is full", new Callable<Boolean>() {
                public Boolean call() {
                    // A refused join shows a window titled "Failed to join " followed by the
                    // server's name.
                    return AppContext.getInstance().getActiveWindow().getTitle().equals("Failed to join " + server.getName());
                }
            });
            if (!freedFirst) {
                clickButton("Auto-Join");
                Thread.sleep(2000); // its first request is refused; the next goes 10 s after it
            }
            // A DISCONNECT packet carrying an empty string frees the other player's slot.
            ByteCollector leave = ConnectionHandler.createPacket(PacketType.DISCONNECT);
            leave.writeString("");
            ServerJoinTest.send(other, config.getPort(), leave); // the other player leaves
            if (freedFirst) {
                // Waits 1 s after the leave so that the slot is free before Auto-Join is clicked.
                Thread.sleep(1000);
                clickButton("Auto-Join");
            }
            await("the game on the server, the auto-join ended", new Callable<Boolean>() {
                public Boolean call() {
                    GameSession session = game.getGameSession();
                    // The client is on this server's address, no further server is queued (so
                    // Auto-Join has finished), a level is loaded and the client is in the world.
                    return session.getCurrentServer() != null && session.getCurrentServer().getAddress().equals(server.getAddress())
                            && session.getNextServer() == null && game.getScreenManager().getPlayScreen().getLevel() != null
                            && game.getScreenManager().isInWorld();
                }
            });
            leaveServer();
        } finally {
            other.close();
            servers.stopServers();
        }
    }

    @Test // a chat line open when the level starts anew is dropped; the chat opened again takes the keys
    public void testDChatAfterTheLevelStartsAnew() throws Exception {
        ServerConfig config = new ServerConfig();
        config.port = ServerJoinTest.freePort();
        config.level = LevelTest.LEVEL.getPath();
        // A round time of 8 makes the level start anew while the test is still connected.
        config.getRoundSettings().setRoundTime(8);
        ServerManager servers = new ServerManager(new BanList(), Collections.singletonList(config));
        servers.startServers();
        try {
            joinServer(config);
            final GameScreen screen = game.getScreenManager().getPlayScreen();
            // Two passes: the first after the join and the second after the level restarts. The
            // second pass needs the chat opened in the first pass to have been closed by the
            // restart.
            for (int level = 0; level < 2; level++) {
                await("the loadout overlay", new Callable<Boolean>() {
                    public Boolean call() {
                        return screen.isRoundOverlayVisible() && !screen.isChatActive();
                    }
                });
                keys(Keyboard.KEY_1, '1');
                await("the slot chosen, the weapon bar over the chat's lines", new Callable<Boolean>() {
                    public Boolean call() {
                        // The weapon bar must be the active window while the chat box is visible
                        // under it.
                        return AppContext.getInstance().getActiveWindow() == screen.weaponBar && screen.getChatBox().isVisible();
                    }
                });
                // Enter with no character opens the chat, and the chat box becomes the active
                // window.
                keys(Keyboard.KEY_RETURN, (char) 0);
                assertTrue(onGame(new Callable<Boolean>() {
                    public Boolean call() {
                        return screen.isChatActive() && AppContext.getInstance().getActiveWindow() == screen.getChatBox();
                    }
                }));
            }
            // The h goes into the chat opened in the second pass; Enter sends the line and closes
            // the chat.
            keys(Keyboard.KEY_H, 'h');
            keys(Keyboard.KEY_RETURN, (char) 0);
            assertFalse(onGame(new Callable<Boolean>() { // sent
                public Boolean call() {
                    return screen.isChatActive();
                }
            }));
            leaveServer();
        } finally {
            servers.stopServers();
        }
    }

    @Test // a join from a game: the server left times the player out, and its level restart is not heard
    public void testEJoinFromAGameFreesTheSlotLeft() throws Exception {
        ServerConfig left = new ServerConfig();
        left.port = ServerJoinTest.freePort();
        left.level = LevelTest.LEVEL.getPath();
        // One round per level with a round time of 1 makes the level restart often while the
        // client is connected.
        left.getRoundSettings().setRounds(1);
        left.getRoundSettings().setRoundTime(1); // the level starts anew every 11 s
        final ActiveServer[] first = new ActiveServer[1];
        ServerManager leftServers = new ServerManager(new BanList(), Collections.singletonList(left));
        // Records the running server so the test can later read its player list.
        leftServers.setListener(new ServerLaunchListener() {
            public void onJoin(Thread thread, ActiveServer server) {
                first[0] = server;
            }

            public void onLeave() {
            }
        });
        ServerConfig config = new ServerConfig();
        config.port = ServerJoinTest.freePort();
        config.level = LevelTest.LEVEL.getPath();
        ServerManager servers = new ServerManager(new BanList(), Collections.singletonList(config));
        leftServers.startServers();
        servers.startServers();
        try {
            joinServer(left);
            final GameScreen screen = game.getScreenManager().getPlayScreen();
            // Kept to tell by identity when the screen has moved on to the other server's level.
            final Object leftLevel = screen.getLevel();
            final GameServer server = tryJoin(config);
            await("the game on the other server", new Callable<Boolean>() {
                public Boolean call() {
                    return screen.getLevel() != leftLevel && screen.getLevel() != null && game.getScreenManager().isInWorld();
                }
            });
            // Kept to check that the left server's restart does not replace this level.
            final Object level = screen.getLevel();
            await("the player timed out on the server left", new Callable<Boolean>() {
                public Boolean call() {
                    // Passes once the left server has dropped the client from its players.
                    return first[0].getPlayerManager().getPlayers().isEmpty();
                }
            });
            assertTrue(onGame(new Callable<Boolean>() {
                public Boolean call() {
                    // The level is unchanged and the client is still on the server it joined.
                    return screen.getLevel() == level && game.getGameSession().getCurrentServer() == server;
                }
            }));
            leaveServer();
        } finally {
            leftServers.stopServers();
            servers.stopServers();
        }
    }

    /** Asks to join the server on this machine as the server browser does. */
    static GameServer tryJoin(ServerConfig config) throws Exception {
        // A server entry built as the browser would build it, with the local address and the
        // config's name; the join request is made on the game thread.
        final GameServer server = new GameServer();
        server.setAddress(Address.resolve("127.0.0.1", config.getPort()));
        server.setName(config.getName());
        onGame(new Callable<Boolean>() {
            public Boolean call() {
                game.getScreenManager().tryJoinServer(server);
                return true;
            }
        });
        return server;
    }

    /** Joins the server on this machine as the server browser does, up to the game screen. */
    static void joinServer(ServerConfig config) throws Exception {
        tryJoin(config);
        await("the game screen on the level", new Callable<Boolean>() {
            public Boolean call() {
                GameScreen screen = game.getScreenManager().getPlayScreen();
                // A level, a local player and being in the world together mark a finished join.
                return screen.getLevel() != null && screen.getLocalPlayer() != null
                        && game.getScreenManager().isInWorld();
            }
        });
    }

    /** Disconnect, back to the main menu. */
    static void leaveServer() throws Exception {
        onGame(new Callable<Boolean>() {
            public Boolean call() {
                // A null argument disconnects without a message; the play screen's level is
                // cleared afterwards.
                game.getScreenManager().disconnect(null);
                return true;
            }
        });
        await("the main menu again", new Callable<Boolean>() {
            public Boolean call() {
                return game.getScreenManager().getPlayScreen().getLevel() == null;
            }
        });
    }

    /**
     * Masks for the plane's actions 2 and 3: UP is 4 and DOWN is 8.
     */
    static final int UP = 1 << 2, DOWN = 1 << 3;

    static TutorialState tutorial() {
        return (TutorialState) game.getScreenManager().getPlayScreen().getLevel().getRound();
    }

    /** Game ticks with the plane's controls held (bits in Mover's action order). */
    static void ticks(int n, int controls) {
        // Bit i of controls sets action i; with UP (4), only held[2] is true.
        boolean[] held = new boolean[Mover.ACTION_COUNT];
        for (int i = 0; i < held.length; i++) {
            held[i] = (controls & 1 << i) != 0;
        }
        // Each tick reapplies the held controls and then updates the level directly on the calling
        // thread, which is the game thread when called from an onGame job.
        for (int i = 0; i < n; i++) {
            tutorial().plane.setControls(held);
            game.getScreenManager().getPlayScreen().getLevel().update();
        }
    }

    /** Puts the plane into each hoop after the first in turn. */
    static void flyThrough(Vec2[] hoops) {
        // Starts at index 1 because the plane is assumed to be at hoop 0 already; one tick per
        // hoop lets the tutorial register it.
        for (int i = 1; i < hoops.length; i++) {
            tutorial().plane.getPosition().set(hoops[i].x, hoops[i].y);
            ticks(1, 0);
        }
    }

    /** Clicks the button of that text in the window on top. */
    static void clickButton(final String text) throws Exception {
        onGame(new Callable<Boolean>() {
            public Boolean call() {
                List buttons = new ArrayList();
                // Only the active window is searched, and every button with matching text is
                // clicked.
                widgets(AppContext.getInstance().getActiveWindow(), Button.class, buttons);
                for (int i = 0; i < buttons.size(); i++) {
                    if (((Button) buttons.get(i)).getText().equals(text)) {
                        ((Button) buttons.get(i)).doClick();
                    }
                }
                return true;
            }
        });
    }

    static void widgets(Panel panel, Class type, List out) {
        for (int i = 0; i < panel.getChildren().size(); i++) {
            Widget child = (Widget) panel.getChildren().get(i);
            if (type.isInstance(child)) {
                out.add(child);
            }
            // Searches every nested panel except buttons, whose children are not collected.
            if (child instanceof Panel && !(child instanceof Button)) {
                widgets((Panel) child, type, out);
            }
        }
    }

    /**
     * A second account, logged in without a window: its FriendManager, pumped on the test thread,
     * records what its listener hears.
     */
    static class Friend implements FriendListener {
        /**
         * Port 0 lets the system pick any free port.
         */
        final NetworkHost host = new NetworkHost(0, true, true, null, null, null);
        final ConnectionFactory session = new ConnectionFactory(host,
                new Address("127.0.0.1", InetAddress.getLoopbackAddress(), signInPort));
        /**
         * Each line is either "<sent flag> <message>" for an invite or "<name>: <message>" for
         * chat, so tests can wait for an exact line.
         */
        final List heard = new ArrayList();
        /**
         * The most recent update about the pilot account; test4a checks it for accepted and
         * online.
         */
        FriendEntry pilot;

        /**
         * Only starts the login; callers wait for isLoggedIn through await.
         */
        Friend(String email) throws Exception {
            session.login(email, PASSWORD, new LoginResultListener() {
                public void onLoginResult(LoginResult result) {
                }

                public void onIpBlocked(StringValue blocked) {
                }
            }, new LoginStatusListener() {
                public void setStatus(String status) {
                }
            });
        }

        public void onFriendUpdate(FriendEntry friend) {
            pilot = friend;
        }

        public void onInviteSent(GameInvite invite) {
            heard.add(invite.isInviteSent() + " " + invite.getMessage());
        }

        public void onChatMessage(FriendEntry friend, String message) {
            heard.add(friend.getName() + ": " + message);
        }

        public void onVoiceChatAnnounced(FriendEntry friend, Guid room) {
        }

        /** Pumps this session (and the client's frames run meanwhile) until the condition holds. */
        void await(String what, Callable<Boolean> condition) throws Exception {
            // Gives up after 30 s.
            long end = System.currentTimeMillis() + 30000;
            while (!condition.call()) {
                // The friend service exists only after login, so registering this listener is
                // tried again on each pass.
                if (session.getFriendService() != null) {
                    session.getFriendService().addListener(this);
                }
                // Each pass receives packets, runs one 50 ms session update and sends the result,
                // then sleeps 50 ms.
                host.receive();
                session.update(50);
                host.send();
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(50);
            }
        }

        void awaitHeard(final String line) throws Exception {
            await(line, new Callable<Boolean>() {
                public Boolean call() {
                    return heard.contains(line);
                }
            });
        }

        void request(String email) throws Exception {
            // Sends a friend request for that e-mail and flushes the host at once.
            FriendAction action = new FriendAction();
            action.setEmail(email);
            session.getFriendService().send(action);
            host.send();
        }
    }

    /**
     * Created in test4a and reused in test4c, which runs later in name order.
     */
    static Friend wingman;

    static FriendChatManager friends() throws Exception {
        // The tracker is read on the game thread from the screen manager's session.
        return onGame(new Callable<FriendChatManager>() {
            public FriendChatManager call() {
                return game.getScreenManager().getSession().getPlayerTracker();
            }
        });
    }

    @Test
    public void test4aFriendRequestAcceptedAndChatFiltered() throws Exception {
        wingman = new Friend(FRIEND);
        wingman.await("login", new Callable<Boolean>() {
            public Boolean call() {
                return wingman.session.isLoggedIn();
            }
        });
        // An unknown e-mail is refused, and the refusal arrives as an invite event with the flag
        // false.
        wingman.request("nobody@example.com");
        wingman.awaitHeard("false There is no other account with the e-mail or Account ID nobody@example.com.");
        wingman.request(EMAIL);
        wingman.awaitHeard("true Friend request sent to pilot.");
        // The request shows up in the client, which allows it and confirms the notice with OK.
        awaitWindows("Main Menu", "Friends", "Invite request from wingman");
        clickButton("Allow");
        awaitWindows("Main Menu", "Friends", "Invite sent. ");
        clickButton("OK");
        wingman.await("pilot accepted and online", new Callable<Boolean>() {
            public Boolean call() {
                return wingman.pilot != null && wingman.pilot.getStatus().isAccepted()
                        && wingman.pilot.getLocation().isOnline();
            }
        });
        // Sent straight from the friend's service and flushed, so the client's chat window opens.
        wingman.session.getFriendService().sendMessage(wingman.pilot, "darn it");
        wingman.host.send();
        awaitWindows("Main Menu", "Friends", "Chat with wingman");
        assertTrue(onGame(new Callable<Boolean>() {
            public Boolean call() {
                List labels = new ArrayList();
                widgets(AppContext.getInstance().getActiveWindow(), Label.class, labels);
                // The first label holds the message after the chat filter has been applied.
                return ((Label) labels.get(0)).getText().equals("wingman: **** it");
            }
        }));
        final FriendChatManager friends = friends();
        onGame(new Callable<Boolean>() {
            public Boolean call() {
                // Replies to the first entry of the client's friend list; the friend must hear it
                // under the client's name.
                friends.sendMessageTo((FriendEntry) friends.getFriendList().get(0), "hello");
                return true;
            }
        });
        wingman.awaitHeard("pilot: hello");
    }

    @Test
    public void test4bPlayedWithSavedAndLoaded() throws Exception {
        // A player who is no friend joins a server and sends its state; the client joins it too.
        ServerConfig config = new ServerConfig();
        config.port = ServerJoinTest.freePort();
        config.level = LevelTest.LEVEL.getPath();
        ServerManager servers = new ServerManager(new BanList(), Collections.singletonList(config));
        servers.startServers();
        DatagramSocket rookie = LevelTest.client();
        final UUID met = UUID.randomUUID();
        try {
            // The raw client joins as the player identified by met.
            LevelTest.join(rookie, config, met);
            ByteCollector state = new ByteCollector();
            // The state holds a ranged value, the name and the demo loadout; the packet then
            // carries that state's length in 16 bits followed by the state's bytes.
            state.writeRanged(-1, 3, 0);
            state.writeString("rookie");
            Loadout.CODEC.encode(Loadout.DEMO, state);
            ByteCollector packet = ConnectionHandler.createPacket(PacketType.PLAYER);
            packet.writeBits(16, state.toByteArray().length);
            packet.write(state.toByteArray());
            // Sent on the game channel before the client itself joins.
            LevelTest.send(rookie, config.getPort(), ServerPacketHandler.GAME_CHANNEL, packet);
            joinServer(config);
            final FriendChatManager friends = friends();
            await("the played-with file", new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    // Passes once the played-with file exists and mentions the rookie's UUID.
                    return friends.playedWithFile.exists()
                            && new String(Files.readAllBytes(friends.playedWithFile.toPath()), "UTF-8").contains(met.toString());
                }
            });
            assertTrue(onGame(new Callable<Boolean>() {
                public Boolean call() {
                    // A second manager loads the saved file; afterwards it is disposed and removed
                    // as a listener so it does not keep receiving friend events.
                    FriendChatManager next = new FriendChatManager(game.getScreenManager(), null);
                    boolean loaded = ((PlayedWithEntry) next.playedWith.get(met)).getName().equals("rookie");
                    next.dispose();
                    game.getSession().getFriendService().removeListener(next);
                    return loaded;
                }
            }));
            leaveServer();
        } finally {
            rookie.close();
            servers.stopServers();
        }
    }

    @Test
    public void test4cVoiceFrameDecodedOnArrival() throws Exception {
        final Guid room = new Guid(7L, 11L);
        final FriendChatManager friends = friends();
        onGame(new Callable<Boolean>() {
            public Boolean call() {
                // Joins a voice room with the friend on loopback.
                friends.startVoiceChatWith(room, (byte) 0, "127.0.0.1");
                return true;
            }
        });
        // no audio device under Xvfb: the warning, then text only
        awaitWindows("Main Menu", "Friends", "Chat with wingman", "Possible problem");
        clickButton("Ok");
        awaitWindows("Main Menu", "Friends", "Chat with wingman", "Voice Chat");
        SpeexEncoder encoder = new SpeexEncoder();
        // Narrowband mode 0, quality 8, 8000 Hz, one channel. The 320 zero bytes are 160 silent
        // 16-bit samples, which is one 20 ms frame at 8 kHz.
        encoder.init(0, 8, 8000, 1);
        encoder.processData(new byte[320], 0, 320);
        byte[] frame = new byte[encoder.getProcessedDataByteSize()];
        encoder.getProcessedData(frame, 0);
        // The encoded frame is sent from the friend's session into the room and flushed at once.
        wingman.session.getFriendService().sendVoice(room, frame);
        wingman.host.send();
        await("the frame decoded", new Callable<Boolean>() {
            public Boolean call() {
                VoiceChat chat = (VoiceChat) AppContext.getInstance().getActiveWindow();
                List labels = new ArrayList();
                widgets(chat, Label.class, labels);
                // Exactly one frame was received, and the window's first label reports that there
                // is no audio device.
                return chat.getFramesReceived() == 1
                        && ((Label) labels.get(0)).getText().startsWith("No audio device");
            }
        });
        onGame(new Callable<Boolean>() {
            public Boolean call() {
                // Hides the voice window, which is the active one, and then the chat window with
                // the friend, leaving only the menu and the friends list.
                AppContext.getInstance().getActiveWindow().setVisible(false);
                for (Object w : AppContext.getInstance().getWindows().toArray()) { // the main menu is above it since the game
                    if (((Window) w).getTitle().equals("Chat with wingman")) {
                        ((Window) w).setVisible(false);
                    }
                }
                return true;
            }
        });
        awaitWindows("Main Menu", "Friends");
    }

    /** On the login screen: empties both fields, then types e-mail, Tab, password, Enter. */
    static void login(String email, String password) throws Exception {
        awaitWindows(LOGIN);
        onGame(new Callable<Boolean>() {
            public Boolean call() {
                List fields = new ArrayList();
                textFields(AppContext.getInstance().getActiveWindow(), fields);
                // Clears every field so that nothing from an earlier attempt remains, then focuses
                // the e-mail field.
                for (int i = 0; i < fields.size(); i++) {
                    ((TextField) fields.get(i)).setText("");
                }
                return ((TextField) fields.get(0)).requestFocus();
            }
        });
        // Tab moves the focus to the password field, and Enter submits the form.
        keys(Keyboard.KEY_NONE, email);
        keys(Keyboard.KEY_TAB, '\t');
        keys(Keyboard.KEY_NONE, password);
        keys(Keyboard.KEY_RETURN, '\r');
    }

    /**
     * Unlike widgets, this recurses into every panel, buttons included, and does not look inside
     * text fields.
     */
    static void textFields(Panel panel, List out) {
        for (int i = 0; i < panel.getChildren().size(); i++) {
            Widget child = (Widget) panel.getChildren().get(i);
            if (child instanceof TextField) {
                out.add(child);
            } else if (child instanceof Panel) {
                textFields((Panel) child, out);
            }
        }
    }

    /** Presses and releases the key once per char (KEY_NONE: typed chars) through the game's input. */
    static void keys(final int key, final String chars) throws Exception {
        // Each character is one press and one release with the same key code; with KEY_NONE only
        // the characters carry the text.
        onGame(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < chars.length(); i++) {
                    game.getInputManager().keyEvent(key, chars.charAt(i), true, false);
                    game.getInputManager().keyEvent(key, chars.charAt(i), false, false);
                }
                return true;
            }
        });
    }

    static void keys(int key, char c) throws Exception {
        keys(key, String.valueOf(c));
    }

    /** Waits until exactly these windows are visible. */
    static void awaitWindows(String... titles) throws Exception {
        // Visible titles are compared in window order, so the same titles in another order do not
        // match. Any title starting with LOGIN counts as LOGIN.
        final List expected = new ArrayList(Arrays.asList(titles));
        await("windows " + expected, new Callable<Boolean>() {
            public Boolean call() {
                List shown = new ArrayList();
                for (Object w : AppContext.getInstance().getWindows()) {
                    if (((Window) w).isVisible()) {
                        String title = ((Window) w).getTitle();
                        shown.add(title.startsWith(LOGIN) ? LOGIN : title);
                    }
                }
                return shown.equals(expected);
            }
        });
    }

    /**
     * Checks the condition on the game thread every 100 ms for up to 30 s, and fails early if the
     * game loop's thread has died.
     */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!onGame(condition)) {
            if (System.currentTimeMillis() > end || !loop.isAlive()) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(100);
        }
    }

    /** Runs on the game thread, between two frames. */
    static <T> T onGame(Callable<T> job) throws Exception {
        // The job runs on the game thread between two frames. An exception it throws reaches the
        // caller wrapped by FutureTask.get, and after 60 s without a result get throws
        // TimeoutException.
        FutureTask<T> task = new FutureTask<T>(job);
        game.getUpdater().post(task);
        return task.get(60, TimeUnit.SECONDS);
    }

    static Thread daemon(Runnable job) {
        // Daemon threads do not keep the JVM alive after the tests end.
        Thread thread = new Thread(job);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /**
     * Binding and closing a socket tells whether the UDP port is free right now; any failure to
     * bind counts as taken.
     */
    static boolean isFree(int port) {
        try {
            new DatagramSocket(port).close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
