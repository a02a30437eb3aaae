package unnamed;

/**
 * A position in the world on the wire: x and y as whole units within the world's bounds, each
 * widened by the margin on both sides.
 */
public class PositionSync {
    public static void write(DataOutput out, Vec2 position, GameWorld world, int margin) {
        out.writeRanged(-margin, world.getWidth() + margin, Geometry.clamp(Math.round(position.x), -margin, world.getWidth() + margin));
        out.writeRanged(-margin, world.getHeight() + margin, Geometry.clamp(Math.round(position.y), -margin, world.getHeight() + margin));
    }

    public static void read(DataInput in, Vec2 position, GameWorld world, int margin) {
        position.x = in.readRanged(-margin, world.getWidth() + margin);
        position.y = in.readRanged(-margin, world.getHeight() + margin);
    }
}
