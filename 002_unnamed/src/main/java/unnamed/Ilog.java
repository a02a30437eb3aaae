package unnamed;

/** Bit widths of Vorbis fields. */
class Ilog {
    /** The width of a field holding 0 to count - 1, e.g. a channel number: ilog(count - 1). */
    static int bitCount(int count) {
        return BitUtil.bitsNeeded(count - 1);
    }
}
