/*
 * Holds an RGBA colour as four public float components in 0..1 and supplies a set of shared named
 * colours. It can be built from floats, with alpha 1 by default, from a packed ARGB int, or as a
 * copy of another colour.
 */
package unnamed;

/**
 * An RGBA colour with float components in 0..1.
 */
public class Color2 {

	/**
	 * The constants are shared instances with public mutable fields, so callers that need to
	 * change a colour build their own with the copy constructor.
	 */
	public static final Color2 BLACK = new Color2(0f, 0f, 0f, 1f);
	public static final Color2 WHITE = new Color2(1f, 1f, 1f, 1f);
	public static final Color2 NONE = new Color2(0f, 0f, 0f, 0f);
	public static final Color2 DEFAULT = new Color2(0.9f, 0.9f, 0.9f, 1f);
	public static final Color2 NORMAL = new Color2(1f, 1f, 1f, 1f);
	public static final Color2 TEXT = new Color2(0.85f, 0.85f, 0.85f, 1f);
	public static final Color2 LABEL = new Color2(0.75f, 0.75f, 0.75f, 1f);
	public static final Color2 HIGHLIGHT = new Color2(1f, 0.8f, 0.2f, 1f);
	public static final Color2 NOTICE = new Color2(0.4f, 0.8f, 1f, 1f);
	public static final Color2 OUTLINE = new Color2(0.1f, 0.1f, 0.1f, 1f);
	public static final Color2 SEPARATOR = new Color2(0.6f, 0.6f, 0.6f, 1f);
	public static final Color2 SYSTEM = new Color2(1f, 1f, 0.4f, 1f);
	public static final Color2 WARNING = new Color2(1f, 0.3f, 0.2f, 1f);
	public static final Color2 error = new Color2(1f, 0.25f, 0.25f, 1f);
	public static final Color2 info = new Color2(0.7f, 0.85f, 1f, 1f);
	public static final Color2 success = new Color2(0.3f, 1f, 0.3f, 1f);
	public static final Color2 valid = new Color2(0.2f, 0.8f, 0.2f, 1f);

	public float red;
	public float green;
	public float blue;
	public float alpha;

	public Color2(float red, float green, float blue, float alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	public Color2(float red, float green, float blue) {
		this(red, green, blue, 1f);
	}

	/**
	 * From a packed 0xAARRGGBB value.
	 */
	public Color2(int argb) {
		// Each byte is masked and divided by 255. For example, 0x80FF0000 gives red 1, green 0,
		// blue 0 and alpha 128/255, about 0.502.
		this(((argb >> 16) & 0xFF) / 255f, ((argb >> 8) & 0xFF) / 255f, (argb & 0xFF) / 255f,
				((argb >>> 24) & 0xFF) / 255f);
	}

	/**
	 * Gives an independent instance, so changing its fields leaves the source colour, such as a
	 * shared constant, untouched.
	 */
	public Color2(Color2 other) {
		this(other.red, other.green, other.blue, other.alpha);
	}

	public String toString() {
		return "Color2[" + red + "," + green + "," + blue + "," + alpha + "]";
	}
}
