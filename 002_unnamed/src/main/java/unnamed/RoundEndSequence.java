package unnamed;

/**
 * Something shown for a set time at the end of a round.
 */
public class RoundEndSequence {
    private final Timer timer;

    public RoundEndSequence(Duration lifetime) {
        timer = new Timer(lifetime);
    }

    public void tick() {
        timer.tick();
    }

    public void update() {
        tick();
    }

    public boolean isExpired() {
        return timer.isExpired();
    }

    public int getLayer() {
        return 0;
    }

    public void render(float dt) {
    }
}
