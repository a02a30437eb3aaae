/*
 * Reads a byte array as a bit stream, highest bit of each byte first. One bit position carries
 * across calls, so values must be read in the order and widths they were written.
 */
package unnamed;

/**
 * Reads values written by DataOutput, bit by bit.
 */
public class DataInput {
    private final byte[] data;
    private int position;

    public DataInput(byte[] data) {
        this.data = data;
    }

    public int readBits(int bits) {
        int value = 0;
        for (int i = 0; i < bits; i++) {
            // position>>3 selects the byte and 7-(position&7) the bit; with data {0xA0},
            // readBits(3) yields 1,0,1 = 5. Reading past the end throws.
            int b = data[position >> 3] >> (7 - (position & 7));
            value = (value << 1) | (b & 1);
            position++;
        }
        return value;
    }

    public boolean readBoolean() {
        return readBits(1) == 1;
    }

    public int readInt(int bits) {
        return readBits(bits);
    }

    public int readInt() {
        return readBits(32);
    }

    public int readInt(int min, int max) {
        // Uses the same width DataOutput wrote: for min 10 and max 20 the range is 10, which takes
        // 4 bits.
        return min + readBits(DataOutput.bitsFor(max - min));
    }

    public int readRanged(int min, int max) {
        return readInt(min, max);
    }

    public float readRanged(float min, float max, float bits) {
        // With 8 bits there are 255 steps, so a raw 0 gives min and a raw 255 gives max.
        int steps = (1 << (int) bits) - 1;
        return min + (max - min) * readBits((int) bits) / steps;
    }

    public long readLong() {
        long high = readInt();
        // Masking the low word stops its sign from filling the high 32 bits.
        return (high << 32) | (readInt() & 0xFFFFFFFFL);
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public void read(byte[] out) {
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) readBits(8);
        }
    }
}
