package unnamed;

/**
 * What a display list draws: begin and end wrap every call (set up and restore GL state), render
 * draws the content and is what gets recorded.
 */
public abstract class ListRenderer {

	public void begin() {
	}

	public abstract void render();

	public void end() {
	}
}
