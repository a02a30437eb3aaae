package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Range decoder of an LZMA stream: decodes bits against adaptive 11-bit probabilities, and direct
 * bits with a fixed probability of one half.
 */
public class RangeDecoder {

    static final int TOP_MASK = 0xFF000000;

    static final int NUM_BIT_MODEL_TOTAL_BITS = 11;

    static final int BIT_MODEL_TOTAL = 1 << NUM_BIT_MODEL_TOTAL_BITS;

    static final int NUM_MOVE_BITS = 5;

    int range;

    int code;

    InputStream stream;

    public void setStream(final InputStream stream)
    {
        this.stream = stream;
    }

    public void releaseStream()
    {
        stream = null;
    }

    /**
     * Reads the first 5 bytes of the data. The first of them is always 0 in a valid stream.
     *
     * @throws IOException on any error
     */
    public void init() throws IOException
    {
        code = 0;
        range = -1;
        for (int i = 0; i < 5; i++)
        {
            code = (code << 8) | readByte();
        }
    }

    private int readByte() throws IOException
    {
        final int b = stream.read();
        if (b < 0)
        {
            throw new EOFException("LZMA data ends early");
        }
        return b;
    }

    /**
     * range and code are unsigned 32-bit values; a new byte is shifted in once the top byte of
     * range is 0.
     */
    private void normalize() throws IOException
    {
        if ((range & TOP_MASK) == 0)
        {
            range <<= 8;
            code = (code << 8) | readByte();
        }
    }

    public int decodeDirectBits(final int numTotalBits) throws IOException
    {
        int result = 0;
        for (int i = numTotalBits; i != 0; i--)
        {
            range >>>= 1;
            int bit = 0;
            if (Integer.compareUnsigned(code, range) >= 0)
            {
                code -= range;
                bit = 1;
            }
            result = (result << 1) | bit;
            normalize();
        }
        return result;
    }

    /**
     * Decodes one bit with the probability probs[index] (the chance of a 0, out of 2048) and
     * moves that probability towards the bit decoded.
     */
    public int decodeBit(final short[] probs, final int index) throws IOException
    {
        final int prob = probs[index];
        final int bound = (range >>> NUM_BIT_MODEL_TOTAL_BITS) * prob;
        final int bit;
        if (Integer.compareUnsigned(code, bound) < 0)
        {
            range = bound;
            probs[index] = (short) (prob + ((BIT_MODEL_TOTAL - prob) >>> NUM_MOVE_BITS));
            bit = 0;
        } else {
            range -= bound;
            code -= bound;
            probs[index] = (short) (prob - (prob >>> NUM_MOVE_BITS));
            bit = 1;
        }
        normalize();
        return bit;
    }

    /**
     * Every probability starts at one half.
     */
    public static void initBitModels(final short[] probs)
    {
        java.util.Arrays.fill(probs, (short) (BIT_MODEL_TOTAL >>> 1));
    }
}
