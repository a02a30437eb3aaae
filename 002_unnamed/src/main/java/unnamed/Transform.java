package unnamed;

/**
 * A placement: position, scale, rotation in degrees and mirroring along each axis.
 */
public class Transform {
    public Vec2 position;
    public float scale;
    public float rotation;
    public boolean flipX;
    public boolean flipY;

    public Transform() {
        this(new Vec2(), 1f, 0f, false, false);
    }

    public Transform(Transform t) {
        this(new Vec2(t.position), t.scale, t.rotation, t.flipX, t.flipY);
    }

    public Transform(Vec2 position, float scale, float rotation, boolean flipX, boolean flipY) {
        this.position = position;
        this.scale = scale;
        this.rotation = rotation;
        this.flipX = flipX;
        this.flipY = flipY;
    }

    /**
     * The point (px, py) placed by this transform about the centre (cx, cy): scaled, rotated,
     * mirrored, then moved; SpriteTransform.worldToLocal undoes it in this order.
     */
    public Vec2 apply(float px, float py, float cx, float cy) {
        float cos = Geometry.cos(rotation), sin = Geometry.sin(rotation);
        float dx = ((px - cx) * cos - (py - cy) * sin) * scale;
        float dy = ((px - cx) * sin + (py - cy) * cos) * scale;
        return new Vec2(cx + position.x + (flipX ? -dx : dx), cy + position.y + (flipY ? -dy : dy));
    }
}
