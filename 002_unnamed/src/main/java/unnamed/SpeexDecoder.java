/*
 * Decodes Speex frames into 16-bit native-order PCM through the duath.speex library. init must run
 * before decode, because it creates the state, the bit reader and all buffers sized by the frame
 * size it reads back. Each decode call consumes bytes from the caller's buffer and returns the
 * same shared output buffer.
 */
package unnamed;

import duath.speex.Speex;
import duath.speex.SpeexBits;
import duath.speex.SpeexMode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public final class SpeexDecoder extends Decoder {

	private FloatBuffer outFloats;
	private ByteBuffer outBytes; // reused by every call to decode
	private ByteBuffer inBytes;

	private IntBuffer scratch = ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder()).asIntBuffer();

	private SpeexBits bits;
	private duath.speex.a state;

	private int frameSize;
	private SpeexMode mode;
	private int sampleRate;

	public SpeexDecoder() {
		this("SpeexDecoder", true);
	}

	protected SpeexDecoder(String name, boolean adaptive) {
		super(name, adaptive);
	}

	/**
	 * Copies all remaining input, decodes one frame, and then sets the input position back to
	 * start plus only the bytes the decode used.
	 */
	public ByteBuffer decode(ByteBuffer in) {
		int start = in.position();
		inBytes.clear();
		inBytes.put(in);
		inBytes.flip();
		bits.a(inBytes);
		int bitsPrior = bits.c();
		outFloats.clear();
		Speex.a(state, bits, outFloats);
		int advance = bitsPrior - bits.c();
		// To advance a whole number of bytes, round up to the next whole number of bytes
		advance += 7;
		// The difference between the two bits.c() readings is rounded up to whole bytes: a
		// difference of 9 gives (9+7)>>3 = 2.
		in.position(start + (advance >> 3));

		outBytes.clear();
		// Exactly frameSize samples are written. Each float is narrowed to a short with its
		// fraction dropped.
		for (int i = 0; i < frameSize; i++) {
			float value = outFloats.get();
			outBytes.putShort((short) value);
		}
		// Sets position 0 and limit to full capacity, so the caller reads frameSize*2 bytes. The
		// next decode overwrites them.
		outBytes.clear();
		return outBytes;
	}

	/**
	 * Narrowband mode at 8000 Hz.
	 */
	public void initDefault() {
		init(Modes.NARROWBAND, 8000);
	}

	public void init(SpeexMode mode, int sampleRate) {
		this.mode = mode;
		this.sampleRate = sampleRate;
		state = Speex.b(this.mode);
		scratch.put(0, 1);
		scratch.clear();
		Speex.b(state, 0, scratch);
		bits = new SpeexBits();
		bits.a();

		scratch.clear();
		scratch.put(this.sampleRate);
		scratch.flip();
		Speex.b(state, 24, scratch);

		scratch.clear();
		Speex.b(state, 3, scratch);
		// frameSize is read back from scratch after the call and sizes all three buffers. For
		// example, 160 gives 160 floats, 320 output bytes, and 16000 input bytes at 8000 Hz.
		frameSize = scratch.get();

		// one 32-bit float per sample
		outFloats = ByteBuffer.allocateDirect((frameSize * 16 * 2) / 8).order(ByteOrder.nativeOrder()).asFloatBuffer();
		outBytes = ByteBuffer.allocateDirect((frameSize * 16) / 8).order(ByteOrder.nativeOrder());
		inBytes = ByteBuffer.allocateDirect(Math.round(sampleRate * 2)).order(ByteOrder.nativeOrder());
	}
}
