package unnamed;

/**
 * A blinking hint text that points the player at the control to use next.
 */
public class HintLabel {
    /** Seconds of one blink (shown, then hidden). */
    private static final float BLINK = 1.0f;

    private final ResourceContext context;
    private String text = "";
    private float time;

    public HintLabel(ResourceContext context) {
        this.context = context;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Draws the text at (x, y) with the given alignment, hidden for the second half of each blink;
     * dt is the time since the last draw.
     */
    public void draw(int x, int y, int align, float dt) {
        time = (time + dt) % BLINK;
        if (time < BLINK / 2) {
            context.getFont(FontIds.HUD).draw(text, x, y, align);
        }
    }
}
