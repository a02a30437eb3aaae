package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Turns a saved password into bytes that do not show it as plain text in the settings file, and
 * back. This only hides the text; it is no encryption.
 */
public class Codec {

	private static final byte MASK = 0x5A;

	public static byte[] encode(String text) {
		try {
			byte[] b = text.getBytes("UTF-8");
			for (int i = 0; i < b.length; i++)
				b[i] ^= MASK + i;
			return b;
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decode(byte[] bytes) {
		byte[] b = bytes.clone();
		for (int i = 0; i < b.length; i++)
			b[i] ^= MASK + i;
		try {
			return new String(b, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
