package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A training round played on a level of the client (the tutorial's base): it owns the tutorial
 * dialog and the local plane, and builds the dialog's steps. It also registers the server the
 * client hosts itself, for the rounds and screens that ask which server is running.
 */
public abstract class ServerRegistry extends Round {
    private static ActiveServer activeServer;

    private final LevelManager manager;
    private DialogBox dialog;
    /**
     * The local player's plane; null until it is spawned (GameScreen spawns it).
     */
    Mover plane;
    /** Ticks the plane's controls have been locked; at RESTART_TICKS the plane is lost. */
    private int lockedTicks;
    static final int RESTART_TICKS = 60;

    public ServerRegistry(LevelManager manager) {
        // A training round has no teams and respawns at once.
        super(new ArrayList(), Units.seconds(0.0f));
        this.manager = manager;
    }

    public static void register(ActiveServer server) {
        activeServer = server;
    }

    /**
     * The listed server this client hosts, or null.
     */
    public static ActiveServer getActiveServer() {
        return activeServer;
    }

    public GameInstance getGame() {
        return this.manager.getGame();
    }

    public DialogBox getDialog() {
        if (this.dialog == null) {
            this.dialog = new DialogBox(this.getGame().getGameContext());
        }
        return this.dialog;
    }

    /**
     * The level's item spawners (PowerupSpawner).
     */
    public List getSpawners() {
        return this.manager.getSpawners();
    }

    protected Task delay(Duration duration) {
        return new MessageStep("", (int)duration.ticks(), null);
    }

    protected Task timedMessage(Duration duration, String text) {
        return new MessageStep(text, (int)duration.ticks(), null);
    }

    protected Task pointedMessage(Duration duration, String text, Anchor anchor) {
        return new MessageStep(text, (int)duration.ticks(), anchor);
    }

    /**
     * Called when the local plane has been (re)spawned; plane is set by then.
     */
    public void respawn() {
    }

    /**
     * Called when the player restarts the round.
     */
    public void onRestart() {
    }

    public void onHoopCollected(Hoop hoop) {
    }

    public void handleInput(InputEvent event) {
    }

    /**
     * Picks up a newly spawned local plane (and calls respawn for it), then runs the round and
     * the dialog. A plane whose controls stay locked for RESTART_TICKS is lost and the round
     * restarts; the player spawns again where respawn puts the plane.
     */
    public void update() {
        Player2 local = this.getGame().getScreenManager().getPlayScreen().getLocalPlayer();
        Mover current = local == null ? null : local.getEntity();
        if (current != this.plane) {
            this.plane = current;
            if (current != null) {
                this.respawn();
            }
        } else if (current != null && current.getStatus() == Mover.Status.LOCKED && ++this.lockedTicks >= RESTART_TICKS) {
            this.lockedTicks = 0;
            current.remove();
            this.onRestart();
        }
        super.update();
        this.getDialog().update();
    }

    /** Draws the round's dialog over the world. */
    public void render(float dt) {
        renderOverlay(dt);
    }

    public void renderOverlay(float dt) {
        this.getDialog().render(dt);
    }
}
