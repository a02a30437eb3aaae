package unnamed;

/**
 * A tip asking for support, linked to Buy Now.
 */
class WarningTip extends TimedEntry {
	WarningTip(TipManager owner, String text) {
		super(text);
	}
}
