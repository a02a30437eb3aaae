package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The root panel of a ThemedContainer: the theme's bars at its sides, widgets along its top
 * (primary) and bottom (secondary) rows, a content panel, and the source's header panel.
 */
public class ThemeLayout extends Panel {
	static final int BAR_WIDTH = 4;
	private final ThemedContainer owner;
	private final Panel content = new Panel();
	private final List items = new ArrayList();
	private Theme theme;

	public ThemeLayout(ThemedContainer owner) {
		this.owner = owner;
		add(content);
	}

	public void setItems(List primary, List secondary) {
		placeRow(primary, true);
		placeRow(secondary, false);
	}

	private void placeRow(List row, boolean top) {
		int x = BAR_WIDTH;
		for (int i = 0; i < row.size(); i++) {
			Widget w = (Widget) row.get(i);
			add(w);
			w.setLocation(x, top ? height - w.getHeight() : 0);
			x += w.getWidth();
			items.add(w);
		}
	}

	public void clearAll() {
		for (int i = 0; i < items.size(); i++)
			remove((Widget) items.get(i));
		items.clear();
	}

	/** Removes what is neither an item nor the content: the header panel of the last source. */
	public void reset() {
		List children = new ArrayList(getChildren());
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) != content && !items.contains(children.get(i)))
				remove((Widget) children.get(i));
		}
	}

	public void addChild(Panel panel) {
		add(panel);
	}

	/** The panel to place: this root. */
	public Panel getScrollView() {
		return this;
	}

	public void setActive(boolean active) {
		setVisible(active);
	}

	/** Ends the source's tip once its time has passed. */
	public void animate(float delta) {
		if (owner.getSource() != null)
			owner.getSource().update();
	}

	public void clearContents() {
		while (!content.getChildren().isEmpty())
			content.remove((Widget) content.getChildren().get(0));
	}

	/** A mouse event (screen coordinates) inside is used and consumed. */
	public void dispatch(Event event) {
		if (event instanceof InputEvent && ((InputEvent) event).isMouse() && visible) {
			InputEvent e = (InputEvent) event;
			int px = e.getX() - getScreenX() + x;
			int py = e.getY() - getScreenY() + y;
			if (mouseEvent(e, px, py))
				event.consume();
		}
	}

	public boolean isOpen() {
		return isVisible();
	}

	public void setTheme(Theme theme) {
		this.theme = theme;
	}

	protected void paint() {
		if (theme != null) {
			theme.leftBar.draw(0, 0, BAR_WIDTH, height, this);
			theme.rightBar.draw(width - BAR_WIDTH, 0, BAR_WIDTH, height, this);
		}
		super.paint();
	}
}
