package unnamed;

/**
 * Is told whether a KeyField holds a key that may be sent.
 */
public interface KeyFieldListener {

	void onEnabledChanged(boolean complete);
}
