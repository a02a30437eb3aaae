package unnamed;

import java.io.IOException;

/**
 * Decodes a symbol of a fixed number of bits through a binary tree of probabilities, the highest
 * bit first (decode) or the lowest bit first (reverseDecode).
 */
public class BitTreeDecoder {

    short[] models;

    int numBitLevels;

    public BitTreeDecoder(final int numBitLevels)
    {
        this.numBitLevels = numBitLevels;
        // Node 0 is unused; the tree starts at node 1.
        models = new short[1 << numBitLevels];
    }

    public void init()
    {
        RangeDecoder.initBitModels(models);
    }

    public int decode(final RangeDecoder rangeDecoder) throws IOException
    {
        int m = 1;
        for (int i = numBitLevels; i != 0; i--)
        {
            m = (m << 1) + rangeDecoder.decodeBit(models, m);
        }
        return m - (1 << numBitLevels);
    }

    public int reverseDecode(final RangeDecoder rangeDecoder) throws IOException
    {
        return reverseDecodeRange(models, 0, rangeDecoder, numBitLevels);
    }

    /**
     * Reverse-decodes numBitLevels bits with the tree whose node m is models[startIndex + m].
     */
    public static int reverseDecodeRange(final short[] models, final int startIndex,
            final RangeDecoder rangeDecoder, final int numBitLevels) throws IOException
    {
        int m = 1;
        int symbol = 0;
        for (int i = 0; i < numBitLevels; i++)
        {
            final int bit = rangeDecoder.decodeBit(models, startIndex + m);
            m = (m << 1) + bit;
            symbol |= bit << i;
        }
        return symbol;
    }
}
