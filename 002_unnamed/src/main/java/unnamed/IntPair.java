/*
 * Mutable pair of int fields, both zero until set.
 */
package unnamed;

class IntPair {
    int first;
    int second;

    IntPair() {
    }
}
