package unnamed;

/**
 * Leads the followed plane along a path of hoops: a hoop stands at every vertex after the first.
 * Passing a hoop, leaving the path and passing the last hoop are told to the listener.
 * Drawing is a stand-in: the dots, hoops and steering arrow are not drawn yet, so the game
 * passed in is not used.
 */
public class PathGuide {
    /** How far the plane may stray from the line between two hoops. */
    private static final float MAX_DISTANCE = 150.0f;

    private final PathListener listener;
    private Hoop[] hoops;
    private Mover plane;
    /** The hoop the plane restarts at; the next one to collect is reached + 1. */
    private int reached;
    private boolean exited;

    public PathGuide(GameInstance game, PathListener listener) {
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
        // Stand-in: nothing is drawn yet.
    }
}
