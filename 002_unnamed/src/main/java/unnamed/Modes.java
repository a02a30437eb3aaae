package unnamed;

import duath.speex.SpeexMode;

/**
 * The Speex modes the decoders use.
 */
public final class Modes {

	/** Narrowband, 8 kHz. */
	public static final SpeexMode NARROWBAND = new SpeexMode(0);

	private Modes() {
	}
}
