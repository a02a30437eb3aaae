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

    /** The key hints it offers, each after its own wait: fire the gun, use the secondary. */
    private final ActivatableAbility[] hints;

    public AbilityOwner(GameInstance game) {
        controls = game.getOptions().getControls().getBindings();
        hints = new ActivatableAbility[] {
                new FireWeaponHint(this, Units.seconds(3f), Units.seconds(24f), 2f, game),
                new SecondaryAbility(this, Units.seconds(8f), Units.seconds(48f), 2f, game)};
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
        for (int i = 0; i < hints.length; i++) {
            hints[i].update();
        }
    }

    public void render(float dt) {
        if (hint != null && !hintTimer.isExpired()) {
            RenderState.setColor(Color2.HIGHLIGHT);
            Font2.get(FontIds.NOTICE).draw(hint, 512, 700, Font2.HCENTER);
        }
    }
}
