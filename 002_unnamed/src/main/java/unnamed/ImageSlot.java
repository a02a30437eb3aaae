package unnamed;

/**
 * Holds a raw image with its weight and order for an ImageWidget.
 */
public class ImageSlot {
    public Texture image;
    public float weight;
    public int order;
    final ImageWidget owner;

    public ImageSlot(ImageWidget widget, Texture image) {
        owner = widget;

        this.image = image;
    }
}
