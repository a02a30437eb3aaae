package unnamed;

/**
 * The part of the world on screen; the renderer skips what lies outside the clip.
 */
public class Viewport {
    private final ClipRect clip = new ClipRect();

    public ClipRect getClip() {
        return clip;
    }
}
