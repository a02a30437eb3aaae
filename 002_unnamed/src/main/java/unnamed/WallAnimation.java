package unnamed;

/**
 * The power-up of its PowerUpType lying in the world; it has no look of its own yet.
 */
public class WallAnimation extends AnimationBase {
    public WallAnimation(GameInstance game) {
    }
}
