package unnamed;

/**
 * The power-up of its PowerUpType lying in the world; it has no look of its own yet.
 */
public class MissileAnimation extends AnimationBase {
    public MissileAnimation(GameInstance game) {
    }
}
