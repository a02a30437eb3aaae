/*
 * Reads bytes from a ByteBuffer from its position onward, advancing that position; both read
 * methods are synchronized on the stream.
 */
package unnamed;

import java.io.InputStream;
import java.nio.ByteBuffer;

public class ByteBufferInputStream extends InputStream {
    private ByteBuffer buffer;

    public ByteBufferInputStream(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public synchronized int read() {
        if (!this.buffer.hasRemaining()) {
            return -1;
        }
        // Masking turns a byte such as -1 (0xFF) into 255, which keeps it apart from the -1 end
        // marker.
        return this.buffer.get()&255;
    }

    @Override
    public synchronized int read(byte[] bytes, int offset, int length) {
        // End of stream is reported as -1, as in read()
        if (length > 0 && !this.buffer.hasRemaining()) {
            return -1;
        }
        int count = Math.min(length, this.buffer.remaining());
        this.buffer.get(bytes, offset, count);
        return count;
    }
}
