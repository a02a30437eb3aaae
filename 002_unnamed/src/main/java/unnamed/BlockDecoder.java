package unnamed;

/**
 * Parses a block layout (submaps, channel coupling, per-submap floor, residue and class indices)
 * and decodes blocks with it.
 */
class BlockDecoder extends CodecBase
{

    static int ACTIVE_COUNT = 0;

    BlockDecoder()
    {
    }

    @Override
    void release(Object obj)
    {
    }

    @Override
    Object prepare(DecodeContext decodecontext, Mode mode, Object obj)
    {
        CodecSetup codecsetup = decodecontext.setup;
        BlockState blockstate = new BlockState(this);
        BlockLayout blocklayout = blockstate.layout = (BlockLayout)obj;
        blockstate.mode = mode;
        // All per-submap tables are sized to submaps.
        blockstate.floorData = new Object[blocklayout.submaps];
        blockstate.residueData = new Object[blocklayout.submaps];
        blockstate.classData = new Object[blocklayout.submaps];
        blockstate.floorTypes = new FloorDecoder[blocklayout.submaps];
        blockstate.residueTypes = new FloorFunction[blocklayout.submaps];
        blockstate.classTypes = new ClassDecoder[blocklayout.submaps];
        for (int i = 0; i < blocklayout.submaps; i++)
        {
            // parse has checked these indices against the setup's counts, so the setup lookups
            // stay in range.
            int j = blocklayout.floorIndex[i];
            int k = blocklayout.residueIndex[i];
            int l = blocklayout.classIndex[i];
            blockstate.floorTypes[i] = FloorDecoder.TYPES[codecsetup.floorTypeIds[j]];
            blockstate.floorData[i] = blockstate.floorTypes[i].prepare(decodecontext, mode, codecsetup.floorParams[j]);
            blockstate.residueTypes[i] = FloorFunction.TYPES[codecsetup.residueTypeIds[k]];
            blockstate.residueData[i] = blockstate.residueTypes[i].createLookup(decodecontext, mode, codecsetup.residueParams[k]);
            blockstate.classTypes[i] = ClassDecoder.TYPES[codecsetup.classTypeIds[l]];
            blockstate.classData[i] = blockstate.classTypes[i].prepare(decodecontext, mode, codecsetup.classParams[l]);
        }

        if (codecsetup.setupFlag != 0)
        {
            int i1 = decodecontext.state;
        }
        blockstate.channels = codecsetup.channels;
        return blockstate;
    }

    @Override
    Object parse(CodecSetup codecsetup, BitReader bitreader)
    {
        BlockLayout blocklayout = new BlockLayout(this);
        // A flag bit selects a 4-bit count plus one, range 1 to 16; otherwise there is a single
        // submap.
        if (bitreader.readBits(1) != 0)
        {
            blocklayout.submaps = bitreader.readBits(4) + 1;
        } else
        {
            blocklayout.submaps = 1;
        }
        if (bitreader.readBits(1) != 0)
        {
            // Eight bits plus one give 1 to 256 coupling steps.
            blocklayout.couplingSteps = bitreader.readBits(8) + 1;
            for (int i = 0; i < blocklayout.couplingSteps; i++)
            {
                int j = blocklayout.couplingFirst[i] = bitreader.readBits(Ilog.bitCount(codecsetup.channels));
                int k = blocklayout.couplingSecond[i] = bitreader.readBits(Ilog.bitCount(codecsetup.channels));
                // Each pair must name two different channels below channels.
                if (j < 0 || k < 0 || j == k || j >= codecsetup.channels || k >= codecsetup.channels)
                {
                    // Any invalid field clears the layout and returns null, which callers must
                    // treat as failure.
                    blocklayout.clear();
                    return null;
                }
            }

        }
        // These two bits must be zero.
        if (bitreader.readBits(2) > 0)
        {
            blocklayout.clear();
            return null;
        }
        // Only read when there is more than one submap; otherwise the entries are left as they
        // are.
        if (blocklayout.submaps > 1)
        {
            for (int l = 0; l < codecsetup.channels; l++)
            {
                blocklayout.channelSubmap[l] = bitreader.readBits(4);
                if (blocklayout.channelSubmap[l] >= blocklayout.submaps)
                {
                    blocklayout.clear();
                    return null;
                }
            }

        }
        for (int i1 = 0; i1 < blocklayout.submaps; i1++)
        {
            // Each 8-bit index must be below the setup's matching count.
            blocklayout.floorIndex[i1] = bitreader.readBits(8);
            if (blocklayout.floorIndex[i1] >= codecsetup.floorCount)
            {
                blocklayout.clear();
                return null;
            }
            blocklayout.residueIndex[i1] = bitreader.readBits(8);
            if (blocklayout.residueIndex[i1] >= codecsetup.residueCount)
            {
                blocklayout.clear();
                return null;
            }
            blocklayout.classIndex[i1] = bitreader.readBits(8);
            if (blocklayout.classIndex[i1] >= codecsetup.classCount)
            {
                blocklayout.clear();
                return null;
            }
        }

        return blocklayout;
    }

    float coefficients[][] = null;
    int submapNonZero[] = null;
    int channelNonZero[] = null;
    Object cache[] = null;

