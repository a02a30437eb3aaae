package unnamed;

import java.util.List;

/**
 * Plain stand-in for the world renderer: it draws each plane as a small square where it is,
 * so the screen runs; no level art, sprites or effects are drawn.
 */
public class WorldRenderer {
    private final GameScreen screen;

    public WorldRenderer(GameScreen screen) {
        this.screen = screen;
    }

    public void update() {
    }

    public void render(float dt) {
        Vec2 view = screen.getPlayerInputs().getOrigin();
        List movers = screen.getActiveEntities();
        for (int i = 0; i < movers.size(); i++) {
            Mover m = (Mover) movers.get(i);
            if (m.isAlive()) {
                Vec2 p = m.getPosition();
                RenderState.setColor(m == screen.getChaseTarget() ? Color2.HIGHLIGHT : Color2.TEXT);
                RenderState.fillRect(Math.round(p.x - view.x) - 4, Math.round(p.y - view.y) - 4, 8, 8);
            }
        }
    }

    /** Draws the number of planes in play. */
    public void renderDebug() {
        RenderState.setColor(Color2.WARNING);
        Font2.get(FontIds.STATS).draw("planes: " + screen.getActiveEntities().size(), 4, 40);
    }
}
