package unnamed;

import java.util.UUID;

/**
 * Refreshes the score panel when a player is muted or unmuted.
 */
public class MuteListener {
    private final GameScreen screen;

    public MuteListener(GameScreen screen) {
        this.screen = screen;
    }

    public void onMuteChanged(UUID user, boolean muted) {
        screen.refreshScoreboard();
    }
}
