/*
 * Packs a buffer of R, G, B, A bytes, one pixel after another row by row with row 0 first, into an
 * ARGB BufferedImage of the given size.
 */
package unnamed;

import java.awt.image.BufferedImage;

/**
 * Turns raw RGBA pixel bytes into an image.
 */
public class ImageScaler {

	public static BufferedImage toImage(byte[] rgba, int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Four bytes per pixel, e.g. pixel (2, 1) of a 4-wide image starts at (1 * 4 + 2)
				// * 4 = 24.
				int i = (y * width + x) * 4;
				// Masking with 0xFF stops a byte of 128 or more from sign-extending over the
				// higher channels.
				image.setRGB(x, y, (rgba[i + 3] & 0xFF) << 24 | (rgba[i] & 0xFF) << 16
						| (rgba[i + 1] & 0xFF) << 8 | (rgba[i + 2] & 0xFF));
			}
		}
		return image;
	}
}
