package unnamed;

/**
 * A part of the game world: planes, turrets, weapons and items. The mask tells which kinds of
 * effect may target it.
 */
public class Component2 {
    private int mask;

    public Component2() {
    }

    public Component2(int mask) {
        this.mask = mask;
    }

    public int getMask() {
        return mask;
    }

    /** Returns the component to its starting state; nothing to do by default. */
    public void reset() {
    }
}
