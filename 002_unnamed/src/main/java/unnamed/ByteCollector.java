package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Collects a packet's payload bit by bit; PacketBuffer reads it back.
 */
public class ByteCollector extends DataOutput {

    public ByteCollector() {
    }

    /**
     * The expected size is only a hint; the buffer grows as needed.
     */
    public ByteCollector(int expectedSize) {
    }

    public void writeByte(byte value) {
        writeBits(8, value);
    }

    public void writeString(String text) {
        try {
            byte[] bytes = text.getBytes("UTF-8");
            writeBits(16, bytes.length);
            write(bytes);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Bytes written so far, a partly filled last byte counted as whole.
     */
    public int size() {
        return toByteArray().length;
    }
}
