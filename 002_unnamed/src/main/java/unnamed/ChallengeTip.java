package unnamed;

/**
 * A tip naming a challenge the player has not completed, linked to the challenge list.
 */
class ChallengeTip extends TimedEntry {
	final Challenge challenge;

	ChallengeTip(TipManager owner, String status, Challenge challenge) {
		super(TipManager.describeChallenge(challenge, status.length() > 0 ? status : null) + "\n&&Show challenges&");
		this.challenge = challenge;
	}
}
