package unnamed;

import java.awt.Dimension;

/**
 * A bar showing a percentage, or a block running to and fro while the amount is unknown
 * (looping).
 */
public class ProgressBar extends Widget {

	private static final Color2 BAR = new Color2(0.8f, 0.2f, 0.1f, 1f);
	private int fill;
	private boolean looping = true;

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	/** The amount done, 0 to 100. */
	public void setFill(int percent) {
		fill = Math.max(0, Math.min(100, percent));
	}

	protected Dimension computePreferredSize() {
		return new Dimension(200, 12);
	}

	protected void paint() {
		RenderState.setColor(0.1f, 0.1f, 0.1f, 1f);
		RenderState.fillRect(0, 0, width, height);
		RenderState.setColor(BAR);
		if (looping) {
			int block = width / 5;
			int span = Math.max(1, (width - block) * 2);
			int pos = (int) (System.currentTimeMillis() / 4 % span);
			RenderState.fillRect(pos < span / 2 ? pos : span - pos, 1, block, height - 2);
		} else
			RenderState.fillRect(1, 1, (width - 2) * fill / 100, height - 2);
		RenderState.setColor(Color2.SEPARATOR);
		RenderState.drawRect(0, 0, width, height);
	}
}
