package unnamed;

/**
 * Leads the followed plane along a path of hoops: a hoop stands at every vertex after the first.
 * Passing a hoop, leaving the path and passing the last hoop are told to the listener. It draws
 * the hoops still ahead, dots along the legs still to fly, and a green arrow at the plane that
 * points the way to turn towards the next hoop.
 */
public class PathGuide {
    /** How far the plane may stray from the line between two hoops. */
    private static final float MAX_DISTANCE = 150.0f;

    private final GameInstance game;
    private final PathListener listener;
    private Hoop[] hoops;
    private Mover plane;
    /** The hoop the plane restarts at; the next one to collect is reached + 1. */
    private int reached;
    private boolean exited;

    public PathGuide(GameInstance game, PathListener listener) {
        this.game = game;
        this.listener = listener;
    }

    public void setPath(Vec2[] points) {
        hoops = new Hoop[points.length];
        for (int i = 0; i < points.length; i++) {
            hoops[i] = new Hoop(points[i]);
        }
        reached = 0;
    }

    /**
     * Follows the plane and puts it at the last hoop reached, facing the next one.
     */
    public void follow(Mover plane) {
        this.plane = plane;
        exited = false;
        if (hoops == null || hoops.length == 0) {
            return;
        }
        Vec2 from = hoops[reached].getPosition();
        Vec2 to = hoops[Math.min(reached + 1, hoops.length - 1)].getPosition();
        plane.getPosition().set(from.x, from.y);
        plane.setRotation((float) Math.toDegrees(Math.atan2(to.y - from.y, to.x - from.x)));
        plane.resetVelocity();
    }

    public void reset() {
        hoops = null;
        plane = null;
        reached = 0;
    }

    public void update() {
        if (hoops == null || plane == null || !plane.isAlive() || exited) {
            return;
        }
        if (reached + 1 >= hoops.length) {
            return;
        }
        Vec2 pos = plane.getPosition();
        Hoop next = hoops[reached + 1];
        if (next.contains(pos)) {
            reached++;
            listener.onHoopCollected(next);
            if (reached + 1 == hoops.length) {
                listener.onPathComplete();
            }
        } else if (distanceToLeg(pos) > MAX_DISTANCE) {
            exited = true;
            listener.onPathExit();
        }
    }

    /** Distance from p to the line segment between the last hoop reached and the next one. */
    private float distanceToLeg(Vec2 p) {
        Vec2 a = hoops[reached].getPosition();
        Vec2 b = hoops[reached + 1].getPosition();
        float dx = b.x - a.x;
        float dy = b.y - a.y;
        float len2 = dx * dx + dy * dy;
        float t = len2 == 0 ? 0 : ((p.x - a.x) * dx + (p.y - a.y) * dy) / len2;
        t = Math.max(0, Math.min(1, t));
        float ex = p.x - (a.x + t * dx);
        float ey = p.y - (a.y + t * dy);
        return (float) Math.sqrt(ex * ex + ey * ey);
    }

    public void render(float dt) {
        if (hoops == null) {
            return;
        }
        Vec2 view = game.getScreenManager().getPlayScreen().getPlayerInputs().getOrigin();
        RenderState.setColor(Color2.HIGHLIGHT);
        for (int i = reached; i < hoops.length; i++) {
            Vec2 p = hoops[i].getPosition();
            if (i > reached) {
                Vec2[] ring = new Vec2[12];
                for (int n = 0; n < ring.length; n++) {
                    ring[n] = new Vec2(p.x - view.x + Geometry.cos(30 * n) * Hoop.RADIUS, p.y - view.y + Geometry.sin(30 * n) * Hoop.RADIUS);
                }
                RenderState.drawPolygon(ring);
            }
            if (i + 1 < hoops.length) {
                // A dot every 40 units along the leg to the next hoop.
                Vec2 q = hoops[i + 1].getPosition();
                int dots = Math.round(Geometry.distance(p, q) / 40f);
                for (int n = 1; n < dots; n++) {
                    RenderState.fillRect(Math.round(Geometry.lerp((float) n / dots, p.x, q.x) - view.x) - 2,
                            Math.round(Geometry.lerp((float) n / dots, p.y, q.y) - view.y) - 2, 4, 4);
                }
            }
        }
        if (plane != null && plane.isAlive() && reached + 1 < hoops.length) {
            // The arrow points left or right of the nose, the way the next hoop lies.
            float turn = Geometry.wrap(Geometry.angle(plane.getPosition(), hoops[reached + 1].getPosition()) - plane.getAngle(), -180f, 180f);
            float side = plane.getAngle() + (turn >= 0 ? 90f : -90f);
            Vec2 p = plane.getPosition();
            float x = p.x - view.x + Geometry.cos(side) * 30f;
            float y = p.y - view.y + Geometry.sin(side) * 30f;
            RenderState.setColor(0.2f, 1f, 0.2f, 1f);
            RenderState.fillPolygon(new Vec2[] {new Vec2(x + Geometry.cos(side) * 12f, y + Geometry.sin(side) * 12f),
                    new Vec2(x + Geometry.cos(side + 120f) * 8f, y + Geometry.sin(side + 120f) * 8f),
                    new Vec2(x + Geometry.cos(side - 120f) * 8f, y + Geometry.sin(side - 120f) * 8f)});
        }
    }
}
