package unnamed;

/**
 * Something drawn each frame; lerp is the fraction of the tick being drawn.
 */
public interface FloatAction {
    void render(float lerp);
}
