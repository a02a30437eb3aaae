package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.input.Keyboard;

/**
 * A top-level widget: frame, title bar and content panels. Windows are registered with the
 * AppContext, which draws them by z order and hands them input. A window starts hidden.
 */
public class Window extends Panel {

	static final int BORDER = 2;
	static final int TITLE_HEIGHT = 18;
	private static final Color2 FRAME = new Color2(0.25f, 0.25f, 0.28f, 0.95f);
	private static final Color2 TITLE = new Color2(0.45f, 0.05f, 0.05f, 1f);
	private static int topZ;

	private final Window owner;
	private String title;
	private boolean modal;
	private boolean closeable;
	private boolean decorated = true;
	private int z;
	private Widget focused;
	private Widget hovered;
	private int mouseX;
	private int mouseY;
	private Alignment alignment = Alignment.CENTER;
	private BackdropFill style;
	private int borderWidth = BORDER;
	private int titleHeight = TITLE_HEIGHT;

	public Window(Window owner, String title) {
		this.owner = owner;
		this.title = title == null ? "" : title;
		visible = false;
		z = ++topZ;
		AppContext.getInstance().getWindows().add(this);
	}

	/** An untitled, undecorated window covering the whole screen, as a backdrop or overlay. */
	public Window(Window owner) {
		this(owner, "");
		setSize(1024, 768);
		decorated = false;
	}

