package unnamed;

/**
 * Base of the audio decoders.
 */
public abstract class Decoder {

	protected final String name;
	protected final boolean adaptive;

	protected Decoder(String name, boolean adaptive) {
		this.name = name;
		this.adaptive = adaptive;
	}
}
