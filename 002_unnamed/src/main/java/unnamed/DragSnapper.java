package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;

public abstract class DragSnapper {
	private final Vec2 lastPoint;

	private final Vec2 remainder;

	private Object target;

	public DragSnapper() {
		remainder = new Vec2();
		lastPoint = new Vec2();
	}

	public abstract float getScale();

	public abstract int getGridSize();

	/**
	 * Each press clears leftover movement from the previous drag.
	 */
	public void press(final MouseEvent e, final Object target) {
		this.target = target;
		remainder.clear();
		lastPoint.set(e.getPoint().x, e.getPoint().y);
	}

	public Object getTarget() {
		return target;
	}

	/**
	 * Returns the movement since the last mouse event, snapped to the grid.
	 * 
	 * @param e the mouse event.
	 */
	public Point drag(final MouseEvent e) {
		final int x = e.getPoint().x, y = e.getPoint().y;

		// accumulate the movement in grid units until it reaches a whole
		// grid cell.
		remainder.x += (x - lastPoint.x) / getScale();
		// The y axis is inverted, since screen y grows downward.
		remainder.y -= (y - lastPoint.y) / getScale();

		// round to the nearest grid cell along this axis.
		final int dx = Math.round(remainder.x / getGridSize()) * getGridSize();
		final int dy = Math.round(remainder.y / getGridSize()) * getGridSize();

		// keep what was not used for the next drag.
		remainder.x -= dx;
		remainder.y -= dy;

		// lastPoint is in screen coordinates!! not grid.
		lastPoint.set(x, y);

		return new Point(dx, dy);
	}

	public void release() {
		target = null;
	}
}
