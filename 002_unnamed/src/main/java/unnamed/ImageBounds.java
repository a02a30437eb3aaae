package unnamed;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * The bounds of the ink of an image: the pixels whose alpha is above a level.
 */
public class ImageBounds {

	public static Rectangle getBounds(BufferedImage image) {
		return getBounds(image, 0);
	}

	/** An empty rectangle when no pixel's alpha is above the level. */
	public static Rectangle getBounds(BufferedImage image, int level) {
		int minX = image.getWidth(), minY = image.getHeight(), maxX = -1, maxY = -1;
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				if ((image.getRGB(x, y) >>> 24) > level) {
					minX = Math.min(minX, x);
					maxX = Math.max(maxX, x);
					minY = Math.min(minY, y);
					maxY = Math.max(maxY, y);
				}
			}
		}
		return maxX < 0 ? new Rectangle() : new Rectangle(minX, minY, maxX - minX + 1, maxY - minY + 1);
	}
}
