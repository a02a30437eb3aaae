package unnamed;

/**
 * The tip about the scoreboard's mute and friend actions.
 */
class ScoreboardTip extends TimedEntry {
	ScoreboardTip(TipManager owner, String text) {
		super(text);
	}
}
