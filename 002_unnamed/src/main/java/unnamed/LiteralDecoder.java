package unnamed;

/**
 * Holds one LiteralSubDecoder per context: the lp low bits of the position and the lc high bits
 * of the previous byte.
 */
public class LiteralDecoder {

    LiteralSubDecoder[] coders;

    int numPrevBits;

    int numPosBits;

    int posMask;

    /**
     * @param owner the decoder this literal decoder belongs to
     */
    public LiteralDecoder(final LzmaDecoder owner)
    {
    }

    public void create(final int numPosBits, final int numPrevBits)
    {
        if (coders != null && this.numPrevBits == numPrevBits && this.numPosBits == numPosBits)
        {
            return;
        }
        this.numPosBits = numPosBits;
        this.posMask = (1 << numPosBits) - 1;
        this.numPrevBits = numPrevBits;
        coders = new LiteralSubDecoder[1 << (numPrevBits + numPosBits)];
        for (int i = 0; i < coders.length; i++)
        {
            coders[i] = new LiteralSubDecoder();
        }
    }

    public void init()
    {
        for (int i = 0; i < coders.length; i++)
        {
            coders[i].init();
        }
    }

    public LiteralSubDecoder getDecoder(final int pos, final byte prevByte)
    {
        return coders[((pos & posMask) << numPrevBits) + ((prevByte & 0xFF) >>> (8 - numPrevBits))];
    }
}
