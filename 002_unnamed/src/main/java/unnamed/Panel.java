package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

/**
 * A widget holding child widgets placed by their locations (relative to the panel, y up).
 */
public class Panel extends Widget {

	private final List children = new ArrayList();
	private Font2 font;
	private Color2 foreground;

	public void add(Widget child) {
		if (child.parent != null)
			child.parent.remove(child);
		children.add(child);
		child.parent = this;
		child.refresh();
	}

	public void remove(Widget child) {
		if (children.remove(child))
			child.parent = null;
	}

	public List getChildren() {
		return children;
	}

	public Font2 getFont() {
		if (font != null)
			return font;
		return parent != null ? parent.getFont() : UiStyle.font();
	}

	public void setFont(Font2 font) {
		this.font = font;
	}

	/** The text colour inside, from the nearest panel that has one, else the UiStyle's. */
	public Color2 getForeground() {
		if (foreground != null)
			return foreground;
		return parent != null ? parent.getForeground() : UiStyle.textColor();
	}

	/**
	 * Sets the background skin (drawn over the whole panel, content padded by 2) and the text
	 * colour inside.
	 */
	public void setColors(BackdropFill background, Color2 foreground) {
		add(background, new Insets2(0, 0, 2));
		this.foreground = foreground;
	}

	public Button addButton(String text, int x, int y) {
		Button b = new Button(text);
		add(b);
		b.setLocation(x, y);
		return b;
	}

	public Label addLabel(String text, int x, int y) {
		return addStyledLabel(text, null, null, x, y);
	}

	public Label addStyledLabel(String text, Font2 font, Color2 color, int x, int y) {
		Label l = new Label(text, font, color);
		add(l);
		l.setLocation(x, y);
		return l;
	}

	public CheckBox addCheckBox(String text, int x, int y) {
		CheckBox c = new CheckBox(text);
		add(c);
		c.setLocation(x, y);
		return c;
	}

	public Panel addPanel(int x, int y) {
		Panel p = new Panel();
		add(p);
		p.setLocation(x, y);
		return p;
	}

	/** The bounding box of the visible children plus the insets. */
	protected Dimension computePreferredSize() {
		Insets2 in = getInsets();
		int w = 0;
		int h = 0;
		for (int i = 0; i < children.size(); i++) {
			Widget c = (Widget) children.get(i);
			if (c.visible) {
				w = Math.max(w, c.x + c.width);
				h = Math.max(h, c.y + c.height);
			}
		}
		return new Dimension(w + in.right, h + in.top);
	}

	public void refresh() {
		for (int i = 0; i < children.size(); i++)
			((Widget) children.get(i)).refresh();
		super.refresh();
	}

	protected void paint() {
		for (int i = 0; i < children.size(); i++)
			((Widget) children.get(i)).render();
	}

	protected boolean mouseEvent(InputEvent e, int px, int py) {
		boolean inside = contains(px, py);
		mouseOver = inside;
		boolean used = false;
		// Later children are drawn on top, so they get the event first.
		for (int i = children.size() - 1; i >= 0; i--) {
			Widget c = (Widget) children.get(i);
			if (c.visible && c.enabled && !used)
				used = c.mouseEvent(e, px - x, py - y);
			else
				c.mouseOver = false;
		}
		return used || (inside && e.getButton() >= 0);
	}

	Widget widgetAt(int px, int py) {
		if (!visible || !contains(px, py))
			return null;
		for (int i = children.size() - 1; i >= 0; i--) {
			Widget w = ((Widget) children.get(i)).widgetAt(px - x, py - y);
			if (w != null)
				return w;
		}
		return this;
	}

	/** The focusable widgets inside, in order. */
	void collectFocusable(List out) {
		for (int i = 0; i < children.size(); i++) {
			Widget c = (Widget) children.get(i);
			if (!c.visible)
				continue;
			if (c instanceof Panel && !(c instanceof Button))
				((Panel) c).collectFocusable(out);
			else if (c.isFocusable())
				out.add(c);
		}
	}
}
