package unnamed;

/**
 * Playback of a recorded game. The client records none, so it is never paused and follows nobody.
 */
public class Replay {

    public boolean isPaused() {
        return false;
    }

    public void follow(AutoPilot pilot, int playerId) {
    }
}