	public Window getOwner() {
		return owner;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isModal() {
		return modal;
	}

	public void setModal(boolean modal) {
		this.modal = modal;
	}

	/** Windows of this set are never resized by the user; kept for the callers that say so. */
	public void setResizable(boolean resizable) {
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
	}

	public int getTitleHeight() {
		return titleHeight;
	}

	public void setTitleHeight(int titleHeight) {
		this.titleHeight = titleHeight;
	}

	/** Focuses the first focusable widget when none is; true when the focus changed. */
	public boolean updateFocus() {
		if (focused != null && focused.isFocusable() && focused.getWindow() == this)
			return false;
		Widget old = focused;
		focused = null;
		moveFocus(1);
		return focused != old;
	}

	/** Windows of this set are never dragged by the user; kept for the callers that say so. */
	public void setMovable(boolean movable) {
	}

	/** Lays the children out; a window never sized takes its preferred size. */
	public void pack() {
		refresh();
	}

	/** A key pressed while the window has the input, before its focused widget sees it. */
	public void onKeyPress(InputEvent e) {
	}

	/** A mouse button pressed while the window has the input, before its widgets see it. */
	public void onMouseEvent(Event e) {
	}

	/** Escape hides a closeable window that has no cancel button. */
	public void setCloseable(boolean closeable) {
		this.closeable = closeable;
	}

	/** The window's background; a window without one draws the plain frame colour. */
	public BackdropFill getDefaultStyle() {
		return UiStyle.panelBackground();
	}

	public void setStyle(BackdropFill style) {
		this.style = style;
	}

	/** Where the title stands in the title bar. */
	public void setAlignment(Alignment alignment) {
		this.alignment = alignment;
	}

	public int getZ() {
		return z;
	}

	public void setZ(int z) {
		this.z = z;
		topZ = Math.max(topZ, z);
	}

	/** Puts the window above all others. */
	public boolean requestFocus() {
		z = ++topZ;
		return visible;
	}

	/** Shows the window on top and focuses its first field. */
	public void activate() {
		setVisible(true);
		requestFocus();
		if (focused == null)
			moveFocus(1);
	}

	/**
	 * Shows or hides; hiding tells the listeners with WINDOW_INVISIBLE.
	 */
	public void setVisible(boolean visible) {
		if (visible == this.visible)
			return;
		super.setVisible(visible);
		if (visible) {
			List windows = AppContext.getInstance().getWindows();
			if (!windows.contains(this))
				windows.add(this);
			requestFocus();
			onOpen();
		} else {
			onClose();
			fire(ActionType.WINDOW_INVISIBLE);
		}
	}

	/** Called when the window is shown. */
	public void onOpen() {
	}

	/** Called when the window is hidden. */
	public void onClose() {
	}

	/** Escape without a cancel button: a closeable window hides. */
	protected void onEscape() {
		if (closeable)
			setVisible(false);
	}

	/** Puts the window in the middle of the 1024x768 screen. */
	public void center() {
		setLocation((1024 - width) / 2, (768 - height) / 2);
	}

	/** Hides the window and removes it from the AppContext until it is shown again. */
	public void dispose() {
		setVisible(false);
		AppContext.getInstance().getWindows().remove(this);
	}

	/**
	 * A new content panel at (x, y) inside the frame, sized to the content area.
	 */
	public Panel createPanel(int x, int y) {
		Panel p = new Panel();
		add(p);
		p.setLocation(borderWidth + x, borderWidth + y);
		p.setSize(getContentSize());
		return p;
	}

	/** The room inside the frame and title bar. */
	public Dimension getContentSize() {
		Dimension f = getFrameSize();
		return new Dimension(Math.max(0, width - f.width), Math.max(0, height - f.height));
	}

	/** What the frame and title bar take of the width and height. */
	public Dimension getFrameSize() {
		return new Dimension(2 * borderWidth, 2 * borderWidth + titleHeight);
	}

	/** What the content panels prefer, plus the frame. */
	protected Dimension computePreferredSize() {
		int w = 0;
		int h = 0;
		for (int i = 0; i < getChildren().size(); i++) {
			Widget c = (Widget) getChildren().get(i);
			if (c.visible) {
				w = Math.max(w, c.x + c.getPreferredSize().width);
				h = Math.max(h, c.y + c.getPreferredSize().height);
			}
		}
		return new Dimension(w + borderWidth, h + borderWidth + titleHeight);
	}

	public Widget getFocused() {
		return focused;
	}

	void setFocused(Widget w) {
		if (focused == w)
			return;
		focused = w;
		if (w != null)
			w.fire(ActionType.FOCUSED);
	}

	/** Moves the focus to the next (step 1) or previous (step -1) focusable widget. */
	public void moveFocus(int step) {
		List all = new ArrayList();
		collectFocusable(all);
		if (all.isEmpty())
			return;
		int i = all.indexOf(focused);
		i = i < 0 ? (step > 0 ? 0 : all.size() - 1) : (i + step + all.size()) % all.size();
		setFocused((Widget) all.get(i));
	}

	/** Moves the focus to the nearest focusable widget in that direction (y up). */
	public void moveFocus(Direction d) {
		if (focused == null) {
			moveFocus(1);
			return;
		}
		List all = new ArrayList();
		collectFocusable(all);
		int fx = focused.getScreenX() + focused.width / 2;
		int fy = focused.getScreenY() + focused.height / 2;
		Widget best = null;
		int bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < all.size(); i++) {
			Widget w = (Widget) all.get(i);
			int dx = w.getScreenX() + w.width / 2 - fx;
			int dy = w.getScreenY() + w.height / 2 - fy;
			boolean across = d == Direction.UP || d == Direction.DOWN;
			int along = d == Direction.RIGHT ? dx : d == Direction.LEFT ? -dx : d == Direction.UP ? dy : -dy;
			int distance = along + 2 * Math.abs(across ? dx : dy);
			if (along > 0 && distance < bestDistance) {
				best = w;
				bestDistance = distance;
			}
		}
		if (best != null)
			setFocused(best);
	}

	public void update(float delta) {
	}

	protected void render(float delta) {
		RenderState.clip(x, y, width, height);
		render();
		RenderState.unclip();
		if (visible && hovered != null && hovered.tooltip != null && (hovered.mouseOver || !hovered.enabled))
			drawTooltip(hovered.tooltip, mouseX + 12, mouseY - 4);
		else if (visible && focused != null && focused.hint != null && focused.hint.length() > 0)
			drawTooltip(focused.hint, focused.getScreenX() + focused.width + 8, focused.getScreenY() + focused.height);
	}

	/** An undecorated window draws no frame and title bar. */
	public void setDecorated(boolean decorated) {
		this.decorated = decorated;
	}

	/** Which window lies on top is decided by z alone (setZ). */
	public void setAlwaysOnTop(boolean onTop) {
	}

