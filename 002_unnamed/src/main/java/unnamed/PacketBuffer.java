package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * A received packet's payload, read bit by bit in the order ByteCollector wrote it.
 */
public class PacketBuffer extends DataInput {

    public PacketBuffer(byte[] data) {
        super(data);
    }

    public byte readByte() {
        return (byte) readBits(8);
    }

    /**
     * A 16-bit byte count, then the UTF-8 bytes, as ByteCollector.writeString writes it.
     */
    public String readString() {
        byte[] bytes = new byte[readBits(16)];
        read(bytes);
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
