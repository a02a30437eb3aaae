/*
 * A Vec2 point that carries a Color2. The no-argument constructor uses ORIGIN_COLOR, which is
 * white, and copy() returns a ColoredPoint, so the colour survives copying. The copy constructor
 * shares the source's Color2 reference.
 */
package unnamed;

public class ColoredPoint extends Vec2 {
    public static final Color2 ORIGIN_COLOR = Color2.WHITE;

    Color2 color;

    public ColoredPoint() { 
        color = ORIGIN_COLOR; 
    }
    public ColoredPoint(float x, float y, Color2 color) {
        super(x, y);
        this.color = color;
    }
    public ColoredPoint(Vec2 p, Color2 color) {
        super(p);
        this.color = color;
    }

    public ColoredPoint(ColoredPoint p) { 
        this(p.x, p.y, p.color);
    }

    public Color2 getColor() { return color; }
    public void setColor(Color2 color) { this.color = color; }

    @Override
    public ColoredPoint copy() { return new ColoredPoint(this); }

    public static final Serializer SERIALIZER = new PointSerializer();
}
