package unnamed;

/**
 * A tip that comes back after its timeout until its link has been used once.
 */
class PersistentTip extends TimedEntry {
	boolean done;

	PersistentTip(TipManager owner, String text) {
		super(text.length() > 0 ? text : "New here? Challenges earn experience and unlock planes and perks: &&See the challenges&");
	}

	public boolean isActive() {
		return !done;
	}
}
