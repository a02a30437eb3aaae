package unnamed;

/**
 * Something that can hit objects; its mask says which kinds (TargetMask bits).
 */
public class DamageSource {
    private final int mask;

    public DamageSource(int mask) {
        this.mask = mask;
    }

    public int getMask() {
        return mask;
    }
}
