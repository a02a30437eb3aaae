package unnamed;

import java.io.IOException;

/**
 * Decodes a match length minus 2: 0-7 with a 3-bit tree per position state, 8-15 with a second
 * 3-bit tree per position state, 16-271 with one shared 8-bit tree.
 */
public class LenDecoder {

    short[] choice = new short[2];

    BitTreeDecoder[] lowCoder = new BitTreeDecoder[16];

    BitTreeDecoder[] midCoder = new BitTreeDecoder[16];

    BitTreeDecoder highCoder = new BitTreeDecoder(8);

    int numPosStates;

    /**
     * @param owner the decoder this length decoder belongs to
     */
    public LenDecoder(final LzmaDecoder owner)
    {
    }

    public void create(final int numPosStates)
    {
        for (; this.numPosStates < numPosStates; this.numPosStates++)
        {
            lowCoder[this.numPosStates] = new BitTreeDecoder(3);
            midCoder[this.numPosStates] = new BitTreeDecoder(3);
        }
    }

    public void init()
    {
        RangeDecoder.initBitModels(choice);
        for (int posState = 0; posState < numPosStates; posState++)
        {
            lowCoder[posState].init();
            midCoder[posState].init();
        }
        highCoder.init();
    }

    public int decode(final RangeDecoder rangeDecoder, final int posState) throws IOException
    {
        if (rangeDecoder.decodeBit(choice, 0) == 0)
        {
            return lowCoder[posState].decode(rangeDecoder);
        }
        if (rangeDecoder.decodeBit(choice, 1) == 0)
        {
            return 8 + midCoder[posState].decode(rangeDecoder);
        }
        return 16 + highCoder.decode(rangeDecoder);
    }
}
