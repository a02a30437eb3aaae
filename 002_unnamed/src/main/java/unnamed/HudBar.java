package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * HUD text lines at a point of the screen (the score board, the announcer): each message stays a
 * while, fading in and out, and at most maxLines are kept, the oldest dropped first. Lines stack
 * upward from the anchor point, the newest lowest.
 */
public class HudBar {

	private final Font2 font;
	private final float showTicks;
	private final float fadeInTicks;
	private final float fadeOutTicks;
	private final int maxLines;
	private final List texts = new ArrayList();
	private final List ages = new ArrayList();
	private final List lifetimes = new ArrayList();
	private int x;
	private int y;
	private int alignment = Font2.LEFT | Font2.BOTTOM;

	public HudBar(Font2 font, Duration show, Duration fadeIn, Duration fadeOut, int maxLines) {
		this.font = font;
		this.showTicks = show.ticks();
		this.fadeInTicks = fadeIn.ticks();
		this.fadeOutTicks = fadeOut.ticks();
		this.maxLines = maxLines;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/** Font2 anchor bits for the lines. */
	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	/** Adds a line for the usual time; replace first drops the lines shown. */
	public void show(String text, boolean replace) {
		show(text, replace, (int) showTicks);
	}

	public void show(String text, boolean replace, int ticks) {
		if (replace)
			clear();
		texts.add(text);
		ages.add(new float[] { 0f });
		lifetimes.add(Float.valueOf(ticks));
		while (texts.size() > maxLines)
			remove(0);
	}

	public void clear() {
		texts.clear();
		ages.clear();
		lifetimes.clear();
	}

	private void remove(int i) {
		texts.remove(i);
		ages.remove(i);
		lifetimes.remove(i);
	}

	/** One game tick: ages the lines and drops the expired ones. */
	public void update() {
		for (int i = 0; i < texts.size(); i++) {
			float[] age = (float[]) ages.get(i);
			age[0]++;
			if (age[0] >= ((Float) lifetimes.get(i)).floatValue()) {
				remove(i);
				i--;
			}
		}
	}

	/** Draws the lines; delta is the fraction of the tick passed, yOffset moves them up. */
	public void render(float delta, int yOffset) {
		int line = 0;
		for (int i = texts.size() - 1; i >= 0; i--, line++) {
			float age = ((float[]) ages.get(i))[0] + delta;
			float life = ((Float) lifetimes.get(i)).floatValue();
			float alpha = 1f;
			if (fadeInTicks > 0 && age < fadeInTicks)
				alpha = age / fadeInTicks;
			if (fadeOutTicks > 0 && life - age < fadeOutTicks)
				alpha = Math.min(alpha, Math.max(0f, (life - age) / fadeOutTicks));
			RenderState.setColor(Color2.WHITE, alpha);
			font.draw((String) texts.get(i), x, y + yOffset + line * font.getLineHeight(), alignment);
		}
	}
}
