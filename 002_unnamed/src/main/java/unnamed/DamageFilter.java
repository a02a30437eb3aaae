package unnamed;

/**
 * Which damage sources may hit an object: those sharing a bit with the filter's mask.
 */
public class DamageFilter {
    private final int mask;

    public DamageFilter(int mask) {
        this.mask = mask;
    }

    public boolean accepts(DamageSource source) {
        return (source.getMask() & mask) != 0;
    }
}
