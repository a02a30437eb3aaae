// Stand-in for the native duath.speex binding (not served by any registry): a Speex codec mode.
package duath.speex;

public class SpeexMode {

	/** The Speex mode number: 0 narrowband, 1 wideband, 2 ultra-wideband. */
	final int id;

	public SpeexMode(int id) {
		this.id = id;
	}
}
