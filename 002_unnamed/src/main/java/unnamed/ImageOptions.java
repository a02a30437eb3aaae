package unnamed;

import java.awt.Point;

/**
 * How an ImageWidget draws its image: the alpha, upside down or not, and the texture offset
 * (where in the image the drawn part starts, from its bottom left).
 */
public class ImageOptions {
	public float alpha = 1f;
	public boolean flipped;
	public Point textureOffset = new Point();

	public ImageOptions() {
	}

	ImageOptions(ImageOptions other) {
		alpha = other.alpha;
		flipped = other.flipped;
		textureOffset = new Point(other.textureOffset);
	}
}
