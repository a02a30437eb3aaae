package unnamed;

/**
 * Refreshes the score panel when the session validates a player.
 */
public class VoiceListener implements ChatListener2 {
    private final GameScreen screen;

    public VoiceListener(GameScreen screen) {
        this.screen = screen;
    }

    public void onMessage(Address address, ValidationResponse response) {
        screen.refreshScoreboard();
    }
}
