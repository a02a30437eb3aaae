package unnamed;

/**
 * Plain stand-in for the player HUD (health, energy and weapon gauges): it draws only the
 * chase target's name. The gauges are not drawn.
 */
public class RenderHelper {
    private final GameScreen screen;
    private String label;

    public RenderHelper(GameScreen screen) {
        this.screen = screen;
    }

    public void update() {
        Mover m = screen.getChaseTarget();
        label = m != null && m.isAlive() && m.getInfo() != null ? m.getInfo().getName() : null;
    }

    public void render(float dt) {
        if (label != null) {
            RenderState.setColor(Color2.TEXT);
            Font2.get(FontIds.HUD).draw(label, 512, 240, Font2.HCENTER);
        }
    }
}
