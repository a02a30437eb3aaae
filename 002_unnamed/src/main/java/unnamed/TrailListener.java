package unnamed;

/**
 * Runs a TrailFollower in the world each tick: it records the plane's trail and, once the trail
 * is long enough and its time is up, steps the plane back along it.
 */
public class TrailListener extends Particle {
    private final TrailFollower follower;

    public TrailListener(TrailFollower follower) {
        this.follower = follower;
    }

    public void update() {
        if (follower.player.isRemoved()) {
            remove();
        } else if (follower.isFinished()) {
            follower.step();
        }
    }

    public void render(float lerp) {
    }
}
