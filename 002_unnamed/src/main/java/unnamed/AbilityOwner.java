package unnamed;

/**
 * The hint overlay of training maps: shows one hint at a time at the top of the screen.
 */
public class AbilityOwner {
    private static final Duration HINT_TIME = Units.seconds(6f);

    private String hint;
    private final Timer hintTimer = new Timer(HINT_TIME, true);
    /** The player's key bindings, named in the hints. */
    final ControlConfig controls;
    /** Set once the secondary ability has been used; its hint is then no longer offered. */
    boolean secondaryAbilityUsed;

    public AbilityOwner(GameInstance game) {
        controls = game.getOptions().getControls().getBindings();
    }

    public boolean canShowHint() {
        return hintTimer.isExpired();
    }

    public void showHint(String text) {
        hint = text;
        hintTimer.reset();
    }

    public void hideHint() {
        hintTimer.expire();
    }

    public void update() {
        hintTimer.tick();
    }

    public void render(float dt) {
        if (hint != null && !hintTimer.isExpired()) {
            RenderState.setColor(Color2.HIGHLIGHT);
            Font2.get(FontIds.NOTICE).draw(hint, 512, 700, Font2.HCENTER);
        }
    }
}
