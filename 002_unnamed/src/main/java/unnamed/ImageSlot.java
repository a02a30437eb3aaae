package unnamed;

/**
 * Holds a raw image with its weight and order for an ImageView.
 */
public class ImageSlot {
    public Texture image;
    public float weight;
    public int order;
    final ImageWidget owner;

    public ImageSlot(ImageWidget imageview, Texture rawimage) {
        owner = imageview;

        image = rawimage;
    }
}
