/*
 * Draws overlay icons on top of the cards; their positions, icons, scale, font and levels all live
 * in the owning panel and are read afresh each frame, so render shows whatever the panel last
 * stored.
 */
package unnamed;

import java.awt.Point;

/**
 * The window of an UnlockablesPanel; Escape closes the panel.
 */
class UnlockablesWindow extends Window {
	final UnlockablesPanel owner;

	UnlockablesWindow(UnlockablesPanel owner, Window parent) {
		super(parent, "Unlockables");
		this.owner = owner;
	}

	/** Over the cards: lock icons with their levels, and the full-game and "new" icons. */
	protected void render(float delta) {
		// The window and its cards paint first, so the icons drawn below land on top of them.
		super.render(delta);
		if (!visible)
			return;
		RenderState.push();
		// The stored points are relative to the window, so the origin moves to it once here; the
		// pop at the end restores it.
		RenderState.translate(x, y);
		for (int i = 0; i < owner.lockPositions.size(); i++) {
			// lockPositions and levels are parallel lists: entry i of each belongs to the same
			// card.
			Point p = (Point) owner.lockPositions.get(i);
			RenderState.setColor(Color2.WHITE);
			// The inner push and pop keep the lock scale from shrinking the level text drawn at
			// the same point.
			RenderState.push();
			RenderState.translate(p.x, p.y);
			RenderState.scale(owner.lockScale);
			owner.lockIcon.draw(0, 0, Font2.HCENTER | Font2.VCENTER);
			RenderState.pop();
			RenderState.setColor(Color2.HIGHLIGHT);
			owner.levelFont.draw("Lvl " + owner.levels.get(i), p.x, p.y, Font2.HCENTER | Font2.VCENTER);
		}
		// The lock loop leaves the highlight colour set, so white is set again before the
		// remaining icons.
		RenderState.setColor(Color2.WHITE);
		for (int i = 0; i < owner.fullGamePositions.size(); i++) {
			Point p = (Point) owner.fullGamePositions.get(i);
			owner.fullGameIcon.draw(p.x, p.y);
		}
		for (int i = 0; i < owner.newPositions.size(); i++) {
			Point p = (Point) owner.newPositions.get(i);
			owner.newUnlockIcon.draw(p.x, p.y);
		}
		RenderState.pop();
	}

	protected void onEscape() {
		owner.setOpen(false);
	}
}
