package unnamed;

/**
 * Sends the local player's state again each time it runs out, then restarts.
 */
public class RespawnTimer extends Timer {
    private final GameScreen screen;

    public RespawnTimer(GameScreen screen, Duration period) {
        super(period);
        this.screen = screen;
    }

    @Override
    public void onTimer() {
        reset();
        screen.sendPlayerState();
    }
}
