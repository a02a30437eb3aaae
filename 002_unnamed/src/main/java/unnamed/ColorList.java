/*
 * Holds a list of colored points together with a SpriteTransform and reports the points' colors:
 * the first point's color, whether all of them match, or all of them in list order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ColorList extends ColorListBase {
    SpriteTransform settings;

    public ColorList() {
        // Starts with an empty list of points.
        this(new ArrayList());
    }

    public ColorList(List points) {
        setPoints(points);
        this.settings = new SpriteTransform();
    }

    public void setSettings(SpriteTransform settings) {
        this.settings = settings;
    }

    public SpriteTransform getSettings() {
        return this.settings;
    }

    public Color2 getColor() {
        if (size() > 0) {
            // The first point stands for the whole list; every point must be a ColoredPoint or the
            // cast throws.
            return ((ColoredPoint)this.points.get(0)).getColor();
        }
        return Color2.DEFAULT;
    }

    public boolean hasUniformColor() {
        boolean uniform = true;
        // Empty and single-point lists count as uniform. Otherwise each color, the first one
        // included, is compared with equals, and the scan stops at the first mismatch.
        if (size() > 1) {
            Color2 base = ((ColoredPoint)this.points.get(0)).getColor();
            Iterator iter = this.points.iterator();
            while (true) {
                if (!iter.hasNext()) {
                    break;
                } else if (!((ColoredPoint)iter.next()).getColor().equals(base)) {
                    uniform = false;
                    break;
                }
            }
        }
        return uniform;
    }

    public Color2[] getColors() {
        Color2[] result = new Color2[size()];
        for (int i = 0;i < result.length;i++) {
            result[i] = ((ColoredPoint)this.points.get(i)).getColor();
        }
        return result;
    }
}
