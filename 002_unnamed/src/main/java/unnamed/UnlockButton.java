package unnamed;

import java.awt.Insets;

/**
 * A card button of the UnlockablesPanel; its card (ScaledCardPanel) is its child.
 */
public class UnlockButton extends Button {
	/** The room around a card, and the border of the panel's frame. */
	public static final Insets PADDING = new Insets(6, 6, 6, 6);

	public UnlockButton(ResourceContext context) {
		super("");
	}

	public void add(Widget card) {
		super.add(card);
		card.setLocation(PADDING.left, PADDING.bottom);
	}

	protected java.awt.Dimension computePreferredSize() {
		java.awt.Dimension d = super.computePreferredSize();
		return new java.awt.Dimension(d.width + PADDING.right, d.height + PADDING.top);
	}
}
