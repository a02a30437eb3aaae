package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows a tip's text in a clickable panel for its time, then runs its callback once. Links in the
 * text are written &url&text& (an empty url for the tip's own action) and shown highlighted.
 */
public class TipTimer {

	static final long DEFAULT_TIME = 15000;
	/** The widest line of a tip. */
	static final int WIDTH = 280;
	private static final Pattern LINK = Pattern.compile("&([^&\n]*)&([^&\n]*)&");

	private final Button panel = new Button("");
	private final Label label;
	private long startTime = -1;
	private boolean paused;
	private Runnable callback;

	public TipTimer(ResourceContext context) {
		label = new Label("", context.getFont(FontIds.DEFAULT), Color2.TEXT);
		panel.add(label);
		panel.setFocusable(false);
	}

	/** Starts showing the text; a paused timer never ends the tip. */
	public void start(String text, boolean paused) {
		Matcher m = LINK.matcher(text);
		String shown = m.replaceAll(ColorCode.toCode(Color2.HIGHLIGHT) + "$2" + ColorCode.toCode(Color2.TEXT));
		label.setText(Label.wrap(shown, UiStyle.font(), WIDTH));
		label.setSize(label.getPreferredSize());
		label.setLocation(6, 4);
		panel.setSize(label.getWidth() + 12, label.getHeight() + 8);
		this.paused = paused;
		startTime = System.currentTimeMillis();
	}

	public String getText() {
		return label.getText();
	}

	public void setCallback(Runnable callback) {
		this.callback = callback;
	}

	public Button getPanel() {
		return panel;
	}

	/** Runs the callback once duration (or DEFAULT_TIME when 0) has passed since start. */
	public void update(long duration) {
		if (startTime < 0 || paused)
			return;
		if (System.currentTimeMillis() - startTime >= (duration > 0 ? duration : DEFAULT_TIME)) {
			startTime = -1;
			if (callback != null)
				callback.run();
		}
	}
}
