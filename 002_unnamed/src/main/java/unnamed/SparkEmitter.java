/*
 * Timed round-end effect that streams sparks from behind a moving body. Each spark takes six
 * floats in one flat array: x, y, velocity x, velocity y, angle and remaining life. tick moves
 * every spark and respawns it at the body once its life drops below zero. render extrapolates
 * positions by dt and fades alpha by life left. The effect expires only when its duration is over
 * and the body has been removed.
 */
package unnamed;

public class SparkEmitter extends RoundEndSequence {

    private static final Duration lifetime = Units.seconds(15.0f);
    private static final Duration spawnDelay = Units.seconds(0.45f);

    private Body source;

    private int sparkCount;
    private float[] sparkData;

    private Icon[] sparkImages;
    private int frame;

    private final Color2 tint;

    
    public SparkEmitter(GameInstance game, Body source, int sparkCount, Color2 tint) {
        super(lifetime);
        
        this.source = source;
        this.tint = tint;

        sparkImages = new Icon[3];
        ResourceContext resources = game.getGameContext();
        sparkImages[0] = resources.getIcon("effects/spark/spark1.png");
        sparkImages[1] = resources.getIcon("effects/spark/spark2.png");
        sparkImages[2] = resources.getIcon("effects/spark/spark3.png");

        //init the sparks
        this.sparkCount = sparkCount;
        sparkData = new float[sparkCount * 6];

        for (int i = 0; i < sparkCount; i++) {
            // Staggers the starting lives across the spawn delay so the sparks do not all respawn
            // on the same tick. With 3 sparks and a delay of T ticks, lives start near 0, T/3 and
            // 2T/3.
            float life = (spawnDelay.ticks() * i) / sparkCount;
            initSpark(i, life);
        }
    }

    private void initSpark(int sparkIndex, float life) {
        Vec2 origin = source.getPosition();
        Vec2 velocity = source.getVelocity();

        // The direction points opposite the body's facing, plus a random offset between -20 and
        // 20, so sparks trail behind it.
        float direction = source.getAngle() + 180.0f + Geometry.randomRange(-20, 20);

        float slide = 4.0f;
        int i = sparkIndex * 6;

        sparkData[i + 0] = origin.x;
        sparkData[i + 1] = origin.y;

        // Each spark inherits the body's velocity plus a push of 4 along its own direction, which
        // keeps it moving with the body while drifting away.
        sparkData[i + 2] = velocity.x + (slide * Geometry.cos(direction));
        sparkData[i + 3] = velocity.y + (slide * Geometry.sin(direction));

        sparkData[i + 4] = direction;//direction
        sparkData[i + 5] = life;//life
    }

    @Override
    public void tick() {
        super.tick();

        for (int i = 0; i < sparkCount; i++) {
            int index = i * 6;
            sparkData[index + 0] += sparkData[index + 2];
            sparkData[index + 1] += sparkData[index + 3];
            // Life drops by one each tick, so a freshly respawned spark lasts about
            // spawnDelay.ticks() ticks.
            sparkData[index + 5]--;//life

            if (sparkData[index + 5] < 0) {
                // A respawned spark gets the full delay as its life. After the first stagger, each
                // spark cycles on the same period but out of phase with the others.
                initSpark(i, spawnDelay.ticks());
            }
        }

        frame++;
    }

    @Override
    public boolean isExpired() {
        // Both conditions are needed, so the sparks keep running past the duration while the body
        // is still present.
        if (super.isExpired() && source.isRemoved()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getLayer() {
        return 6;
    }

    @Override
    public void render(float dt) {
        RenderState.push();

        Icon img;
        float life = spawnDelay.ticks();

        for (int i = 0; i < sparkCount; i++) {
            int index = i * 6;
            // dt scales the per-tick velocity, so positions are drawn between ticks rather than
            // snapping once per tick.
            int x = Math.round(sparkData[index] + (dt * sparkData[index + 2]));
            int y = Math.round(sparkData[index + 1] + (dt * sparkData[index + 3]));
            float direction = sparkData[index + 4];
            // Alpha falls off linearly: a spark with half its life left draws at half the tint
            // alpha, and sparks seeded with life 0 start invisible.
            float fade = sparkData[index + 5] / life;

            RenderState.setColor(tint.red, tint.green, tint.blue, tint.alpha * fade);

            // All sparks share one image per tick, cycling through the three images as frame
            // advances.
            img = sparkImages[frame % sparkImages.length];

            RenderState.push();
            RenderState.translate(x, y);
            RenderState.rotate(direction);
            RenderState.scale(1.9f);

            // Shifts back by half the image size so the image is centred on the spark point.
            RenderState.translate(-img.getWidth() / 2, -img.getHeight() / 2);

            img.draw();
            RenderState.pop();
        }

        RenderState.pop();
    }

}
