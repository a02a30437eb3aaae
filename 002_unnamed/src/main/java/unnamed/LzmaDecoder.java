/*
 * Decompresses an LZMA stream. Callers first pass the five property bytes to setDecoderProperties,
 * which sets up the literal, position and length coders and sizes the output window. They then
 * call decode, which resets every probability model and loops over range-decoded bits, each step
 * emitting either one literal byte or a copy of earlier output at a new distance or at one of the
 * four most recent distances. Decoding stops at the requested size or at an end marker.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * LZMA Decoder.
 * <p>
 * This class performs LZMA decoding. It reads a byte stream and converts it back to the original stream.
 */
public class LzmaDecoder {

    OutWindow outWindow = new OutWindow();

    RangeDecoder _rangeDecoder = new RangeDecoder();

    /**
     * Indexed by (state << 4) + posState, so the 192 entries cover 12 states with room for 16
     * position states each; pb is capped at 4, which keeps posState below 16.
     */
    short[] _isMatchDecoders = new short[192];

    short[] _isRep0LongDecoders = new short[192];

    short[] _isRepDecoders = new short[12];

    short[] _isRepG0Decoders = new short[12];

    short[] _isRepG1Decoders = new short[12];

    short[] _isRepG2Decoders = new short[12];

    /**
     * Models for the reverse bit trees of distance slots 4 to 13, indexed from rep0 - posSlot - 1;
     * for slot 13 the base distance is 3 << 5 = 96, which gives a start index of 82.
     */
    short[] posDecoders = new short[0x72];

    BitTreeDecoder[] posSlotDecoders = new BitTreeDecoder[4];
    BitTreeDecoder posAlignDecoder = new BitTreeDecoder(4);

    LenDecoder _lenDecoder = new LenDecoder(this);

    LenDecoder _replenDecoder = new LenDecoder(this);

    LiteralDecoder _literalDecoder = new LiteralDecoder(this);

    int _pos_mask;

    int _dictionarySize = -1;

    int _dictionarySizeCheck = -1;

    public LzmaDecoder() {
        for (int i = 0; i < 4; i++) {
            posSlotDecoders[i] = new BitTreeDecoder(6);
        }
    }

    /**
     * set dictionary length
     * @param dictionarySize dictionary size
     * @return true on succeed, false on any error
     */
    boolean setDictionarySize(final int dictionarySize)
    {
        if (dictionarySize < 0)
        {
            return false;
        }
        // An unchanged size keeps the existing window and check value.
        if (this._dictionarySize != dictionarySize)
        {
            this._dictionarySize = dictionarySize;
            _dictionarySizeCheck = Math.max(this._dictionarySize, 1);
            // The window is never smaller than 4096 bytes, so a dictionary size of 0 gives a check
            // of 1 and a 4096-byte window.
            final int blockSize = Math.max(_dictionarySizeCheck, (1 << 12));
            outWindow.create(blockSize);
        }

        return true;
    }

    /**
     * static properties
     *
     * @param lc number of literal context bits
     * @param lp number of literal position bits
     * @param pb number of position bits
     * @return true if the values are in range, false otherwise
     */
    boolean setProperties(final int lc, final int lp, final int pb)
    {
        if (lc > 8 || lp > 4 || pb > 4)
        {
            return false;
        }
        _literalDecoder.create(lp, lc);
        final int numPosStates = 1 << pb;
        _lenDecoder.create(numPosStates);
        _replenDecoder.create(numPosStates);
        // With pb = 2 there are 4 position states and the mask is 3, so posState is the low two
        // bits of the output position.
        this._pos_mask = numPosStates - 1;
        return true;
    }

    /**
     * reset state
     *
     * @throws IOException on any error
     */
    void resetState() throws IOException
    {
        outWindow.init(false);
        RangeDecoder.initBitModels(_isMatchDecoders);
        RangeDecoder.initBitModels(_isRep0LongDecoders);
        RangeDecoder.initBitModels(_isRepDecoders);
        RangeDecoder.initBitModels(_isRepG0Decoders);
        RangeDecoder.initBitModels(_isRepG1Decoders);
        RangeDecoder.initBitModels(_isRepG2Decoders);
        RangeDecoder.initBitModels(posDecoders);
        _literalDecoder.init();
        for (int i = 0; i < 4; i++)
        {
            posSlotDecoders[i].init();
        }

        _lenDecoder.init();
        _replenDecoder.init();
        posAlignDecoder.init();
        _rangeDecoder.init();
    }

