package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A measured piece of a row layout (see CompositeLayout): its size, its place and its events.
 */
public abstract class LayoutElement {
	protected List children = new ArrayList();

	public abstract void measure();

	public abstract int getWidth();

	public abstract int getHeight();

	/** Places the element at (x, y) with the given room; frameTime is the time of the frame. */
	public abstract void layout(float frameTime, int x, int y, int width, int height);

	public abstract void handleEvent(Event event);

	public abstract List childrenFor(int position);

	public boolean isFocusable() {
		return false;
	}

	public void clearFocus() {
	}
}
