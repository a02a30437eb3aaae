package unnamed;

/**
 * The user's client settings kept by the session: the remembered login and the player's rank.
 */
public class Settings {

	private Credentials credentials = new Credentials();
	private Rank progress = new Rank(1, 0);
	private ImmutablePalette palette = new ImmutablePalette("");

	public Credentials getCredentials() {
		return credentials;
	}

	public void setCredentials(Credentials credentials) {
		this.credentials = credentials;
	}

	/** The unlocked items the player has looked at. */
	public ImmutablePalette getPalette() {
		return palette;
	}

	public void setPalette(ImmutablePalette palette) {
		this.palette = palette;
	}

	/** The player's rank; level 1 with no experience until the session knows better. */
	public Rank getProgress() {
		return progress;
	}
}
