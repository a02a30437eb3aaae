package unnamed;

/**
 * A screen point that follows something in the world, such as the pointer of a tutorial
 * message. updatePosition moves it for the fraction of the tick being drawn.
 */
public abstract class Anchor {
    private int x;
    private int y;

    /** The frame counts are for an animated pointer; this still one does not use them. */
    public Anchor(int animFrames, int cumulativeAnimFrames, int cumulativeStepAnimFrames) {
    }

    public abstract void updatePosition(float lerp);

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
