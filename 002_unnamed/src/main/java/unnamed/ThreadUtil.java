package unnamed;

/**
 * Small shared helpers.
 */
public class ThreadUtil {

	/** Equality that allows nulls: two nulls are equal. */
	public static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
