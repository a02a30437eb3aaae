package unnamed;

/**
 * The plane controls a player can hold, in the order of Mover.setControls.
 */
public enum Action {
    LEFT, RIGHT, UP, DOWN, FIRE_PRIMARY, FIRE_SECONDARY, USE_POWERUP
}
