package unnamed;

/**
 * Asks for a spawn when the weapon bar is clicked.
 */
public class WeaponBarListener {
    private final GameScreen screen;

    public WeaponBarListener(GameScreen screen) {
        this.screen = screen;
    }

    public void onClick() {
        screen.setSpawnPending(true);
    }
}
