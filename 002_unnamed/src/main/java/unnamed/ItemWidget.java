package unnamed;

import java.awt.Dimension;

/**
 * A row of MenuLayout: a challenge's name, its objective or label, and a progress bar.
 */
public class ItemWidget extends Widget {
	private final Challenge challenge;
	private final String label;
	private float progress;

	public ItemWidget(GameInstance host, Challenge challenge, String label) {
		this.challenge = challenge;
		this.label = label != null ? label : challenge.getObjective();
		focusable = true;
		setSize(getPreferredSize());
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	/** True when this row has the focus of its window. */
	public boolean updateFocus() {
		return isFocused();
	}

	protected Dimension computePreferredSize() {
		Font2 font = UiStyle.font();
		return new Dimension(Math.max(font.getWidth(challenge.getName()), font.getWidth(label)) + 8, 2 * font.getLineHeight() + 8);
	}

	protected void paint() {
		Font2 font = UiStyle.font();
		RenderState.setColor(Color2.SEPARATOR);
		RenderState.fillRect(0, 0, Math.round(width * progress), 4);
		RenderState.setColor(isFocused() ? Color2.HIGHLIGHT : Color2.TEXT);
		font.draw(challenge.getName(), 4, height - 4, Font2.LEFT | Font2.TOP);
		font.draw(label, 4, 6);
	}
}
