package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * List helpers.
 */
public class ListUtil {
    /** A new modifiable list of the array's elements. */
    public static List toList(Object[] array) {
        return new ArrayList(Arrays.asList(array));
    }
}
