/*
 * Loads a whole sound from a stream into memory as OpenAL-ready PCM: a direct buffer in native
 * byte order, plus the matching AL format constant and the sample rate. load wraps the stream
 * through AudioSystem and delegates to loadAudioStream. That method picks the format, reads every
 * frame, converts the byte order and closes the stream. Only 8 or 16-bit mono or stereo data is
 * accepted.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.apache.log4j.Logger;
import org.lwjgl.LWJGLUtil;
import org.lwjgl.openal.AL10;

public class SoundData {
	private static final Logger LOG = Logger.getLogger(SoundData.class);
	public final ByteBuffer buffer;
	public final int format;
	public final int sampleRate;

	private SoundData(ByteBuffer buffer, int format, int sampleRate) {
		this.buffer = buffer;
		this.format = format;
		this.sampleRate = sampleRate;
	}

	/**
	 * Any failure is logged and turns into null, including the RuntimeException for an unsupported
	 * format.
	 */
	public static SoundData load(InputStream stream) {
		try {
			return loadAudioStream(AudioSystem.getAudioInputStream(stream));
		} catch (Exception e) {
			LWJGLUtil.log("Unable to create from inputstream");
			LOG.error(e, e);
			return null;
		}
	}

	public static SoundData loadAudioStream(AudioInputStream stream) {
		AudioFormat audioFormat = stream.getFormat();
		int alFormat;
		// The channel count and sample size select one of four AL formats; anything else throws
		// before any data is read.
		if (audioFormat.getChannels() == 1) {
			if (audioFormat.getSampleSizeInBits() == 8)
				alFormat = AL10.AL_FORMAT_MONO8;
			else if (audioFormat.getSampleSizeInBits() == 16)
				alFormat = AL10.AL_FORMAT_MONO16;
			else
				throw new RuntimeException("Illegal sample size");
		} else if (audioFormat.getChannels() == 2)
			if (audioFormat.getSampleSizeInBits() == 8)
				alFormat = AL10.AL_FORMAT_STEREO8;
			else if (audioFormat.getSampleSizeInBits() == 16)
				alFormat = AL10.AL_FORMAT_STEREO16;
			else
				throw new RuntimeException("Illegal sample size");
		else {
			throw new RuntimeException("Only mono or stereo is supported");
		}
		byte bytes[];
		int count;
		int bytesRead;
		// The buffer size is channels times frames times bits over 8: 44100 frames of 16-bit
		// stereo give 2 * 44100 * 16 / 8 = 176400 bytes.
		bytes = new byte[audioFormat.getChannels()
				* (int) stream.getFrameLength()
				* audioFormat.getSampleSizeInBits() / 8];
		count = 0;
		bytesRead = 0;
		try {
			// Keeps reading until the stream ends or the buffer is full, because a single read may
			// return fewer bytes than requested.
			while ((count = stream.read(bytes, bytesRead, bytes.length
					- bytesRead)) != -1 && bytesRead < bytes.length)
				bytesRead += count;
		} catch (IOException e) {
			// A read error yields null rather than a partial sound.
			return null;
		}
		ByteBuffer buffer = toDirectBuffer(bytes,
				audioFormat.getSampleSizeInBits() == 16, audioFormat.isBigEndian());
		// The sample rate is truncated to int.
		SoundData sound = new SoundData(buffer, alFormat,
				(int) audioFormat.getSampleRate());
		try {
			stream.close();
		} catch (IOException e) {
		}
		return sound;
	}

	/**
	 * Copies sample data (big-endian from AU files, little-endian from WAV) into a direct buffer in
	 * native byte order.
	 */
	private static ByteBuffer toDirectBuffer(byte bytes[],
			boolean sixteenBit, boolean bigEndian) {
		// 16-bit samples are read as shorts in the source order and written in native order, so
		// big-endian bytes 0x12 0x34 become the short 0x1234. 8-bit samples are single bytes and
		// are copied unchanged.
		ByteBuffer direct = ByteBuffer.allocateDirect(bytes.length);
		direct.order(ByteOrder.nativeOrder());
		ByteBuffer wrapped = ByteBuffer.wrap(bytes);
		wrapped.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
		if (sixteenBit) {
			ShortBuffer shorts = direct.asShortBuffer();
			ShortBuffer wrappedShorts = wrapped.asShortBuffer();
			while (wrappedShorts.hasRemaining())
				shorts.put(wrappedShorts.get());
		} else
			while (wrapped.hasRemaining())
				direct.put(wrapped.get());
		// Rewinds so that readers start at the first sample, since the puts left the position at
		// the end.
		direct.rewind();
		return direct;
	}

}