    /**
     * synchronized because the scratch arrays below are instance fields reused by every call.
     */
    @Override
    synchronized int decode(SpanContext spancontext, Object obj)
    {
        DecodeContext decodecontext = spancontext.context;
        CodecSetup codecsetup = decodecontext.setup;
        BlockState blockstate = (BlockState)obj;
        BlockLayout blocklayout = blockstate.layout;
        Mode mode = blockstate.mode;
        // The block size for this block index is stored back into the span context.
        int i = spancontext.blockSize = codecsetup.blockSizes[spancontext.blockIndex];
        // The window depends on block size, previous and next window, and the mode's window index.
        float af[] = decodecontext.windows[spancontext.blockIndex][spancontext.previousWindow][spancontext.nextWindow][mode.windowIndex];
        // Scratch arrays only grow; they are reused while large enough.
        if (coefficients == null || coefficients.length < codecsetup.channels)
        {
            coefficients = new float[codecsetup.channels][];
            channelNonZero = new int[codecsetup.channels];
            submapNonZero = new int[codecsetup.channels];
            cache = new Object[codecsetup.channels];
        }
        for (int j = 0; j < codecsetup.channels; j++)
        {
            float af1[] = spancontext.channelData[j];
            int k = blocklayout.channelSubmap[j];
            // The per-channel result is kept and passed back in on the next call; non-null marks a
            // channel with data.
            cache[j] = blockstate.residueTypes[k].decode(spancontext, blockstate.residueData[k], cache[j]);
            if (cache[j] != null)
            {
                channelNonZero[j] = 1;
            } else
            {
                channelNonZero[j] = 0;
            }
            // The first half of each channel is cleared: a block of i samples has i / 2
            // coefficients.
            for (int i1 = 0; i1 < i / 2; i1++)
            {
                af1[i1] = 0.0F;
            }

        }

        // If either channel of a coupled pair has data, both are decoded, since uncoupling needs
        // both.
        for (int l = 0; l < blocklayout.couplingSteps; l++)
        {
            if (channelNonZero[blocklayout.couplingFirst[l]] != 0 || channelNonZero[blocklayout.couplingSecond[l]] != 0)
            {
                channelNonZero[blocklayout.couplingFirst[l]] = 1;
                channelNonZero[blocklayout.couplingSecond[l]] = 1;
            }
        }

        // Channels of each submap are packed into coefficients in channel order, with
        // submapNonZero kept in parallel and k1 as the count.
        for (int j1 = 0; j1 < blocklayout.submaps; j1++)
        {
            int k1 = 0;
            for (int l1 = 0; l1 < codecsetup.channels; l1++)
            {
                if (blocklayout.channelSubmap[l1] != j1)
                {
                    continue;
                }
                if (channelNonZero[l1] != 0)
                {
                    submapNonZero[k1] = 1;
                } else
                {
                    submapNonZero[k1] = 0;
                }
                coefficients[k1++] = spancontext.channelData[l1];
            }

            // The class decoder sees only the first k1 entries.
            blockstate.classTypes[j1].decode(spancontext, blockstate.classData[j1], coefficients, submapNonZero, k1);
        }

        // Coupling is undone in reverse step order.
        for (int i2 = blocklayout.couplingSteps - 1; i2 >= 0; i2--)
        {
            float af2[] = spancontext.channelData[blocklayout.couplingFirst[i2]];
            float af3[] = spancontext.channelData[blocklayout.couplingSecond[i2]];
            for (int i3 = 0; i3 < i / 2; i3++)
            {
                float f = af2[i3];
                float f1 = af3[i3];
                // Sign-based uncoupling, e.g. f = 3, f1 = 1 leave the first at 3 and the second at
                // 2; f = 3, f1 = -1 give 2 and 3.
                if (f > 0.0F)
                {
                    if (f1 > 0.0F)
                    {
                        af2[i3] = f;
                        af3[i3] = f - f1;
                    } else
                    {
                        af3[i3] = f;
                        af2[i3] = f + f1;
                    }
                } else
                if (f1 > 0.0F)
                {
                    af2[i3] = f;
                    af3[i3] = f + f1;
                } else
                {
                    af3[i3] = f;
                    af2[i3] = f - f1;
                }
            }

        }

        // Residue is applied after uncoupling.
        for (int j2 = 0; j2 < codecsetup.channels; j2++)
        {
            float af4[] = spancontext.channelData[j2];
            int k2 = blocklayout.channelSubmap[j2];
            blockstate.residueTypes[k2].render(spancontext, blockstate.residueData[k2], cache[j2], af4);
        }

        // Each channel is transformed in place.
        for (int l2 = 0; l2 < codecsetup.channels; l2++)
        {
            float af5[] = spancontext.channelData[l2];
            ((Mdct)decodecontext.transforms[spancontext.blockIndex][0]).transform(af5, af5);
        }

        for (int i3 = 0; i3 < codecsetup.channels; i3++)
        {
            float af6[] = spancontext.channelData[i3];
            // Channels with data are windowed over all i samples; silent channels are zeroed so no
            // earlier samples remain.
            if (channelNonZero[i3] != 0)
            {
                for (int j3 = 0; j3 < i; j3++)
                {
                    af6[j3] *= af[j3];
                }

            } else
            {
                for (int k3 = 0; k3 < i; k3++)
                {
                    af6[k3] = 0.0F;
                }

            }
        }

        // Always returns 0.
        return 0;
    }
}
