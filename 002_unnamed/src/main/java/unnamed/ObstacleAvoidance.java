/*
 * Reports whether the agent's desired path is blocked by a moving obstacle. The constructor
 * divides a capped lookahead distance into six probe steps. steer lays the probes along the
 * desired velocity from a projected start, stops at the first step the collider sweep blocks, then
 * checks each visible obstacle in front against the resulting segments at its predicted positions.
 */
package unnamed;

import java.util.List;

public class ObstacleAvoidance extends SteeringBehavior {
    private final Physics physics;
    private int[] segmentLengths;
    private float[] segmentOffsets;
    private Vec2[] probes;
    private Vec2 probePos = new Vec2();
    private Vec2 scratch = new Vec2();
    private float clearance;
    /**
     * The lookahead cap is two seconds expressed in ticks, rounded.
     */
    private static final int MAX_LOOKAHEAD = Math.round(Units.seconds(2.0f).ticks());

    public ObstacleAvoidance(Agent agent, Physics physics, float lookaheadDistance, float clearance) {
        super(agent);
        this.physics = physics;
        if (lookaheadDistance > ((float)MAX_LOOKAHEAD)) {
            lookaheadDistance = (float)MAX_LOOKAHEAD;
        }
        int probeCount = 6;
        this.segmentLengths = new int[probeCount];
        this.segmentOffsets = new float[probeCount];
        this.probes = new Vec2[probeCount];
        int previousDistance = 0;
        for (int i = 0;i < probeCount;i++) {
            // Each cumulative distance is rounded, not each step, so the lengths sum to the
            // rounded lookahead. For 12, the distances are 0, 2, 5, 7, 10, 12, the lengths are 0,
            // 2, 3, 2, 3, 2, and the midpoint offsets are 0, 1, 3.5, 6, 8.5, 11.
            int currentDistance = Math.round((((float)i)*lookaheadDistance)/((float)(probeCount-1)));
            this.segmentLengths[i] = currentDistance-previousDistance;
            this.segmentOffsets[i] = (((float)(currentDistance+previousDistance))/2);
            this.probes[i] = new Vec2();
            previousDistance = currentDistance;
        }
        this.clearance = clearance;
    }

    public void addScaled(Vec2 dest, Vec2 other, int scale) {
        dest.x += other.x*((float)scale);
        dest.y += other.y*((float)scale);
    }

    public Vec2 getPosition() {
        return this.physics.getPosition();
    }

    public float getRadius() {
        return 5.0f;
    }

    public float getClearance(Obstacle obstacle) {
        return obstacle.body.getRadius()+this.clearance;
    }

    public boolean isApproaching(LevelSource level, Mover observer, float originX, float originY, float dirX, float dirY, Obstacle obstacle) {
        if (!level.hasLineOfSight(observer, obstacle.body)) {
            return false;
        }
        // A positive dot product of the origin-to-obstacle offset and the direction means the
        // obstacle is in front. With origin (0,0) and direction (1,0), an obstacle at (3,4) gives
        // 3, true; one at (-1,5) gives -1, false; one exactly sideways gives 0, false.
        if (((obstacle.body.getPosition().x-originX)*dirX)+((obstacle.body.getPosition().y-originY)*dirY) > 0.0f) {
            return true;
        }
        return false;
    }

    @Override
    public boolean steer() {
        boolean obstacleAhead = false;
        Mover mover = this.agent.getMover();
        Physics.project(mover.getPosition(), mover.getVelocity(), this.physics.getRadius(), this.probePos);
        float originX = this.probePos.x;
        float originY = this.probePos.y;
        Vec2 dirUnit = getPosition();
        dirUnit.set(this.agent.getDesiredVelocity());
        float dirX = dirUnit.x;
        float dirY = dirUnit.y;
        int segmentCount = 0;
        Collider collider = this.agent.getCollider();
        float maneuverRadius = getRadius();
        // Place probe points along the path; the probe whose segment is blocked is still counted.
        while (true) {
            if (segmentCount >= this.probes.length) {
                break;
            }
            // The first length is 0, so probe 0 is the start point itself; each later probe moves
            // that length along the desired velocity.
            addScaled(this.probePos, dirUnit, this.segmentLengths[segmentCount]);
            this.probes[segmentCount].set(this.probePos);
            if ((segmentCount+1) > 1) {
                Vec2 lastPos = this.probes[segmentCount-1];
                float distance = Geometry.distance(lastPos, this.probePos);
                float angle = Geometry.angle(lastPos, this.probePos);
                // A sweep result shorter than the gap means the 5-unit maneuver circle hits
                // something between the two probes.
                if (collider.sweep(maneuverRadius, lastPos, distance, angle) < distance) {
                    segmentCount++;
                    break;
                }
            }
            segmentCount++;
        }
        LevelSource level = this.agent.getLevelSource();
        List obstacles = this.agent.getObstacles();
        int i = 0;
        while (true) {
            if (i >= obstacles.size()) {
                break;
            }
            Obstacle nextObstacle = (Obstacle)obstacles.get(i);
            if (isApproaching(level, mover, originX, originY, dirX, dirY, nextObstacle)) {
                float ox = nextObstacle.body.getPosition().x;
                float oy = nextObstacle.body.getPosition().y;
                float dvx = nextObstacle.body.getVelocity().x;
                float dvy = nextObstacle.body.getVelocity().y;
                float clearance = getClearance(nextObstacle);
                Vec2 segmentStart = this.probes[0];
                int j = 1;
                while (true) {
                    // Segments run from probe j-1 to probe j for every placed probe, so a single
                    // placed probe yields no segments and nothing is flagged.
                    if (j >= segmentCount) {
                        break;
                    }
                    Vec2 segmentEnd = this.probes[j];
                    // The segment's midpoint offset serves as the time factor for advancing the
                    // obstacle along its velocity.
                    float dt = this.segmentOffsets[j];
                    this.scratch.set(ox+(dvx*dt), oy+(dvy*dt));
                    // A hit is any predicted point nearer a segment than the obstacle's radius
                    // plus the clearance, and the first hit ends both loops.
                    if (Intersection.segmentDistance(segmentStart, segmentEnd, this.scratch) < clearance) {
                        obstacleAhead = true;
                        break;
                    }
                    segmentStart = segmentEnd;
                    j++;
                }
                if (obstacleAhead) {
                    break;
                }
            }
            i++;
        }
        return obstacleAhead;
    }
}
