package unnamed;

/**
 * Where an UnlockablesPanel was opened from; told when it closes.
 */
public interface UnlockableSource {
	void close();
}
