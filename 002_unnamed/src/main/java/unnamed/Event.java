package unnamed;

/**
 * An input or broadcast event; whoever handles it consumes it.
 */
public class Event {

	private boolean consumed;

	public void consume() {
		consumed = true;
	}

	public boolean isConsumed() {
		return consumed;
	}

	/**
	 * The mouse button of a pointer event, -1 when there is none.
	 */
	public int getButton() {
		return -1;
	}

	/** Where along a row layout the event is, and how far it reaches; 0 without a place. */
	public int getPosition() {
		return 0;
	}

	public int getLength() {
		return 0;
	}

	/** The event as a part of a row starting at the given position sees it. */
	public Event slice(int position, int length) {
		return this;
	}

	/** True for an event of this mouse button. */
	public boolean matches(int button) {
		return getButton() == button;
	}
}
