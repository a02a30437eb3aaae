package unnamed;

/**
 * A running challenge's progress, as MenuLayout reads it: a label and a share done (0 to 1).
 */
public class ItemState {
	private final String label;
	private final float progress;

	public ItemState(String label, float progress) {
		this.label = label;
		this.progress = progress;
	}

	/** A state of its kind for the game. */
	public ItemState createState(GameInstance host) {
		return new ItemState(label, progress);
	}

	public void start() {
	}

	public void stop() {
	}

	public String getLabel() {
		return label;
	}

	public float getProgress() {
		return progress;
	}
}
