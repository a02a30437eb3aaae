/*
 * Condition tested on three untyped objects at once.
 */
package unnamed;

public interface TriPredicate {
    boolean test(Object o1, Object o2, Object o3);
}
