package unnamed;

import java.awt.Dimension;

/**
 * A widget that shows one image at a scale.
 */
public class ImageWidget extends Widget {

	private Texture image;
	private final float scale;

	public ImageWidget(Texture image, float scale) {
		this.image = image;
		this.scale = scale;
		setSize(getPreferredSize());
	}

	public Texture getImage() {
		return image;
	}

	public void setImage(Texture image) {
		this.image = image;
	}

	protected Dimension computePreferredSize() {
		return new Dimension(Math.round(image.getWidth() * scale), Math.round(image.getHeight() * scale));
	}

	protected void paint() {
		RenderState.setColor(Color2.WHITE);
		RenderState.scale(scale);
		image.draw();
	}
}
