package unnamed;

/**
 * A plane as the network syncs it: the Mover flown, the player flying it, the world it flies in,
 * and the mask of the viewers that see it.
 */
public class Ship {
    private final Mover mover;
    private final GameWorld world;
    private final Controllers controllers = new Controllers();
    private int filter = ~0;

    /** Whose inputs steer the ship: its own player's. */
    public class Controllers {
        public boolean isControlledBy(int playerId) {
            return getPlayer() != null && getPlayer().getId() == playerId;
        }
    }

    public Ship(Mover mover, GameWorld world) {
        this.mover = mover;
        this.world = world;
    }

    public Mover getMover() {
        return mover;
    }

    public Player2 getPlayer() {
        return mover.getInfo();
    }

    public Controllers getControllers() {
        return controllers;
    }

    public int getFilter() {
        return filter;
    }

    public GameWorld getWorld() {
        return world;
    }

    public Vec2 getPosition() {
        return mover.getPosition();
    }

    public float getRotation() {
        return mover.getAngle();
    }

    public void setRotation(float rotation) {
        mover.setRotation(rotation);
    }
}
