package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The smoke line behind a missile: its last length points, drawn as a fading line; cleared, it is
 * dropped from the world.
 */
public class Trail extends Particle {
    int length;
    float alpha;
    float width;
    float fade;
    private final List points = new ArrayList();

    public Trail(Particle owner, AssetsHolder assets, int length) {
        this.length = length;
    }

    /** Adds a point moving at (vx, vy); the oldest goes beyond length points. */
    public void addPoint(float x, float y, float vx, float vy) {
        points.add(new Vec2(x, y));
        while (points.size() > length) {
            points.remove(0);
        }
    }

    public void clear() {
        points.clear();
        remove();
    }

    public void render(float lerp) {
        float a = alpha;
        for (int i = points.size() - 1; i > 0; i--) {
            Vec2 p = (Vec2) points.get(i), q = (Vec2) points.get(i - 1);
            RenderState.setColor(1f, 1f, 1f, a);
            RenderState.drawPolygon(new Vec2[] { p, q });
            a *= fade;
        }
    }
}
