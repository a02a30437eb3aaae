package unnamed;

import org.lwjgl.opengl.GL11;

/**
 * Plain GL11 drawing state: colour, matrix stack, rectangles and polygons, and the mapping of the
 * real window onto the 1024x768 virtual space (origin bottom left, y up).
 */
public class RenderState {

	private static int width = 1024;
	private static int height = 768;
	private static int viewX;
	private static int viewY;
	private static int viewWidth = 1024;
	private static int viewHeight = 768;
	private static int virtualWidth = 1024;
	private static int virtualHeight = 768;

	/**
	 * Maps a window of the given real size onto the virtual space; with a fixed aspect ratio the
	 * picture is letterboxed, otherwise stretched.
	 */
	public static void setViewport(int realWidth, int realHeight, int virtWidth, int virtHeight,
			boolean fixedAspectRatio) {
		width = realWidth;
		height = realHeight;
		int w = realWidth;
		int h = realHeight;
		if (fixedAspectRatio) {
			if (realWidth * virtHeight > realHeight * virtWidth)
				w = realHeight * virtWidth / virtHeight;
			else
				h = realWidth * virtHeight / virtWidth;
		}
		viewX = (realWidth - w) / 2;
		viewY = (realHeight - h) / 2;
		setViewport(viewX, viewY, w, h);
		virtualWidth = virtWidth;
		virtualHeight = virtHeight;
		reset();
	}

	/**
	 * Sets the GL viewport rectangle in window pixels.
	 */
	public static void setViewport(int x, int y, int w, int h) {
		viewX = x;
		viewY = y;
		viewWidth = w;
		viewHeight = h;
		GL11.glViewport(x, y, w, h);
	}

	/**
	 * Back to the plain 2D state: orthographic virtual space, identity model view, blending on,
	 * no texture, white.
	 */
	public static void reset() {
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		GL11.glOrtho(0, virtualWidth, 0, virtualHeight, -1, 1);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glLoadIdentity();
		GL11.glDisable(GL11.GL_DEPTH_TEST);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glColor4f(1f, 1f, 1f, 1f);
	}

	public static int getWidth() {
		return width;
	}

	public static int getHeight() {
		return height;
	}

	public static int toVirtualX(int screenX) {
		return viewWidth <= 0 ? screenX : (screenX - viewX) * virtualWidth / viewWidth;
	}

	public static int toVirtualY(int screenY) {
		return viewHeight <= 0 ? screenY : (screenY - viewY) * virtualHeight / viewHeight;
	}

	/** Limits drawing to a rectangle of the virtual space until unclip. */
	public static void clip(int x, int y, int w, int h) {
		GL11.glEnable(GL11.GL_SCISSOR_TEST);
		GL11.glScissor(viewX + x * viewWidth / virtualWidth, viewY + y * viewHeight / virtualHeight,
				w * viewWidth / virtualWidth, h * viewHeight / virtualHeight);
	}

	public static void unclip() {
		GL11.glDisable(GL11.GL_SCISSOR_TEST);
	}

	public static void flush() {
		GL11.glFlush();
	}

	public static void setColor(float r, float g, float b, float a) {
		GL11.glColor4f(r, g, b, a);
	}

	public static void setColor(Color2 c) {
		GL11.glColor4f(c.red, c.green, c.blue, c.alpha);
	}

	public static void setColor(Color2 c, float alpha) {
		GL11.glColor4f(c.red, c.green, c.blue, c.alpha * alpha);
	}

	public static void push() {
		GL11.glPushMatrix();
	}

	public static void pop() {
		GL11.glPopMatrix();
	}

	public static void translate(float x, float y) {
		GL11.glTranslatef(x, y, 0f);
	}

	public static void translate(Vec2 v) {
		GL11.glTranslatef(v.x, v.y, 0f);
	}

	/** Rotates by degrees about the current origin. */
	public static void rotate(float degrees) {
		GL11.glRotatef(degrees, 0f, 0f, 1f);
	}

	/** Places what is drawn next by the transform (SpriteTransform): moved, mirrored, rotated, scaled. */
	public static void applyTransform(Transform t) {
		translate(t.position);
		scale(t.flipX ? -1f : 1f, t.flipY ? -1f : 1f);
		rotate(t.rotation);
		scale(t.scale);
	}

	public static void scale(float s) {
		GL11.glScalef(s, s, 1f);
	}

	public static void scale(float sx, float sy) {
		GL11.glScalef(sx, sy, 1f);
	}

	/** Binds the texture for drawing, or turns texturing off for null. */
	public static void bind(Texture texture) {
		if (texture == null) {
			GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
			GL11.glDisable(GL11.GL_TEXTURE_2D);
		} else {
			GL11.glEnable(GL11.GL_TEXTURE_2D);
			GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture.getId());
		}
	}

	/** Begins textured quads. */
	public static void begin() {
		GL11.glBegin(GL11.GL_QUADS);
	}

	/** Begins a GL primitive of the given mode. */
	public static void begin(int mode) {
		GL11.glBegin(mode);
	}

	public static void end() {
		GL11.glEnd();
	}

	public static void vertex(float x, float y) {
		GL11.glVertex2f(x, y);
	}

	public static void fillRect(int x, int y, int w, int h) {
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glVertex2f(x, y);
		GL11.glVertex2f(x + w, y);
		GL11.glVertex2f(x + w, y + h);
		GL11.glVertex2f(x, y + h);
		GL11.glEnd();
	}

	public static void drawRect(int x, int y, int w, int h) {
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glBegin(GL11.GL_LINE_LOOP);
		GL11.glVertex2f(x + 0.5f, y + 0.5f);
		GL11.glVertex2f(x + w - 0.5f, y + 0.5f);
		GL11.glVertex2f(x + w - 0.5f, y + h - 0.5f);
		GL11.glVertex2f(x + 0.5f, y + h - 0.5f);
		GL11.glEnd();
	}

	public static void fillPolygon(Vec2[] points) {
		polygon(GL11.GL_POLYGON, points);
	}

	public static void drawPolygon(Vec2[] points) {
		polygon(GL11.GL_LINE_LOOP, points);
	}

	private static void polygon(int mode, Vec2[] points) {
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glBegin(mode);
		for (int i = 0; i < points.length; i++)
			GL11.glVertex2f(points[i].x, points[i].y);
		GL11.glEnd();
	}
}
