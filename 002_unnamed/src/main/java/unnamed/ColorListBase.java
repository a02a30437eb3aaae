package unnamed;

import java.util.List;

/**
 * A shape of the map: its outline of ColoredPoints and, once tessellated for a level, its
 * triangles (three outline indices each).
 */
public abstract class ColorListBase implements Selectable {
    protected List points;
    int[] triangles;

    public void setPoints(List points) {
        this.points = points;
    }

    public List getPoints() {
        return points;
    }

    public int size() {
        return points.size();
    }

    public Bounds getBounds() {
        return new Bounds(points);
    }

    public boolean isScalable() {
        return true;
    }
}
