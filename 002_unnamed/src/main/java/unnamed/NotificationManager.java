/*
 * Shows queued rich-text notifications in a fixed pool of three panels. Panels slide in from above
 * the top-right corner and stack downward. Every panel lives in allPanels and is at any time
 * either in idlePanels or visiblePanels. update moves expired panels back to idle, restacks the
 * rest and shows at most one pending message per call. animate and tick are forwarded only to
 * visible panels.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NotificationManager {

	private List allPanels = new ArrayList();
	private List pendingMessages = new ArrayList();
	private List idlePanels = new ArrayList();
	private List visiblePanels = new ArrayList();
	private ResourceContext context;

	public NotificationManager(ResourceContext context) {
		this.context = context;
		createPanels();
	}

	private void createPanels() {
		// The pool never grows, so at most three notifications are on screen and the rest wait in
		// pendingMessages.
		for (int i = 0; i < 3; i++) {
			NotificationPanel panel = new NotificationPanel(context);
			// Each panel is 200 wide and tall enough for five lines of text plus its insets.
			panel.setSize(200, panel.getInsets().top + panel.getInsets().bottom + panel.getStyle().getLineHeight() * 5);
			allPanels.add(panel);
			panel.setEnabled(false);
			idlePanels.add(panel);
		}
	}

	public void show(RichTextBuilder message) {
		// Messages sent while the HUD is suppressed are dropped, not queued for later.
		if (!GameScreen.suppressHud)
			pendingMessages.add(message);
	}

	public void update() {
		// When there are no panels, just don't operate at all.
		if (allPanels.size() <= 0) return;

		processQueue();
	}

	private void processQueue() {

		if (visiblePanels.size() > 0) {
			updateVisible();
		}

		// Only one message is shown per update, even when several panels are idle.
		if (pendingMessages.size() > 0 && idlePanels.size() > 0) {
			showNext();
		}
	}

	private void updateVisible() {
		for (int i = 0; i < visiblePanels.size(); i++) {
			NotificationPanel panel = (NotificationPanel) visiblePanels.get(i);
			panel.update();
			if (panel.getState() == PanelState.AVAILABLE) {
				// Stepping i back after the removal keeps the next panel, which has shifted into
				// slot i, from being skipped.
				visiblePanels.remove(i);
				i--;
				idlePanels.add(panel);
			}
		}
		// Runs after expired panels are removed, so the gaps they leave are closed before the
		// visible panels refresh.
		repositionVisible();
		for( Iterator i = visiblePanels.iterator(); i.hasNext(); ) {
			NotificationPanel p = (NotificationPanel) i.next();
			p.refresh();
		}
	}

	public void animate(float delta) {
		for (int i = 0; i < visiblePanels.size(); i++) {
			NotificationPanel p = (NotificationPanel) visiblePanels.get(i);
			p.animate(delta);
		}
	}

	public void tick() {
		for (int i = 0; i < visiblePanels.size(); i++) {
			NotificationPanel p = (NotificationPanel) visiblePanels.get(i);
			p.tick();
		}
	}

	private void repositionVisible() {
		int position = 0;
		// Walks from the newest panel back to the oldest. For example, if the newest is at y=-40
		// with height 60, the anchor is 20, the next older panel moves to y=20 and the anchor
		// becomes 80. Fading panels keep their place. If the newest panel is fading, or its bottom
		// is at 0, the anchor stays 0 and nothing moves.
		for (int i = visiblePanels.size() - 1; i >= 0; i--) {
			NotificationPanel panel = (NotificationPanel) visiblePanels.get(i);
			if (panel.getState() != PanelState.FADING_OUT && i == visiblePanels.size() - 1) {
				position = panel.getPosition().y + panel.getHeight();
			} else if (position != 0 && panel.getState() != PanelState.FADING_OUT) {
				panel.setPosition(panel.getPosition().x, position);
				position = panel.getPosition().y + panel.getHeight();
			}
		}
	}

	private void showNext() {
		// Takes the last idle panel, then the oldest pending message, so messages show in FIFO
		// order.
		NotificationPanel panel = (NotificationPanel) idlePanels.remove(idlePanels.size() - 1);

		int beforeAddition = visiblePanels.size();
		visiblePanels.add(panel);
		// Starts fully above the top edge. With height 60 and the previous panel at y=-25, the new
		// panel goes to y=-85, so the two do not overlap.
		int position = -panel.getHeight();
		if (visiblePanels.size() > 1) {
			NotificationPanel lastPanel = (NotificationPanel) visiblePanels.get(beforeAddition - 1);
			// If the last panel is still partly above the top edge...
			if (lastPanel.getPosition().y < 0) {
				position += lastPanel.getPosition().y;
			}
		}

		// top right corner
		panel.setPosition(1024 - panel.getWidth(), position);

		panel.setMessage((RichTextBuilder) pendingMessages.remove(0));
		panel.show();
		panel.refresh();
	}

	/**
	 * Disposes every panel and empties the pool. Afterwards, update returns at once and show only
	 * fills the queue.
	 */
	public void clearAll() {
		for (Iterator i = allPanels.iterator(); i.hasNext(); ) {
			NotificationPanel p = (NotificationPanel) i.next();
			p.dispose();
		}
		allPanels.clear();
		idlePanels.clear();
		visiblePanels.clear();
		pendingMessages.clear();
	}

	/**
	 * Unlike clearAll, keeps the panels and returns each one to the idle list after resetting it.
	 */
	public void reset() {
		pendingMessages.clear();
		idlePanels.clear();
		idlePanels.addAll(allPanels);
		visiblePanels.clear();
		for (Iterator i = allPanels.iterator(); i.hasNext(); ) {
			NotificationPanel p = (NotificationPanel) i.next();
			p.reset();
		}
	}

	/**
	 * Checks all panels, idle ones included, and stops at the first that handles the click.
	 */
	public boolean handleClick(Window w) {
		for (int i = 0; i < allPanels.size(); i++) {
			if ((((NotificationPanel) allPanels.get(i)).handleClick(w))) {
				return true;
			}
		}
		return false;
	}

}
