/*
 * Opens one shared audio output line for voice chat on first request and writes raw PCM buffers to
 * it.
 */
package unnamed;

import java.nio.ByteBuffer;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

/**
 * The audio device of voice chat: it plays decoded 8 kHz 16-bit mono frames.
 */
public class Tractor {
	private static Tractor instance;
	private final SourceDataLine line;

	private Tractor(SourceDataLine line) {
		this.line = line;
	}

	/**
	 * Synchronized so that concurrent first calls open only one line; on failure instance stays
	 * null, so a later call tries again.
	 */
	public static synchronized Tractor getInstance() throws AudioUnavailableException {
		if (instance == null) {
			try {
				// Signed big-endian 16-bit mono at 8000 Hz is 16000 bytes per second.
				AudioFormat format = new AudioFormat(8000f, 16, 1, true, true);
				SourceDataLine line = AudioSystem.getSourceDataLine(format);
				line.open(format);
				line.start();
				instance = new Tractor(line);
			} catch (Exception e) {
				throw new AudioUnavailableException("No audio device could be opened, so you will not hear voice chat. However, you will be able send and receive text messages. Press Ok to continue.", e);
			}
		}
		return instance;
	}

	/**
	 * Drains the buffer from its position to its limit.
	 */
	public void play(ByteBuffer pcm) {
		byte[] bytes = new byte[pcm.remaining()];
		pcm.get(bytes);
		line.write(bytes, 0, bytes.length);
	}
}
