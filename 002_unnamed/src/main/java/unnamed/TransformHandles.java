/*
 * Holds the editing handles around a selection and turns mouse drags on them into a Transform.
 * setSelection computes the selection's combined box and center and clears any drag. beginDrag
 * picks one mode from where the press lands, drag rebuilds the transform from the pointer for that
 * mode, and endDrag stops the drag. render draws the box and handles through the current
 * transform, pivoting on the box center. Corner, side and rotate handles act only when every
 * selected item is scalable; otherwise a press inside the box can only move it.
 */
package unnamed;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class TransformHandles {
	private Bounds bounds;
	private int centerX;
	private int centerY;
	private Transform transform;
	private boolean scalable;
	private Point dragStart;
	private boolean scaling;
	private boolean moving;
	private boolean rotating;
	private boolean sideLeft;
	private boolean sideRight;

	/**
	 * scalable ends up true only if every item reports isScalable, and the bounds of all items go
	 * into one combined Bounds.
	 */
	public void setSelection(Collection collection) {
		boolean allScalable = true;
		Bounds itemBounds[] = new Bounds[collection.size()];
		int i = 0;
		for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
			Selectable item = (Selectable) iterator.next();
			itemBounds[i++] = item.getBounds();
			allScalable = allScalable && item.isScalable();
		}

		updateBounds(new Bounds(itemBounds), allScalable);
	}

	/**
	 * Rebuilds the box from its four corners, resets the transform and clears every mode flag and
	 * the drag start. The center uses integer division: left 10 and width 25 give centerX 22.
	 */
	private void updateBounds(Bounds bounds, boolean scalable) {
		this.scalable = scalable;
		List list = new ArrayList(4);
		list.add(new Vec2(bounds.left, bounds.top));
		list.add(new Vec2(bounds.right, bounds.top));
		list.add(new Vec2(bounds.right, bounds.bottom));
		list.add(new Vec2(bounds.left, bounds.bottom));
		this.bounds = new Bounds(list);
		setTransform(new Transform());
		sideRight = sideLeft = moving = scaling = rotating = false;
		dragStart = null;
		centerX = this.bounds.left + this.bounds.width() / 2;
		centerY = this.bounds.top + this.bounds.height() / 2;
	}

	/**
	 * Each corner gets a square of half-size 3 + min(width/20, height/20): a 100 by 60 box gives 3
	 * + min(5, 3) = 6, so the squares are 12 wide.
	 */
	List getCornerHandles() {
		int half = 3 + Math
				.min(bounds.width() / 20, bounds.height() / 20);
		List list = new ArrayList();
		Vec2 corners[];
		int count = (corners = bounds.getCorners()).length;
		for (int j = 0; j < count; j++) {
			Vec2 corner = corners[j];
			int cx = (int) corner.x;
			int cy = (int) corner.y;
			list.add(new Bounds(cx - half, cy - half, cx + half, cy + half));
		}

		return list;
	}

	/**
	 * The half-size is 5 + height/7, and the center sits 2*half + 5 to the right of the right
	 * edge, at mid-height. Height 70 gives half 15, centered at right + 35, so the square spans
	 * right + 20 to right + 50.
	 */
	Bounds getRotateHandle() {
		int half = 5 + bounds.height() / 7;
		int cx = (bounds.right + half * 2) + 5;
		int cy = bounds.top + bounds.height() / 2;
		return new Bounds(cx - half, cy - half, cx + half, cy + half);
	}

	/**
	 * With left true, the square sits half a size outside the left edge at mid-height. With left
	 * false, it is centered horizontally at y = top - half.
	 */
	Bounds getSideHandle(boolean left) {
		int half = 3 + Math
				.min(bounds.width() / 20, bounds.height() / 20);
		int cx = left ? bounds.left - half
				: (bounds.left + bounds.right) / 2;
		int cy = !left ? bounds.top - half : (bounds.top + bounds.bottom) / 2;
		return new Bounds(cx - half, cy - half, cx + half, cy + half);
	}

	public void beginDrag(Point point) {
		dragStart = new Point(point);
		int x = dragStart.x;
		int y = dragStart.y;
		boolean hit = false;
		// A corner hit is noted first, because corners take priority over the other handles.
		for (Iterator iterator = getCornerHandles().iterator(); iterator
				.hasNext();) {
			Bounds bound = (Bounds) iterator.next();
			if (bound.contains(x, y)) {
				hit = true;
				break;
			}
		}

		// Checked in this order. A corner hit starts scaling only when the selection is
		// scalable.
		if (scalable && hit)
			scaling = true;
		else if (scalable && getRotateHandle().contains(x, y))
			rotating = true;
		else if (scalable && getSideHandle(true).contains(x, y))
			sideLeft = true;
		else if (scalable && getSideHandle(false).contains(x, y))
			sideRight = true;
		else if (bounds.contains(x, y))
			moving = true;
		else
			dragStart = null;
		// Side modes take effect at once through drag, since drag uses only their flags and does
		// no pointer math for them.
		if (sideLeft || sideRight)
			drag(point);
	}

	public boolean isDragging() {
		if (dragStart != null)
			return true;
		return false;
	}

	/**
	 * Each call builds the transform from scratch for the active mode, so the other components
	 * stay at scale 1, rotation 0 and zero offset.
	 */
	public void drag(Point point) {
		float scale = 1.0F;
		float rotation = 0.0F;
		Vec2 delta = new Vec2();
		if (scaling) {
			float dx = Math.abs(point.x - centerX);
			float dy = Math.abs(point.y - centerY);
			// Scale is twice the larger of the pointer's center offsets relative to the box size:
			// width 100, height 50, dx 60 and dy 10 give 2 * max(0.6, 0.2) = 1.2.
			scale = 2.0F * Math.max(dx / bounds.width(), dy / bounds.height());
		} else if (rotating)
			rotation = Geometry.atan2(point.y - centerY, point.x - centerX);
		else if (moving) {
			// Moving measures the offset from the press point; dragStart is set whenever a mode
			// was chosen.
			delta.x = point.x - dragStart.x;
			delta.y = point.y - dragStart.y;
		}
		setTransform(new Transform(delta, scale, rotation, sideLeft, sideRight));
	}

	private void setTransform(Transform transform) {
		this.transform = transform;
	}

	public Transform getTransform() {
		return transform;
	}

	public void render() {
		// Polygons are collected in box coordinates, shifted by minus the center, and drawn under
		// translate, rotate and scale, so rotation and scaling pivot on the box center.
		List polygons = new ArrayList();
		Bounds handle;
		for (Iterator iterator = getCornerHandles().iterator(); iterator
				.hasNext(); polygons.add(new Polygon(Arrays.asList(handle.getCorners()))))
			handle = (Bounds) iterator.next();

		polygons.add(new Polygon(Arrays.asList(this.bounds.getCorners())));
		if (scalable) {
			polygons.add(new Polygon(Arrays.asList(getSideHandle(true).getCorners())));
			polygons.add(new Polygon(Arrays.asList(getSideHandle(false).getCorners())));
			// the rotate handle is drawn as a diamond through the edge midpoints
			List polygon = new ArrayList();
			Vec2 corners[] = getRotateHandle().getCorners();
			for (int i = 0; i < corners.length; i++) {
				Vec2 p1 = corners[i];
				Vec2 p2 = corners[(i + 1) % corners.length];
				polygon.add(new Vec2((p1.x + p2.x) / 2.0F, (p1.y + p2.y)
						/ 2.0F));
			}

			polygons.add(new Polygon(polygon));
		}
		RenderState.begin();
		RenderState.translate(transform.position.x + centerX,
				transform.position.y + centerY);
		RenderState.rotate(transform.rotation);
		RenderState.scale(transform.scale);
		Polygon polygon;
		// The loop's update step draws each polygon after the body has offset it.
		for (Iterator iterator = polygons.iterator(); iterator.hasNext(); RenderState
				.drawPolygon(polygon.getPoints())) {
			polygon = (Polygon) iterator.next();
			polygon.offset(-centerX, -centerY);
		}

		RenderState.end();
	}

	/**
	 * Only dragStart is cleared, which turns isDragging false; the mode flags are cleared by
	 * updateBounds.
	 */
	public void endDrag() {
		dragStart = null;
	}
}
