package unnamed;

/**
 * Copies map objects with fresh ids.
 */
public class Cloner {
    public static Object copy(TurretEntity original, CopyContext context) {
        TurretEntity copy = original.copy(context.nextId());
        context.add(copy);
        return copy;
    }
}
