package unnamed;

import java.awt.Dimension;

/**
 * The card of an unlockable item: its picture (images/unlockables/<id>.png, a blank placeholder
 * when missing) beside its name, kind and required level.
 */
public class ScaledCardPanel extends Panel {
	static final Dimension CARD = new Dimension(64, 40);
	private final Perk perk;
	private final Texture image;
	private final boolean showLevel;
	private Dimension box = CARD;

	public ScaledCardPanel(Perk perk, ResourceContext context, boolean showLevel) {
		this.perk = perk;
		this.showLevel = showLevel;
		image = context.loadTexture("images/unlockables/" + perk.getId() + ".png");
		setSize(getPreferredSize());
	}

	/** The picture's size, at least the card size. */
	public Dimension getImageSize() {
		return new Dimension(Math.max(CARD.width, image.getWidth()), Math.max(CARD.height, image.getHeight()));
	}

	/** Makes room for a picture of maxWidth x maxHeight, so the cards line up. */
	public void setBounds(int maxWidth, int maxHeight, int width, int height) {
		box = new Dimension(maxWidth, maxHeight);
	}

	protected Dimension computePreferredSize() {
		Font2 f = getFont();
		int text = Math.max(f.getWidth(perk.getName()), f.getWidth(perk.getType() + "  Level " + perk.getRequiredLevel()));
		return new Dimension(box.width + 8 + text, Math.max(box.height, 2 * f.getLineHeight()));
	}

	protected void paint() {
		Font2 f = getFont();
		RenderState.setColor(Color2.WHITE);
		image.draw(0, (height - image.getHeight()) / 2);
		RenderState.setColor(Color2.WHITE);
		f.draw(perk.getName(), box.width + 8, height / 2);
		RenderState.setColor(Color2.TEXT);
		f.draw(perk.getType() + (showLevel ? "  Level " + perk.getRequiredLevel() : ""), box.width + 8, height / 2, Font2.LEFT | Font2.TOP);
	}
}
