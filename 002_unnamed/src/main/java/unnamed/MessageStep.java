package unnamed;

/**
 * A dialog message that is done after the given number of ticks (at once by default),
 * optionally pointing at a HUD element.
 */
public class MessageStep extends Task {
    private final int ticks;
    private int elapsed;
    final Anchor pointer;

    public MessageStep(String text) {
        this(text, 0, null);
    }

    public MessageStep(String text, int ticks, Anchor pointer) {
        super(text);
        this.ticks = ticks;
        this.pointer = pointer;
    }

    /** Polled once per tick by the dialog. */
    @Override
    public boolean isEnabled() {
        return elapsed++ >= ticks;
    }

    @Override
    public void stop() {
    }
}
