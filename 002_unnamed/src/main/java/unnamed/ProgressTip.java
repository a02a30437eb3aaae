package unnamed;

/**
 * The registration tip: shown for its own time, linked to the registration key dialog.
 */
class ProgressTip extends TimedEntry {
	ProgressTip(TipManager owner, String text) {
		super(text.length() > 0 ? text : "Bought the full game? &&Enter your registration key& to register your copy.");
	}
}
