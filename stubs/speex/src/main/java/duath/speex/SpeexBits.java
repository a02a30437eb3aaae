// Stand-in for the native duath.speex binding (not served by any registry): the bit reader a
// decoder reads frames from, a JSpeex Bits that counts the bits read.
package duath.speex;

import java.nio.ByteBuffer;

import org.xiph.speex.Bits;

public class SpeexBits {

	final Reader reader = new Reader();

	/** Initialises an empty reader. */
	public void a() {
		reader.init();
		reader.size = 0;
		reader.read = 0;
	}

	/** Takes the remaining bytes of the buffer as the input; the buffer's position does not move. */
	public void a(ByteBuffer in) {
		int length = in.remaining();
		// Reads past the end give zero bits, as in the native reader.
		byte[] bytes = new byte[length + Bits.DEFAULT_BUFFER_SIZE];
		in.duplicate().get(bytes, 0, length);
		reader.setBuffer(bytes);
		reader.size = length * 8;
		reader.read = 0;
	}

	/** Returns the number of bits not read yet. */
	public int c() {
		return reader.size - reader.read;
	}

	static final class Reader extends Bits {

		int size;
		int read;

		protected void setBuffer(byte[] bytes) {
			super.setBuffer(bytes);
			// Copies nothing, but starts reading at the first bit.
			read_from(bytes, 0, 0);
		}

		public int unpack(int nbBits) {
			read += nbBits;
			return super.unpack(nbBits);
		}

		public void advance(int n) {
			read += n;
			super.advance(n);
		}
	}
}
