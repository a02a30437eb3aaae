/*
 * Builds a fixed-width dialog by stacking its widgets from the top, then sizes the window to the
 * stacked height plus its frame and centers it. Afterwards only the status text and visibility
 * change.
 */
package unnamed;

import org.lwjgl.input.Keyboard;

/**
 * A small window for a task in progress: title, status text, a progress bar and, when there is
 * a handler, a Cancel button that tells it.
 */
public class TaskDialog {

	private static final int WIDTH = 360;

	private final Window window;
	private final Label status;
	private final ProgressBar progressBar;

	public TaskDialog(Window owner, DialogOwner handler, String title) {
		this(owner, handler, title, "", true);
	}

	public TaskDialog(Window owner, DialogOwner handler, String title, String message) {
		this(owner, handler, title, message, true);
	}

	public TaskDialog(Window owner, final DialogOwner handler, String title, String message,
			boolean visible) {
		window = new Window(owner, title);
		Panel panel = window.createPanel(0, 0);
		panel.add(UiStyle.panelBackground(), new Insets2(0, 0, 0));
		int gap = UiStyle.spacing();
		int y = gap;
		// Layout runs top-down: y starts one gap below the top and each widget moves it past
		// itself and one more gap.
		if (handler != null) {
			Button cancel = panel.addButton("Cancel", 0, y);
			cancel.setCancel(true);
			cancel.setShortcutKey(Keyboard.KEY_C);
			// Centered: a button 80 wide sits at (360 - 80) / 2 = 140.
			cancel.setLocation((WIDTH - cancel.getWidth()) / 2, y);
			cancel.addListener(new ActionListener2() {
				public void onEvent(ActionEvent2 e) {
					if (e.getType() == ActionType.BUTTON_CLICKED) {
						// The dialog hides itself first, then tells the handler.
						window.setVisible(false);
						handler.onCancel();
					}
				}
			});
			y += cancel.getHeight() + gap;
		}
		progressBar = new ProgressBar();
		panel.add(progressBar);
		progressBar.setSize(WIDTH - 2 * gap, 12);
		progressBar.setLocation(gap, y);
		y += progressBar.getHeight() + gap;
		status = panel.addLabel(message, gap, y);
		status.setSize(WIDTH - 2 * gap, status.getHeight());
		y += status.getHeight() + gap;
		// With gap 8, no Cancel and a label 16 high, y ends at 8 + 12 + 8 + 16 + 8 = 52; the frame
		// size is added to that content size.
		window.setSize(WIDTH + window.getFrameSize().width, y + window.getFrameSize().height);
		panel.setSize(window.getContentSize());
		window.center();
		// A dialog built hidden shows only after setActive(true).
		if (visible)
			window.activate();
	}

	public Window getWindow() {
		return window;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void setStatus(String text) {
		status.setText(text);
	}

	public boolean isActive() {
		return window.isVisible();
	}

	public void setActive(boolean visible) {
		if (visible)
			window.activate();
		else
			window.setVisible(false);
	}

	public void setLocation(int x, int y) {
		window.setLocation(x, y);
	}
}
