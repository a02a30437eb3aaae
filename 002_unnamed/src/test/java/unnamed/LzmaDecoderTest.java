/*
 * Checks LzmaDecoder against streams written by the XZ for Java library's LZMAOutputStream. sample
 * builds a reproducible mix of about 200 KB of repeated words and random noise. compress wraps
 * that mix in a .lzma file, and decompress parses the 13-byte header itself and hands the rest to
 * the decoder. The first test decodes streams with a known size, with an end marker, and with a
 * small dictionary and changed lc, lp and pb. The second test feeds the decoder malformed property
 * bytes.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import org.junit.Test;
import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.LZMAOutputStream;

public class LzmaDecoderTest {

    /**
     * Words and random bytes, so the stream holds literals, near and far matches and rep matches.
     */
    private static byte[] sample()
    {
        // A fixed seed means every run compresses the same bytes.
        final Random random = new Random(3);
        final String[] words = new String[64];
        for (int i = 0; i < words.length; i++)
        {
            // Masking to 40 bits and printing in base 36 gives words of at most 8 characters,
            // since 36^8 exceeds 2^40.
            words[i] = Long.toString(random.nextLong() & 0xFFFFFFFFFFL, 36) + " ";
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (out.size() < 200000)
        {
            // About one chunk in 50 is noise of 0 to 299 random bytes; the rest reuse the 64
            // words, which gives the encoder plenty of repeated matches.
            if (random.nextInt(50) == 0)
            {
                final byte[] noise = new byte[random.nextInt(300)];
                random.nextBytes(noise);
                out.write(noise, 0, noise.length);
            } else {
                final byte[] word = words[random.nextInt(words.length)].getBytes();
                out.write(word, 0, word.length);
            }
        }
        return out.toByteArray();
    }

    /**
     * A .lzma file: 5 bytes of properties, the 8-byte size (-1 with an end marker), then the data.
     */
    private static byte[] compress(final byte[] data, final LZMA2Options options, final long size) throws IOException
    {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final LZMAOutputStream lzma = new LZMAOutputStream(out, options, size);
        lzma.write(data);
        lzma.close();
        return out.toByteArray();
    }

    private static byte[] decompress(final byte[] file) throws IOException
    {
        final InputStream in = new ByteArrayInputStream(file);
        final byte[] props = new byte[5];
        assertTrue(in.read(props) == 5);
        long size = 0;
        for (int i = 0; i < 8; i++)
        {
            // The size is little-endian, with byte i filling bits 8i to 8i+7; eight 0xFF bytes
            // give -1, the end-marker case.
            size |= (long) in.read() << (8 * i);
        }
        final LzmaDecoder decoder = new LzmaDecoder();
        assertTrue(decoder.setDecoderProperties(props));
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // In the end-marker case decode receives -1 as the size and has to stop at the marker.
        assertTrue(decoder.decode(in, out, size));
        return out.toByteArray();
    }

    @Test
    public void decodesToTheOriginalBytes() throws IOException
    {
        final byte[] data = sample();
        final LZMA2Options options = new LZMA2Options();
        assertArrayEquals(data, decompress(compress(data, options, data.length)));
        // The same data again, with an end marker instead of a size.
        assertArrayEquals(data, decompress(compress(data, options, -1)));

        // A 4 KiB dictionary makes the window wrap; lc 0, lp 2 and pb 0 change the contexts.
        options.setDictSize(4096);
        options.setLcLp(0, 2);
        options.setPb(0);
        assertArrayEquals(data, decompress(compress(data, options, -1)));
    }

    @Test
    public void refusesBadProperties() throws IOException
    {
        final byte[] file = compress(sample(), new LZMA2Options(), -1);
        final LzmaDecoder decoder = new LzmaDecoder();
        final byte[] props = new byte[5];
        // The first five bytes of the file are the properties the encoder wrote.
        System.arraycopy(file, 0, props, 0, 5);
        assertTrue(decoder.setDecoderProperties(props));

        // pb = 5: (5 * 5 + 0) * 9 + 0
        props[0] = (byte) 225;
        // A pb above 4 is out of range for LZMA, so the decoder refuses it.
        assertFalse(decoder.setDecoderProperties(props));
        // a dictionary of 2^31 bytes
        props[0] = 93;
        props[4] = (byte) 0x80;
        assertFalse(decoder.setDecoderProperties(props));
        // fewer than 5 bytes
        assertFalse(decoder.setDecoderProperties(new byte[] {93, 0, 0, 1}));
    }
}
