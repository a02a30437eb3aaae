package unnamed;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * Reads the frame buffer back into an image.
 */
public class ScreenCapture {

    /**
     * Reads a rectangle of the back buffer (GL's origin is the bottom left; the image's is the top
     * left). With alpha the image keeps the buffer's alpha channel.
     */
    public static BufferedImage capture(int x, int y, int width, int height, boolean alpha) {
        ByteBuffer pixels = BufferUtils.createByteBuffer(width * height * 4);
        GL11.glReadPixels(x, y, width, height, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
        BufferedImage image = new BufferedImage(width, height, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        for (int row = 0; row < height; ++row) {
            for (int column = 0; column < width; ++column) {
                int i = (row * width + column) * 4;
                int argb = (pixels.get(i + 3) & 0xFF) << 24 | (pixels.get(i) & 0xFF) << 16 | (pixels.get(i + 1) & 0xFF) << 8 | pixels.get(i + 2) & 0xFF;
                image.setRGB(column, height - 1 - row, argb);
            }
        }
        return image;
    }
}