    /**
     * decode stream
     *
     * @param inStream decode input stream
     * @param outStream decode output stream
     * @param outSize output size
     * @return true on success, false on corrupt data
     * @throws IOException on any error
     */
    public boolean decode(final InputStream inStream, final OutputStream outStream, final long outSize) throws IOException
    {
        _rangeDecoder.setStream(inStream);
        outWindow.setStream(outStream);
        resetState();

        int state = LzmaBase.initialState();
        int rep0 = 0, rep1 = 0, rep2 = 0, rep3 = 0;
        long nowPos64 = 0;
        byte prevByte = 0;
        // A negative outSize means the length is unknown, and only an end marker stops the loop.
        while (outSize < 0 || nowPos64 < outSize)
        {
            final int posState = (int) nowPos64 & _pos_mask;
            final int bit = _rangeDecoder.decodeBit(_isMatchDecoders, (state << 4) + posState);
            if (bit == 0)
            {
                final LiteralSubDecoder decoder = _literalDecoder.getDecoder((int) nowPos64, prevByte);
                // After a match or rep, the literal is decoded with the byte at distance rep0 as a
                // hint; after a literal, it is decoded plainly.
                if (!LzmaBase.isCharState(state))
                {
                    prevByte = decoder.decodeWithMatchByte(_rangeDecoder, outWindow.getByte(rep0));
                } else {
                    prevByte = decoder.decodeNormal(_rangeDecoder);
                }
                outWindow.putByte(prevByte);
                state = LzmaBase.updateChar(state);
                nowPos64++;

            } else {
                int len;
                if (_rangeDecoder.decodeBit(_isRepDecoders, state) == 1)
                {
                    len = 0;
                    // A rep0 branch with a zero Rep0Long bit is a short rep, which copies one byte
                    // from rep0 and decodes no length.
                    if (_rangeDecoder.decodeBit(_isRepG0Decoders, state) == 0)
                    {
                        if (_rangeDecoder
                                .decodeBit(_isRep0LongDecoders, (state << 4) + posState) == 0)
                        {
                            state = LzmaBase.updateShortRep(state);
                            len = 1;
                        }

                    } else {

                        // Using rep1, rep2 or rep3 moves that distance to the front and shifts the
                        // newer ones back by one, so the four stay ordered by last use.
                        final int distance;
                        if (_rangeDecoder.decodeBit(_isRepG1Decoders, state) == 0)
                        {
                            distance = rep1;

                        } else {

                            if (_rangeDecoder.decodeBit(_isRepG2Decoders, state) == 0)
                            {
                                distance = rep2;

                            } else {
                                distance = rep3;
                                rep3 = rep2;
                            }
                            rep2 = rep1;
                        }

                        rep1 = rep0;
                        rep0 = distance;
                    }
                    if (len == 0)
                    {
                        // Rep lengths, like match lengths, start at 2, so a decoded value of 0
                        // copies 2 bytes.
                        len = _replenDecoder.decode(_rangeDecoder, posState) + 2;
                        state = LzmaBase.updateRep(state);
                    }
                } else {

                    // A new match pushes the history down, and the oldest distance, rep3, is
                    // dropped.
                    rep3 = rep2;
                    rep2 = rep1;
                    rep1 = rep0;
                    len = 2 + _lenDecoder.decode(_rangeDecoder, posState);
                    state = LzmaBase.updateMatch(state);
                    final int posSlot = posSlotDecoders[LzmaBase.getLenToPosState(len)].decode(_rangeDecoder);
                    if (posSlot >= 4)
                    {
                        // Slot 6 has 2 extra bits and base 2 << 2 = 8, which covers distances 8 to
                        // 11; slot 7 has base 3 << 2 = 12, which covers 12 to 15.
                        final int numDirectBits = (posSlot >> 1) - 1;
                        rep0 = ((2 | (posSlot & 1)) << numDirectBits);
                        if (posSlot < 14)
                        {
                            rep0 += BitTreeDecoder.reverseDecodeRange((posDecoders), rep0 - posSlot - 1, _rangeDecoder,
                                    numDirectBits);
                        } else {
                            // The high bits are read directly, and posAlignDecoder supplies the low 4.
                            rep0 += (_rangeDecoder.decodeDirectBits(numDirectBits - 4) << 4);
                            rep0 += posAlignDecoder.reverseDecode(_rangeDecoder);
                            if (rep0 < 0)
                            {
                                // a distance of -1 marks the end of the stream
                                if (rep0 == -1) {
                                    break;
                                }
                                return false;
                            }
                        }
                    } else {
                        // Slots 0 to 3 are the distance itself.
                        rep0 = posSlot;
                    }
                }
                // A distance is treated as corrupt when it reaches back to or before the first
                // output byte, or beyond the dictionary; rep0 of 0 is valid once one byte exists.
                if (rep0 >= nowPos64 || rep0 >= _dictionarySizeCheck)
                {
                    return false;
                }

                outWindow.copyBlock(rep0, len);
                nowPos64 += len;
                // The last byte copied becomes the context for the next literal.
                prevByte = outWindow.getByte(0);
            }
        }
        outWindow.flush();
        outWindow.releaseStream();
        this._rangeDecoder.releaseStream();
        return true;
    }

    /**
     * Sets the decoder properties
     *
     * @param props set properties
     * @return true on success, false on invalid properties
     */
    public boolean setDecoderProperties(final byte[] props)
    {
        if (props.length < 5)
        {
            return false;
        }
        // The first byte packs (pb * 5 + lp) * 9 + lc; for example, 93 gives lc = 3, a remainder
        // of 10, lp = 0 and pb = 2.
        final int d = props[0] & 0xFF;
        final int lc = d % 9;
        final int remainder = d / 9;
        final int lp = remainder % 5;
        final int pb = remainder / 5;
        int dictionarySize = 0;
        // Bytes 1 to 4 hold the dictionary size, least significant byte first; a top byte of 128
        // or more makes the int negative, which setDictionarySize rejects.
        for (int i = 0; i < 4; i++)
        {
            dictionarySize += (props[1 + i] & 0xFF) << 8 * i;
        }
        // This byte can yield a pb of 5 (from 255), and setProperties refuses it.
        if (!setProperties(lc, lp, pb))
        {
            return false;
        }
        return setDictionarySize(dictionarySize);
    }

}
