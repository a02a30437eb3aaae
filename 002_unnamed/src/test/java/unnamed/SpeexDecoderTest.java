/*
 * Encodes a 500 Hz tone with the Speex encoder, writes the frames back to back into one byte
 * stream, then decodes that stream one frame per call. Each call must advance the buffer by
 * exactly that frame's encoded length and return one frame of 16-bit samples. From the third frame
 * on, the output's zero crossings must match the tone's frequency.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.xiph.speex.SpeexEncoder;

public class SpeexDecoderTest {

	private static final int RATE = 8000;
	private static final int TONE = 500;
	private static final int FRAMES = 25;

	@Test
	public void decodesToneFrameByFrame() {
		// Quality 5 packs 220 bits a frame, so each frame ends part-way through its last byte.
		SpeexEncoder encoder = new SpeexEncoder();
		assertTrue(encoder.init(0, 5, RATE, 1));
		int frameSize = encoder.getFrameSize();
		int[] lengths = new int[FRAMES];
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		short[] pcm = new short[frameSize];
		for (int f = 0; f < FRAMES; f++) {
			for (int i = 0; i < frameSize; i++) {
				pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * TONE * (f * frameSize + i) / RATE));
			}
			encoder.processData(pcm, 0, frameSize);
			byte[] frame = new byte[encoder.getProcessedDataByteSize()];
			lengths[f] = encoder.getProcessedData(frame, 0);
			stream.write(frame, 0, lengths[f]);
		}

		SpeexDecoder decoder = new SpeexDecoder();
		decoder.initDefault();
		ByteBuffer in = ByteBuffer.wrap(stream.toByteArray());
		for (int f = 0; f < FRAMES; f++) {
			int start = in.position();
			ByteBuffer out = decoder.decode(in);
			// The decoder must stop at the byte that starts the next frame, skipping the unused
			// bits at the end of this frame's last byte.
			assertEquals("frame " + f, start + lengths[f], in.position());
			// Two bytes per sample.
			assertEquals(frameSize * 2, out.remaining());
			if (f < 2) {
				continue; // the codec is still settling
			}
			// A tone of TONE Hz crosses zero 2 * TONE * frameSize / RATE times a frame.
			int crossings = 0;
			short previous = out.getShort(0);
			for (int i = 1; i < frameSize; i++) {
				short sample = out.getShort(i * 2);
				// A crossing is a sign change between neighbouring samples, with zero counted as
				// non-negative.
				if ((previous < 0) != (sample < 0)) {
					crossings++;
				}
				previous = sample;
			}
			// With 160-sample frames, this is 2 * 500 * 160 / 8000 = 20 crossings, give or take 2.
			assertEquals("frame " + f, 2 * TONE * frameSize / RATE, crossings, 2);
		}
		// After the last frame, nothing may be left unread.
		assertEquals(0, in.remaining());
	}
}
