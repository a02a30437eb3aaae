package unnamed;

/**
 * Runs when a tip's time is over: its panel is hidden, so the place that shows tips takes the next.
 */
class TipCompleteCallback implements Runnable {
	final TipManager owner;
	final LayoutSpec spec;

	TipCompleteCallback(TipManager owner, LayoutSpec spec) {
		this.owner = owner;
		this.spec = spec;
	}

	public void run() {
		spec.getHeaderPanel().setVisible(false);
	}
}
