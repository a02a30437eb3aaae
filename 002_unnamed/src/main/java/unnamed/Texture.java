package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * An image held as a GL texture (padded to power-of-two sides, uploaded on first draw). A missing
 * image gives a blank placeholder of the asked size.
 */
public class Texture {

	private static final Logger LOG = Logger.getLogger(Texture.class);

	private BufferedImage image;
	private final int width;
	private final int height;
	private int texWidth;
	private int texHeight;
	private int id;

	public Texture(BufferedImage image) {
		this.image = image;
		this.width = image.getWidth();
		this.height = image.getHeight();
	}

	/**
	 * Reads an image from the class path or the file system; a blank placeholder of 1x1 when it
	 * cannot be read.
	 */
	public static Texture load(String path) {
		try {
			InputStream in = Texture.class.getClassLoader().getResourceAsStream(path);
			BufferedImage img = in != null ? ImageIO.read(in) : ImageIO.read(new File(path));
			if (img != null)
				return new Texture(img);
		} catch (Exception e) {
			LOG.warn("missing image " + path + ": " + e);
		}
		return new Texture(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * The GL texture name, uploading the image first if needed.
	 */
	public int getId() {
		if (id == 0 && image != null)
			upload();
		return id;
	}

	private void upload() {
		texWidth = 1;
		while (texWidth < width)
			texWidth *= 2;
		texHeight = 1;
		while (texHeight < height)
			texHeight *= 2;
		ByteBuffer buf = BufferUtils.createByteBuffer(texWidth * texHeight * 4);
		// Rows go bottom first, so texture t=0 is the bottom of the image (y up).
		for (int y = 0; y < texHeight; y++) {
			for (int x = 0; x < texWidth; x++) {
				int argb = x < width && y < height ? image.getRGB(x, height - 1 - y) : 0;
				buf.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb)
						.put((byte) (argb >>> 24));
			}
		}
		buf.flip();
		id = GL11.glGenTextures();
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
		GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, texWidth, texHeight, 0,
				GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buf);
		image = null;
	}

	/** Draws the whole image with its bottom left corner at the current origin. */
	public void draw() {
		drawRegion(0, 0, width, height, 0, 0);
	}

	public void draw(int x, int y) {
		drawRegion(0, 0, width, height, x, y);
	}

	/** Draws with the point that anchor names (Font2.HCENTER, RIGHT, VCENTER, TOP) at (x, y). */
	public void draw(int x, int y, int anchor) {
		if ((anchor & Font2.HCENTER) != 0)
			x -= width / 2;
		else if ((anchor & Font2.RIGHT) != 0)
			x -= width;
		if ((anchor & Font2.VCENTER) != 0)
			y -= height / 2;
		else if ((anchor & Font2.TOP) != 0)
			y -= height;
		draw(x, y);
	}

	/**
	 * Draws the part (sx, sy, sw, sh) of the image, measured from its bottom left, at (x, y).
	 */
	public void drawRegion(int sx, int sy, int sw, int sh, int x, int y) {
		RenderState.bind(this);
		float u0 = (float) sx / texWidth, v0 = (float) sy / texHeight;
		float u1 = (float) (sx + sw) / texWidth, v1 = (float) (sy + sh) / texHeight;
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glTexCoord2f(u0, v0);
		GL11.glVertex2f(x, y);
		GL11.glTexCoord2f(u1, v0);
		GL11.glVertex2f(x + sw, y);
		GL11.glTexCoord2f(u1, v1);
		GL11.glVertex2f(x + sw, y + sh);
		GL11.glTexCoord2f(u0, v1);
		GL11.glVertex2f(x, y + sh);
		GL11.glEnd();
		RenderState.bind(null);
	}

	/** Frees the GL texture. */
	public void dispose() {
		if (id != 0)
			GL11.glDeleteTextures(id);
		id = 0;
	}
}
