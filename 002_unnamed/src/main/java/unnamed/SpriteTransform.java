/*
 * Pairs a sprite icon with a Transform so the sprite can be drawn under that transform, and so
 * world points can be mapped into the sprite's local space, normalised by frame size. The copy
 * constructor reuses the sprite but builds a new Transform object from the source's transform
 * rather than sharing the reference.
 */
package unnamed;

public class SpriteTransform {

    Icon sprite;

    Transform transform;

    public SpriteTransform() {
        // Starts with no sprite. getFrame, worldToLocal and draw all need a sprite set before they
        // are called.
        this(null, new Transform());
    }

    public SpriteTransform(Icon sprite) {
        this(sprite, new Transform());
    }

    public SpriteTransform(SpriteTransform frame) {
        this(frame.getSprite(), new Transform(frame.getTransform()));
    }

    public SpriteTransform(Icon sprite, Transform transform) {
        setSprite(sprite);
        setTransform(transform);
    }

    public void setSprite(Icon sprite) {
        this.sprite = sprite;
    }

    public Icon getSprite() {
        return sprite;
    }

    public void setTransform(Transform transform) {
        this.transform = transform;
    }

    public Transform getTransform() {
        return transform;
    }

    public Texture getFrame() {
        // Uses only the first frame, so the sprite must have at least one frame.
        return sprite.getFrames()[0];
    }

    //Converts world coordinates into the sprite's local coordinates,
    //relative to the size of its first frame
    public Vec2 worldToLocal(float fx, float fy) {
        //get inverse matrix values
        final float cos = Geometry.cos(-transform.rotation);
        final float sin = Geometry.sin(-transform.rotation);

        //convert global to local

        float gdiffx = fx - transform.position.x;
        float gdiffy = fy - transform.position.y;

        // The flip is undone by mirroring the offset along each flipped axis before rotation is
        // removed.
        if (transform.flipX)
            gdiffx = -gdiffx;
        if (transform.flipY)
            gdiffy = -gdiffy;

        float scale = transform.scale;

        // Rotating by the negated angle undoes the sprite's rotation, which leaves the offset in
        // the sprite's own axes.
        final float normdiffx = (gdiffx * cos) - (gdiffy * sin);
        final float normdiffy = (gdiffx * sin) + (gdiffy * cos);

        // Divides by the scaled frame size. With no rotation or flip, scale 2 and a frame 32 wide,
        // a point 32 units to the right of the position gives x = 32 / 64 = 0.5.
        fx = normdiffx / (scale * getFrame().getWidth());
        
        fy = normdiffy / (scale * getFrame().getHeight());

        return new Vec2(fx, fy);
    }

    public void draw() {
        // Push and pop keep this transform from affecting whatever is drawn afterwards.
        RenderState.push();
        RenderState.applyTransform(transform);
        sprite.draw();
        RenderState.pop();
    }

    
}
