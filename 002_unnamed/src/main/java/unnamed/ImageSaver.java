/*
 * Writes a level's geometry as a 64×64 PNG thumbnail, creating the file's parent directories
 * first, and returns the image; loadImage reads an image file back.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageSaver {
    public static BufferedImage saveImage(LevelInfo map, File file) {
        try {
            BufferedImage image = ImageUtil.scale(ImageUtil.render(map.getWidth(), map.getHeight(), map.getGeometry()), 64, 64);
            file.getParentFile().mkdirs();
            ImageIO.write(image, "png", file);
            return image;
        } catch(Throwable t) { throw sneakyThrow(t); }
    }
    public static BufferedImage loadImage(File file) throws IOException {
        return ImageIO.read(file);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the caught object itself propagates; the return type only
        // lets saveImage write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
