package unnamed;

/**
 * Holds a raw image with its weight and order for an ImageView.
 */
public class ImageSlot {
    public RawImage image;
    public float weight;
    public int order;
    final ImageView owner;

    public ImageSlot(ImageView imageview, RawImage rawimage) {
        owner = imageview;

        image = rawimage;
    }
}
