package unnamed;

import java.io.IOException;

/**
 * Decodes one literal byte with 0x300 probabilities: 0x100 for a plain literal, and two sets of
 * 0x100 used while the bits still agree with the match byte.
 */
public class LiteralSubDecoder {

    short[] decoders = new short[0x300];

    public void init()
    {
        RangeDecoder.initBitModels(decoders);
    }

    public byte decodeNormal(final RangeDecoder rangeDecoder) throws IOException
    {
        int symbol = 1;
        while (symbol < 0x100)
        {
            symbol = (symbol << 1) | rangeDecoder.decodeBit(decoders, symbol);
        }
        return (byte) symbol;
    }

    public byte decodeWithMatchByte(final RangeDecoder rangeDecoder, byte matchByte) throws IOException
    {
        int symbol = 1;
        while (symbol < 0x100)
        {
            final int matchBit = (matchByte >> 7) & 1;
            matchByte <<= 1;
            final int bit = rangeDecoder.decodeBit(decoders, ((1 + matchBit) << 8) + symbol);
            symbol = (symbol << 1) | bit;
            if (matchBit != bit)
            {
                // Once a bit differs from the match byte, the rest is decoded as a plain literal.
                while (symbol < 0x100)
                {
                    symbol = (symbol << 1) | rangeDecoder.decodeBit(decoders, symbol);
                }
            }
        }
        return (byte) symbol;
    }
}