	protected void paint() {
		if (!decorated) {
			super.paint();
			return;
		}
		RenderState.setColor(FRAME);
		RenderState.fillRect(0, 0, width, height);
		if (style != null)
			style.draw(borderWidth, borderWidth, width - 2 * borderWidth, height - 2 * borderWidth - titleHeight, this);
		RenderState.setColor(TITLE);
		RenderState.fillRect(borderWidth, height - borderWidth - titleHeight, width - 2 * borderWidth,
				titleHeight);
		RenderState.setColor(Color2.WHITE);
		int tx = alignment == Alignment.LEFT ? 2 * borderWidth : alignment == Alignment.RIGHT ? width - 2 * borderWidth : width / 2;
		getFont().draw(title, tx, height - borderWidth - titleHeight / 2, (alignment == Alignment.LEFT ? Font2.LEFT
				: alignment == Alignment.RIGHT ? Font2.RIGHT : Font2.HCENTER) | Font2.VCENTER);
		super.paint();
	}

	/** Draws the lines of text in a box whose top left corner is near (x, top). */
	private void drawTooltip(String text, int x, int top) {
		Font2 f = UiStyle.font();
		String[] lines = text.split("\n", -1);
		int w = 0;
		for (int i = 0; i < lines.length; i++)
			w = Math.max(w, f.getWidth(lines[i]));
		w += 8;
		int h = lines.length * f.getLineHeight() + 4;
		int tx = Math.min(x, 1024 - w);
		int ty = Math.max(top - h, 0);
		RenderState.setColor(0f, 0f, 0f, 0.85f);
		RenderState.fillRect(tx, ty, w, h);
		RenderState.setColor(Color2.WHITE);
		for (int i = 0; i < lines.length; i++)
			f.draw(lines[i], tx + 4, ty + 2 + (lines.length - 1 - i) * f.getLineHeight());
	}

	/** Key and mouse events; pointer events of other kinds are ignored. */
	public void handleEvent(Event e) {
		if (e instanceof InputEvent)
			handleInput((InputEvent) e);
	}

	/**
	 * Mouse events go to the widget under the pointer, keys to the focused widget; then Tab moves
	 * the focus, Enter clicks the default button, Escape the cancel button, Alt+key a shortcut.
	 */
	public void handleInput(InputEvent e) {
		if (!visible || e.isConsumed())
			return;
		if (e.isPressed() && (!e.isMouse() || e.getButton() >= 0)) {
			if (e.isMouse())
				onMouseEvent(e);
			else
				onKeyPress(e);
			if (e.isConsumed())
				return;
		}
		if (e.isMouse()) {
			mouseX = e.getX();
			mouseY = e.getY();
			hovered = widgetAt(mouseX, mouseY);
			if (mouseEvent(e, mouseX, mouseY) || (modal && e.getButton() >= 0))
				e.consume();
			if (hovered != null && e.isPressed() && e.getButton() == 0) {
				requestFocus();
				if (hovered.isFocusable())
					setFocused(hovered);
			}
			return;
		}
		if (focused != null && focused.getWindow() == this && focused.keyEvent(e)) {
			e.consume();
			return;
		}
		if (!e.isPressed())
			return;
		int key = e.getKeyCode();
		Button b = null;
		if (key == Keyboard.KEY_TAB) {
			moveFocus(Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) ? -1 : 1);
			e.consume();
			return;
		} else if (key == Keyboard.KEY_RETURN || key == Keyboard.KEY_NUMPADENTER)
			b = findButton(this, 0, key);
		else if (key == Keyboard.KEY_ESCAPE) {
			b = findButton(this, 1, key);
			if (b == null) {
				onEscape();
				e.consume();
			}
		} else if (Keyboard.isKeyDown(Keyboard.KEY_LMENU) || Keyboard.isKeyDown(Keyboard.KEY_RMENU))
			b = findButton(this, 2, key);
		if (b != null) {
			b.doClick();
			e.consume();
		}
	}

	/** kind 0: default button, 1: cancel button, 2: button with the shortcut key. */
	private static Button findButton(Panel p, int kind, int key) {
		List children = p.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Widget c = (Widget) children.get(i);
			if (!c.visible || !c.enabled)
				continue;
			if (c instanceof Button) {
				Button b = (Button) c;
				if (kind == 0 ? b.isDefault() : kind == 1 ? b.isCancel() : b.getShortcutKey() == key)
					return b;
			} else if (c instanceof Panel) {
				Button b = findButton((Panel) c, kind, key);
				if (b != null)
					return b;
			}
		}
		return null;
	}
}
