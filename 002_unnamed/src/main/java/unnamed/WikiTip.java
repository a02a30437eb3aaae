package unnamed;

/**
 * A tip linked to the wiki.
 */
class WikiTip extends TimedEntry {
	WikiTip(TipManager owner, String text) {
		super(text);
	}
}
