package unnamed;

import java.awt.Font;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * What FontBuilder builds a font from: an AWT family, style and size, and the characters wanted
 * (those of 32-255 the font can show).
 */
public class TeamSpec {
	public final String family;
	public final int style;
	public final int size;
	public final Set characters = new LinkedHashSet();

	public TeamSpec(String family, int style, int size) {
		this.family = family;
		this.style = style;
		this.size = size;
		Font font = new Font(family, style, size);
		for (char c = 32; c <= 255; c++) {
			// Controls, the no-break space and the soft hyphen draw nothing.
			if ((c < 127 || c > 160) && c != 173 && font.canDisplay(c))
				characters.add(Character.valueOf(c));
		}
	}

	public String getKey() {
		return family + "-" + style + "-" + size;
	}

	/** Room added to the ink width of every glyph. */
	public int getPadding() {
		return 1;
	}
}
