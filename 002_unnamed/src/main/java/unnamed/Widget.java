package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Base of the GL widget set: bounds relative to the parent (y up), state, skins, listeners. A
 * widget draws its skins and then paint(); input comes through its window.
 */
public class Widget {

	private static final Logger LOG = Logger.getLogger(Widget.class);

	Panel parent;
	int x;
	int y;
	int width;
	int height;
	private Dimension preferredSize;
	boolean visible = true;
	boolean enabled = true;
	boolean focusable;
	boolean mouseOver;
	private final List listeners = new ArrayList();
	private final List skins = new ArrayList();
	private final List skinInsets = new ArrayList();
	String tooltip;
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	/** Shown beside the widget while it has the focus. */
	String hint;
	/** Drawn with a frame in the error colour. */
	boolean invalid;
	boolean opaque = true;

	public void setLocation(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Point getLocation() {
		return new Point(x, y);
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setSize(Dimension d) {
		setSize(d.width, d.height);
	}

	public Dimension getSize() {
		return new Dimension(width, height);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** Sets the width, never below the preferred width. */
	public void setWidth(int w) {
		setSize(Math.max(w, getPreferredSize().width), height);
	}

	/** Sets the height, never below the preferred height. */
	public void setHeight(int h) {
		setSize(width, Math.max(h, getPreferredSize().height));
	}

	/**
	 * The size asked for with setPreferredSize, else the size the content needs.
	 */
	public Dimension getPreferredSize() {
		if (preferredSize != null)
			return new Dimension(preferredSize);
		return computePreferredSize();
	}

	/** Fixes the preferred size and takes it as the size; null lets the content decide again. */
	public void setPreferredSize(Dimension d) {
		preferredSize = d == null ? null : new Dimension(d);
		if (d != null)
			setSize(d);
	}

	protected Dimension computePreferredSize() {
		Insets2 in = getInsets();
		return new Dimension(in.left + in.right, in.top + in.bottom);
	}

	/** The size inside the insets. */
	public Dimension getInnerSize() {
		Insets2 in = getInsets();
		return new Dimension(width - in.left - in.right, height - in.top - in.bottom);
	}

	/**
	 * The content insets of the first skin; none without skins.
	 */
	public Insets2 getInsets() {
		return skinInsets.isEmpty() ? new Insets2(0, 0, 0) : (Insets2) skinInsets.get(0);
	}

	/** A widget that is not opaque draws no skins. */
	public void setOpaque(boolean opaque) {
		this.opaque = opaque;
	}

	/** A widget never laid out takes its preferred size. */
	public void refresh() {
		if (width == 0 && height == 0)
			setSize(getPreferredSize());
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		onVisibilityChange(visible);
	}

	/** Called each time the widget is shown or hidden. */
	protected void onVisibilityChange(boolean visible) {
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setFocusable(boolean focusable) {
		this.focusable = focusable;
	}

	public boolean isFocusable() {
		return focusable && visible && enabled;
	}

	public boolean isFocused() {
		Window w = getWindow();
		return w != null && w.getFocused() == this;
	}

	/** Gives this widget the keyboard focus of its window. */
	public boolean requestFocus() {
		Window w = getWindow();
		if (w == null || !isFocusable())
			return false;
		w.setFocused(this);
		return true;
	}

	public Window getWindow() {
		Widget w = this;
		while (w != null && !(w instanceof Window))
			w = w.parent;
		return (Window) w;
	}

	public void addListener(ActionListener2 listener) {
		listeners.add(listener);
	}

	public void removeListener(ActionListener2 listener) {
		listeners.remove(listener);
	}

	/** Tells every listener; a failing listener is logged and the others still run. */
	protected void fire(ActionType type) {
		ActionEvent2 e = new ActionEvent2(type, this);
		Object[] all = listeners.toArray();
		for (int i = 0; i < all.length; i++) {
			try {
				((ActionListener2) all[i]).onEvent(e);
			} catch (RuntimeException ex) {
				LOG.error(ex, ex);
			}
		}
	}

	/** Adds a skin drawn behind the content, inset as given. */
	public void add(BackdropFill skin, Insets2 insets) {
		skins.add(skin);
		skinInsets.add(insets);
	}

	/**
	 * Shows text while the pointer is over target, or, for the trigger FOCUSED, beside this widget
	 * while it has the focus.
	 */
	public void setTooltip(String text, Widget target, ActionType trigger) {
		if (trigger == ActionType.FOCUSED)
			hint = text;
		else
			target.tooltip = text;
	}

	public int getScreenX() {
		return parent == null ? x : parent.getScreenX() + x;
	}

	public int getScreenY() {
		return parent == null ? y : parent.getScreenY() + y;
	}

	/** True when the point, in parent coordinates, is inside. */
	public boolean contains(int px, int py) {
		return px >= x && py >= y && px < x + width && py < y + height;
	}

	/** Draws the widget at its place if visible. */
	public void render() {
		if (!visible)
			return;
		RenderState.push();
		RenderState.translate(x, y);
		for (int i = 0; opaque && i < skins.size(); i++) {
			Insets2 in = (Insets2) skinInsets.get(i);
			((BackdropFill) skins.get(i)).draw(in.x, in.y, width - 2 * in.x, height - 2 * in.y,
					this);
		}
		paint();
		if (invalid) {
			RenderState.setColor(Color2.error);
			RenderState.drawRect(0, 0, width, height);
		}
		RenderState.pop();
	}

	/** Draws the content, origin at the bottom left corner. */
	protected void paint() {
	}

	/**
	 * A mouse event at (px, py) in parent coordinates; returns true when used.
	 */
	protected boolean mouseEvent(InputEvent e, int px, int py) {
		mouseOver = contains(px, py);
		return mouseOver && e.getButton() >= 0;
	}

	/** A key event while focused; returns true when used. */
	protected boolean keyEvent(InputEvent e) {
		return false;
	}

	/** The widget under the point (parent coordinates), or null. */
	Widget widgetAt(int px, int py) {
		return visible && contains(px, py) ? this : null;
	}
}
