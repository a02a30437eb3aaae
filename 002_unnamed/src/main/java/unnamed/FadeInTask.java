package unnamed;

/**
 * The first step of the buy-now panel's queue: the panel slides in.
 */
class FadeInTask {
	final GameInstance game;

	FadeInTask(GameInstance game) {
		this.game = game;
	}
}
