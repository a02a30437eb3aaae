/*
 * Holds one shared codec, STRING, whose read takes back exactly what its write puts out, in the
 * same order.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public class StringCodecs {
    /**
     * A string or null: a presence bit, then a 16-bit byte count and the UTF-8 bytes.
     */
    public static final Command STRING = new Command() {
        public Object read(DataInput in) {
            if (!in.readBoolean()) {
                return null;
            }
            // The count is of UTF-8 bytes, not characters: "é" is one char but two bytes, so the
            // array is sized in bytes.
            byte[] bytes = new byte[in.readBits(16)];
            in.read(bytes);
            try {
                return new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this only rewraps the checked
                // exception.
                throw new IllegalStateException(e);
            }
        }

        public void write(Object value, DataOutput out) {
            out.writeBoolean(value != null);
            if (value != null) {
                try {
                    byte[] bytes = ((String)value).getBytes("UTF-8");
                    out.writeBits(16, bytes.length);
                    out.write(bytes);
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    };
}
