package unnamed;

/**
 * Something TransformHandles can select: its box, and whether it may be scaled and rotated.
 */
public interface Selectable {
    Bounds getBounds();

    boolean isScalable();
}
