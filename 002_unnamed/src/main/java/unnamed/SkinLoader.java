package unnamed;

/**
 * Loads the images of a border skin from a directory of the resources.
 */
public class SkinLoader {
	public static SkinImages load(String dir, ResourceContext context) {
		return new SkinImages(context.loadTexture(dir + "border.png"));
	}
}
