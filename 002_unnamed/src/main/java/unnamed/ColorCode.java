package unnamed;

/**
 * Colour codes inside text: MARK followed by six hex digits (red, green, blue) switches the
 * colour of the text that follows.
 */
public class ColorCode {
    public static final char MARK = '\u0001';

    private ColorCode() {
    }

    public static String toCode(Color2 color) {
        int rgb = (Math.round(color.red * 255) << 16) | (Math.round(color.green * 255) << 8) | Math.round(color.blue * 255);
        String hex = Integer.toHexString(rgb | 0x1000000).substring(1);
        return MARK + hex;
    }

    /**
     * The text in the colour; with no colour, the text as it is.
     */
    public static String format(String text, Color2 color) {
        return color == null ? text : toCode(color) + text;
    }

    public static String of(BarColor bar) {
        return toCode(bar.color);
    }

    /**
     * Removes every colour code from the text, in place.
     */
    public static void strip(StringBuilder s) {
        int i = s.indexOf(String.valueOf(MARK));
        while (i != -1) {
            s.delete(i, Math.min(i + 7, s.length()));
            i = s.indexOf(String.valueOf(MARK), i);
        }
    }
}
