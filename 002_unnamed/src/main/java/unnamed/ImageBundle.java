/*
 * Pairs a BufferedImage with a raw attribute map in two public fields, stored as given.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.util.Map;

/**
 * Bundles an image with its attributes.
 */
public class ImageBundle {
	public Map attributes;

	public BufferedImage image;

	public ImageBundle(final Map attributes, final BufferedImage image) {
		this.attributes = attributes;
		this.image = image;
	}
}
