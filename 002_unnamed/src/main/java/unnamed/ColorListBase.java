package unnamed;

import java.util.List;

/**
 * A shape of the map: its outline of ColoredPoints and, once tessellated for a level, its
 * triangles (three outline indices each).
 */
public abstract class ColorListBase implements Selectable {
    protected List colors;
    int[] triangles;

    public void setColors(List colors) {
        this.colors = colors;
    }

    public List getPoints() {
        return colors;
    }

    public int size() {
        return colors.size();
    }

    public Bounds getBounds() {
        return new Bounds(colors);
    }

    public boolean isScalable() {
        return true;
    }
}
