package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

/**
 * A line (or '\n'-separated lines) of text in one font and colour.
 */
public class Label extends Widget {

	private String text;
	private Font2 font;
	private Color2 color;
	float alpha = 1f;
	private Alignment alignment = Alignment.LEFT;
	/** The address of the link in the text, or null. */
	private String link;
	private final List dropHandlers = new ArrayList();

	public Label() {
		this("");
	}

	public Label(String text) {
		this(text, null, null);
	}

	/** A null font or colour follows the UiStyle. */
	public Label(String text, Font2 font, Color2 color) {
		this.text = text == null ? "" : text;
		this.font = font;
		this.color = color;
		setSize(getPreferredSize());
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	/**
	 * Sets a text that may hold a link written &address&shown text&; a click on the label hands
	 * the address to the DropHandlers. Unless keepSize, the label takes its preferred size.
	 */
	public void setText(String text, boolean keepSize) {
		String[] parts = (text == null ? "" : text).split("&", -1);
		link = parts.length >= 4 ? parts[1] : null;
		setText(parts.length >= 4 ? parts[0] + parts[2] + parts[3] : text);
		if (!keepSize)
			setSize(getPreferredSize());
	}

	public void setAlignment(Alignment alignment) {
		this.alignment = alignment;
	}

	public void addListener(DropHandler handler) {
		dropHandlers.add(handler);
	}

	protected boolean mouseEvent(InputEvent e, int px, int py) {
		boolean used = super.mouseEvent(e, px, py);
		if (used && link != null && e.isPressed() && e.getButton() == 0)
			for (int i = 0; i < dropHandlers.size(); i++)
				((DropHandler) dropHandlers.get(i)).onDrop(new DropEvent(link));
		return used;
	}

	/**
	 * Sets the text and returns a handle whose thickness fades the label in and out.
	 */
	public ScalableGroup animateText(String text, boolean fadeIn, boolean fadeOut) {
		setText(text);
		return new ScalableGroup(this);
	}

	/**
	 * Breaks the text at spaces so no line is wider than maxWidth (a single long word still gets
	 * a line of its own).
	 */
	public static String wrap(String text, Font2 font, int maxWidth) {
		StringBuilder out = new StringBuilder();
		String[] lines = text.split("\n", -1);
		for (int l = 0; l < lines.length; l++) {
			if (l > 0)
				out.append('\n');
			String[] words = lines[l].split(" ");
			String line = "";
			for (int i = 0; i < words.length; i++) {
				String next = line.length() == 0 ? words[i] : line + " " + words[i];
				if (line.length() > 0 && font.getWidth(next) > maxWidth) {
					out.append(line).append('\n');
					line = words[i];
				} else
					line = next;
			}
			out.append(line);
		}
		return out.toString();
	}

	Font2 getFont() {
		return font != null ? font : parent != null ? parent.getFont() : UiStyle.font();
	}

	protected Dimension computePreferredSize() {
		Font2 f = getFont();
		String[] lines = text.split("\n", -1);
		int w = 0;
		for (int i = 0; i < lines.length; i++)
			w = Math.max(w, f.getWidth(lines[i]));
		Insets2 in = getInsets();
		return new Dimension(w + in.left + in.right, lines.length * f.getLineHeight() + in.top
				+ in.bottom);
	}

	protected void paint() {
		if (text.length() == 0)
			return;
		Font2 f = getFont();
		RenderState.setColor(color != null ? color : parent != null ? parent.getForeground() : UiStyle.textColor(), enabled ? alpha : alpha / 2);
		String[] lines = text.split("\n", -1);
		Insets2 in = getInsets();
		for (int i = 0; i < lines.length; i++) {
			int free = width - in.left - in.right - f.getWidth(lines[i]);
			int lx = in.left + (alignment == Alignment.CENTER ? free / 2 : alignment == Alignment.RIGHT ? free : 0);
			f.draw(lines[i], lx, height - in.top - i * f.getLineHeight(), Font2.LEFT | Font2.TOP);
		}
	}
}
