package unnamed;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;

/**
 * Reads raw RGBA image files (4 bytes a pixel, rows top first, no header), such as the window
 * icons.
 */
public class RawImageReader {

	public static byte[] readImage(File file) throws IOException {
		byte[] data = new byte[(int) file.length()];
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		try {
			in.readFully(data);
		} finally {
			in.close();
		}
		return data;
	}

	/**
	 * The pixels in a direct buffer, as LWJGL wants them; flip turns the rows bottom first.
	 */
	public static ByteBuffer readBuffer(File file, boolean flip) throws IOException {
		byte[] data = readImage(file);
		int side = (int) Math.round(Math.sqrt(data.length / 4));
		ByteBuffer buf = BufferUtils.createByteBuffer(data.length);
		if (flip && side * side * 4 == data.length) {
			for (int row = side - 1; row >= 0; row--)
				buf.put(data, row * side * 4, side * 4);
		} else
			buf.put(data);
		buf.flip();
		return buf;
	}
}
