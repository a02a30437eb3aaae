package unnamed;

/**
 * The power-up of its PowerUpType lying in the world; it has no look of its own yet.
 */
public class BombAnimation extends AnimationBase {
    public BombAnimation(GameInstance game) {
    }
}
