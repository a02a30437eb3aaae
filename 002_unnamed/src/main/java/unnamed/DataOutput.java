package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Writes values bit by bit, most significant bit first; DataInput reads them back.
 */
public class DataOutput {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private int current;
    private int used;

    /** Writes the low 'bits' bits of value. */
    public void writeBits(int bits, int value) {
        for (int i = bits - 1; i >= 0; i--) {
            current = (current << 1) | ((value >>> i) & 1);
            if (++used == 8) {
                bytes.write(current);
                current = 0;
                used = 0;
            }
        }
    }

    public void writeBoolean(boolean b) {
        writeBits(1, b ? 1 : 0);
    }

    public void writeInt(int bits, int value) {
        writeBits(bits, value);
    }

    public void writeInt(int value) {
        writeBits(32, value);
    }

    /** An int in [min, max], in as few bits as the range needs. */
    public void writeInt(int min, int max, int value) {
        writeBits(bitsFor(max - min), value - min);
    }

    public void writeRanged(int min, int max, int value) {
        writeInt(min, max, value);
    }

    /** A float in [min, max], quantised to 'bits' bits. */
    public void writeRanged(float min, float max, float bits, float value) {
        int steps = (1 << (int) bits) - 1;
        float f = Geometry.clamp((value - min) / (max - min), 0f, 1f);
        writeBits((int) bits, Math.round(f * steps));
    }

    public void write(int value) {
        writeInt(value);
    }

    public void write(long value) {
        writeInt((int) (value >>> 32));
        writeInt((int) value);
    }

    public void write(float value) {
        writeInt(Float.floatToIntBits(value));
    }

    public void write(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            writeBits(8, data[i]);
        }
    }

    /** The bytes written, the last one padded with zero bits. */
    public byte[] toByteArray() {
        byte[] out = bytes.toByteArray();
        if (used == 0) {
            return out;
        }
        byte[] padded = new byte[out.length + 1];
        System.arraycopy(out, 0, padded, 0, out.length);
        padded[out.length] = (byte) (current << (8 - used));
        return padded;
    }

    static int bitsFor(int range) {
        return 32 - Integer.numberOfLeadingZeros(range);
    }
}
