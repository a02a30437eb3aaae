package unnamed;

import java.awt.Dimension;

/**
 * A widget that shows one image at a scale, drawn as its ImageOptions say (alpha, upside down,
 * texture offset). Each widget keeps its own copy of the options it is given.
 */
public class ImageWidget extends Widget {

	private Texture image;
	private final float scale;
	private ImageOptions options = new ImageOptions();

	public ImageWidget(Texture image, float scale) {
		this.image = image;
		this.scale = scale;
		setSize(getPreferredSize());
	}

	public ImageWidget(Texture image, ImageOptions options) {
		this(image, 1f);
		setOptions(options);
	}

	public Texture getImage() {
		return image;
	}

	public void setImage(Texture image) {
		this.image = image;
	}

	public ImageOptions getOptions() {
		return options;
	}

	public void setOptions(ImageOptions options) {
		this.options = new ImageOptions(options);
	}

	protected Dimension computePreferredSize() {
		return new Dimension(Math.round(image.getWidth() * scale), Math.round(image.getHeight() * scale));
	}

	protected void paint() {
		if (options.alpha <= 0f)
			return;
		RenderState.setColor(1f, 1f, 1f, options.alpha);
		RenderState.scale(scale);
		if (options.flipped) {
			RenderState.translate(0, image.getHeight());
			RenderState.scale(1f, -1f);
		}
		image.drawRegion(options.textureOffset.x % image.getWidth(), options.textureOffset.y % image.getHeight(),
				image.getWidth(), image.getHeight(), 0, 0);
	}
}
