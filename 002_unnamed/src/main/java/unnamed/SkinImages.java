package unnamed;

/**
 * The image of a border skin, read from its directory (border.png, stretched over the border);
 * missing art is a blank placeholder.
 */
public class SkinImages {
	public final Texture image;

	public SkinImages(Texture image) {
		this.image = image;
	}
}
