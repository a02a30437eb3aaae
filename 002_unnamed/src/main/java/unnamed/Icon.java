package unnamed;

/**
 * A sprite: its animation frames (textures), drawn with the first frame.
 */
public class Icon {
    private final Texture[] frames;

    public Icon(Texture[] frames) {
        this.frames = frames;
    }

    public Texture[] getFrames() {
        return frames;
    }

    public float getWidth() {
        return frames[0].getWidth();
    }

    public float getHeight() {
        return frames[0].getHeight();
    }

    public void draw() {
        frames[0].draw();
    }
}
