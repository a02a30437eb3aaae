package unnamed;

/**
 * Reads the bits of one Vorbis packet, least significant bit of each byte first.
 */
class BitReader {
    private final byte[] data;
    private final int length;
    private int position;

    BitReader(byte[] data, int length) {
        this.data = data;
        this.length = length;
    }

    /** The next n bits (0 to 32) as an unsigned value, or -1 past the end of the packet. */
    int readBits(int n) {
        if (position + n > length * 8) {
            // Past the end, so that every later read, even of 0 bits, reports the end too.
            position = length * 8 + 1;
            return -1;
        }
        int value = 0;
        for (int i = 0; i < n; i++, position++) {
            value |= ((data[position >> 3] >> (position & 7)) & 1) << i;
        }
        return value;
    }
}
