package unnamed;

/**
 * A plane's weapon slot: the plane that carries the gun, in its game.
 */
public class WeaponSpec {
    static final String FIRE_EFFECT = "effects/flash.png";
    static final String IMPACT_EFFECT = "effects/spark/spark1.png";

    final GameInstance world;
    final Mover owner;

    public WeaponSpec(GameInstance world, Mover owner) {
        this.world = world;
        this.owner = owner;
    }

    /** Pushes the plane. */
    public void applyImpulse(float x, float y) {
        owner.addVelocity(x, y);
    }
}
