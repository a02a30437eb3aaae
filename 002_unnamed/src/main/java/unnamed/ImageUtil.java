package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.List;

/**
 * Pictures of a level: its shapes drawn in their colours, and scaled copies.
 */
public class ImageUtil {
    /** The shapes (ColorList) on a width x height picture, y growing upwards as in the level. */
    public static BufferedImage render(int width, int height, List shapes) {
        BufferedImage image = Images.create(width, height, false);
        Graphics2D g = image.createGraphics();
        for (int i = 0; i < shapes.size(); i++) {
            ColorList shape = (ColorList) shapes.get(i);
            java.awt.Polygon outline = new java.awt.Polygon();
            for (int j = 0; j < shape.size(); j++) {
                Vec2 p = (Vec2) shape.getPoints().get(j);
                outline.addPoint(Math.round(p.x), height - Math.round(p.y));
            }
            Color2 c = shape.getColor();
            g.setColor(new Color(c.red, c.green, c.blue, c.alpha));
            g.fill(outline);
        }
        g.dispose();
        return image;
    }

    public static BufferedImage scale(BufferedImage image, int width, int height) {
        BufferedImage scaled = Images.create(width, height, false);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        return scaled;
    }
}
