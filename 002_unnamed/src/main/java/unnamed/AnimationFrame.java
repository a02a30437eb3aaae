package unnamed;

/**
 * One frame of an animated shape.
 */
public class AnimationFrame {
    private final Polygon poly;

    public AnimationFrame(Polygon poly) {
        this.poly = poly;
    }

    public Polygon getPoly() {
        return poly;
    }
}
