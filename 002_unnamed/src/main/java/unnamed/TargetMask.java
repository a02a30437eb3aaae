package unnamed;

/**
 * The kinds of world component an effect may target (Component2.getMask).
 */
public class TargetMask {
    public static final int PLAYERS = 1;
    public static final int TURRETS = 2;
}
