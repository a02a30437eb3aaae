/*
 * Opens a window with an OK button and a label reading "Collecting ..." while a
 * HardwareReportThread runs in the background. write prints a title and the lines of a SystemInfo
 * to a stream; publish hands the text in reportBuffer to the game thread, which puts it in the
 * label and resizes and recenters the window to fit.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Shows this machine's hardware report, collected on a HardwareReportThread; opened from the bug
 * report form.
 */
class HardwareReportDialog {
	private final GameInstance game;
	private final Window window;
	private final Panel panel;
	private final Label text;
	SystemInfo hardwareInfo;
	ByteArrayOutputStream reportBuffer;

	HardwareReportDialog(GameInstance game, Window owner) {
		this.game = game;
		SystemInfo.readRenderer();
		window = new Window(owner, "Hardware Information");
		panel = window.createPanel(0, 0);
		panel.add(UiStyle.panelBackground(), new Insets2(0, 0, 0));
		int gap = UiStyle.spacing();
		Button ok = panel.addButton("OK", gap, gap);
		ok.setDefault(true);
		ok.addListener(new ActionListener2() {
			public void onEvent(ActionEvent2 e) {
				if (e.getType() == ActionType.BUTTON_CLICKED)
					window.dispose();
			}
		});
		// The label sits below the button: one gap of margin, the button's height, then another
		// gap.
		text = panel.addLabel("Collecting ...", gap, 2 * gap + ok.getHeight());
		layout();
		window.activate();
		// Started only after the window is laid out and shown, so publish always finds the label
		// and window in place.
		new HardwareReportThread(this, "HardwareReport").start();
	}

	private void layout() {
		// The width is at least 520, or the label's width plus a margin each side, e.g. a
		// 600-pixel label with spacing 8 gives 616; the frame size is added because setSize covers
		// the whole window, not just its contents.
		window.setSize(Math.max(520, text.getWidth() + 2 * UiStyle.spacing()) + window.getFrameSize().width, text.getLocation().y + text.getHeight() + UiStyle.spacing()
				+ window.getFrameSize().height);
		// Must follow the window's setSize, since the content size depends on it.
		panel.setSize(window.getContentSize());
		window.center();
	}

	static void write(OutputStream out, SystemInfo info, String title) {
		PrintStream print = new PrintStream(out);
		print.println(title);
		for (int i = 0; i < info.lines.size(); i++)
			print.println(info.lines.get(i));
		// Flushed and not closed, so the bytes reach out while the stream stays open for the
		// caller.
		print.flush();
	}

	/** Shows the written report, on the game thread. */
	void publish() {
		game.getUpdater().post(new Runnable() {
			public void run() {
				text.setText(reportBuffer.toString());
				text.setSize(text.getPreferredSize());
				layout();
			}
		});
	}
}
