package unnamed;

/**
 * The last step of the buy-now panel's queue: the panel's fade starts again (it loops).
 */
class RoundEndListener {
	final UnlockablesPanel owner;

	RoundEndListener(UnlockablesPanel owner) {
		this.owner = owner;
	}
}
