package unnamed;

/**
 * The Buy Now link of a tip: opens the purchase and registration key dialog, as the
 * registration tip does.
 */
class BuyNowSelection implements Selection {
	final TipManager owner;

	BuyNowSelection(TipManager owner) {
		this.owner = owner;
	}

	public void showDialog(LayoutSpec spec, InputEvent event) {
		new CenteredDialogListener(owner).showDialog(spec, event);
	}
}
