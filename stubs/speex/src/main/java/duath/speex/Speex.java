// Stand-in for the native duath.speex binding (not served by any registry): the codec calls,
// handed on to JSpeex.
package duath.speex;

import java.io.StreamCorruptedException;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.xiph.speex.NbDecoder;
import org.xiph.speex.SbDecoder;

public class Speex {

	private static final int SET_ENH = 0;
	private static final int GET_FRAME_SIZE = 3;
	private static final int SET_SAMPLING_RATE = 24;

	/** Loads the codec; throws if it is not available. */
	public static void a() {
		new NbDecoder();
	}

	/** Creates a decoder state for the mode. */
	public static a b(SpeexMode mode) {
		if (mode.id == 0) {
			NbDecoder decoder = new NbDecoder();
			decoder.nbinit();
			return new a(decoder);
		}
		SbDecoder decoder = new SbDecoder();
		if (mode.id == 1) {
			decoder.wbinit();
		} else {
			decoder.uwbinit();
		}
		return new a(decoder);
	}

	/**
	 * Decoder control: reads or writes the value at the buffer's position, which does not move.
	 * Returns 0, or -2 for an unknown request.
	 */
	public static int b(a state, int request, IntBuffer value) {
		switch (request) {
		case SET_ENH:
			state.decoder.setPerceptualEnhancement(value.get(value.position()) != 0);
			return 0;
		case GET_FRAME_SIZE:
			value.put(value.position(), state.decoder.getFrameSize());
			return 0;
		case SET_SAMPLING_RATE:
			// JSpeex decodes at the mode's own rate.
			return 0;
		default:
			return -2;
		}
	}

	/**
	 * Decodes one frame into out from its position, which does not move. Returns 0, -1 at the end
	 * of the stream, -2 on corrupt data.
	 */
	public static int a(a state, SpeexBits bits, FloatBuffer out) {
		int result;
		try {
			result = state.decoder.decode(bits.reader, state.frame);
		} catch (StreamCorruptedException e) {
			return -2;
		}
		for (int i = 0; i < state.frame.length; i++) {
			out.put(out.position() + i, state.frame[i]);
		}
		return result;
	}
}
