package unnamed;

class BitUtil {
    /** The position of the highest set bit, counted from one (ilog): 0 gives 0, 4 gives 3. */
    static int bitsNeeded(int value) {
        return value <= 0 ? 0 : 32 - Integer.numberOfLeadingZeros(value);
    }
}
