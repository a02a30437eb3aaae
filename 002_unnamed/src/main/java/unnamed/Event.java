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
}
