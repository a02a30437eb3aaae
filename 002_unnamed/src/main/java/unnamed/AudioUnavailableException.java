package unnamed;

/**
 * No audio capture or playback device can be opened.
 */
public class AudioUnavailableException extends Exception {
	public AudioUnavailableException(String message, Throwable cause) {
		super(message, cause);
	}
}
