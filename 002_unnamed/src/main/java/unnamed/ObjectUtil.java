package unnamed;

public class ObjectUtil {
    /**
     * Equal, or both null.
     */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
