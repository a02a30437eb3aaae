package unnamed;

/**
 * The link of the persistent tip: opens the challenge list, after which the tip is done.
 */
class PersistentTipSelection implements Selection {
	final TipManager owner;
	PersistentTip tip;

	PersistentTipSelection(TipManager owner) {
		this.owner = owner;
	}

	public void showDialog(LayoutSpec spec, InputEvent event) {
		tip.done = true;
		owner.challengeAction.showDialog(spec, event);
	}
}
