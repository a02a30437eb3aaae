package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

/**
 * Helpers for AWT images.
 */
public class Images {
	private static final Logger LOG = Logger.getLogger(Images.class);

	public static BufferedImage create(int width, int height, boolean alpha) {
		return new BufferedImage(width, height, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
	}

	/** Writes the image to a temporary PNG and logs where, with the message. */
	public static void debugDump(BufferedImage image, String message) {
		try {
			File file = File.createTempFile("image", ".png");
			ImageIO.write(image, "png", file);
			LOG.warn(message + ": " + file);
		} catch (Exception e) {
			LOG.warn(message, e);
		}
	}
}
