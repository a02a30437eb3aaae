/*
 * Integer box for measuring and testing points. It is built from explicit edges, from the points
 * of a list, or as the union of other boxes. Edges are inclusive.
 */
package unnamed;

import java.util.List;

/**
 * An axis-aligned box in whole units: left/top is its smallest corner, right/bottom its largest.
 */
public class Bounds {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Bounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** The box round the points (Vec2). */
    public Bounds(List points) {
        // Starting each edge at its opposite extreme lets the first point set all four. An empty
        // list leaves left and top at Integer.MAX_VALUE and right and bottom at Integer.MIN_VALUE.
        this(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
        for (int i = 0; i < points.size(); i++) {
            Vec2 p = (Vec2) points.get(i);
            // Low edges use floor and high edges use ceil so the whole-unit box covers each point.
            // For example, a point at (1.5, -2.5) gives left 1, top -3, right 2 and bottom -2.
            left = Math.min(left, (int) Math.floor(p.x));
            top = Math.min(top, (int) Math.floor(p.y));
            right = Math.max(right, (int) Math.ceil(p.x));
            bottom = Math.max(bottom, (int) Math.ceil(p.y));
        }
    }

    /** The box round all the boxes. */
    public Bounds(Bounds[] all) {
        this(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
        for (int i = 0; i < all.length; i++) {
            left = Math.min(left, all[i].left);
            top = Math.min(top, all[i].top);
            right = Math.max(right, all[i].right);
            bottom = Math.max(bottom, all[i].bottom);
        }
    }

    public int width() {
        return right - left;
    }

    public int height() {
        return bottom - top;
    }

    public boolean contains(int x, int y) {
        // Both edges count as inside, so a box from 0 to 10 contains x 10 while width() gives 10.
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    /** left/top, right/top, right/bottom, left/bottom. */
    public Vec2[] getCorners() {
        return Vec2.of(left, top, right, top, right, bottom, left, bottom);
    }
}
