/*
 * Reads a block layout from a bit stream, binds it to per-submap time, floor and residue handlers,
 * and decodes blocks of channel samples with it. parse checks each index against the setup and
 * returns the layout or null. prepare turns a layout into a BlockState holding each submap's
 * handlers and their prepared data, and decode takes that state as its look argument. Within
 * decode, floors are decoded per channel, residues per submap, and coupled pairs are undone; then
 * floors are rendered, each channel is transformed in place, and each is windowed or zeroed. The
 * scratch arrays are fields shared by every decode call on one instance, which is why decode is
 * synchronized.
 */
package unnamed;

/**
 * Parses a block layout (submaps, channel coupling, per-submap time, floor and residue indices)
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

    /**
     * Builds the BlockState for one mode from a layout returned by parse. For each submap, the
     * layout's time, floor and residue indices select a type id from the setup, and the id selects
     * a handler from that handler's TYPES table. The handler then prepares its data from the
     * setup's parameters at the same index. All six arrays are sized by the submap count, so entry
     * i of each belongs to submap i.
     */
    @Override
    Object prepare(DecodeContext context, Mode mode, Object params)
    {
        CodecSetup setup = context.setup;
        BlockState state = new BlockState(this);
        BlockLayout layout = state.layout = (BlockLayout)params;
        state.mode = mode;
        state.timeData = new Object[layout.submaps];
        state.floorData = new Object[layout.submaps];
        state.residueData = new Object[layout.submaps];
        state.timeTypes = new FloorDecoder[layout.submaps];
        state.floorTypes = new FloorFunction[layout.submaps];
        state.residueTypes = new ClassDecoder[layout.submaps];
        for (int i = 0; i < layout.submaps; i++)
        {
            int timeIndex = layout.timeIndex[i];
            int floorIndex = layout.floorIndex[i];
            int residueIndex = layout.residueIndex[i];
            state.timeTypes[i] = FloorDecoder.TYPES[setup.timeTypeIds[timeIndex]];
            state.timeData[i] = state.timeTypes[i].prepare(context, mode, setup.timeParams[timeIndex]);
            state.floorTypes[i] = FloorFunction.TYPES[setup.floorTypeIds[floorIndex]];
            state.floorData[i] = state.floorTypes[i].createLookup(context, mode, setup.floorParams[floorIndex]);
            state.residueTypes[i] = ClassDecoder.TYPES[setup.residueTypeIds[residueIndex]];
            state.residueData[i] = state.residueTypes[i].prepare(context, mode, setup.residueParams[residueIndex]);
        }

        if (setup.setupFlag != 0)
        {
            int i1 = context.state;
        }
        state.channels = setup.channels;
        return state;
    }

    /**
     * Reads the layout fields in stream order. As soon as any value is out of range, it clears the
     * partly filled layout and returns null, and callers must treat null as a rejected layout.
     * Example: a first bit of 1 followed by 4 bits holding 3 gives 4 submaps, while a first bit of
     * 0 gives 1.
     */
    @Override
    Object parse(CodecSetup setup, BitReader reader)
    {
        BlockLayout layout = new BlockLayout(this);
        if (reader.readBits(1) != 0)
        {
            layout.submaps = reader.readBits(4) + 1;
        } else
        {
            layout.submaps = 1;
        }
        // With the coupling flag set, 8 bits plus one give 1 to 256 steps. Each step names two
        // distinct channels below setup.channels, each read with Ilog.bitCount(setup.channels)
        // bits.
        if (reader.readBits(1) != 0)
        {
            layout.couplingSteps = reader.readBits(8) + 1;
            for (int i = 0; i < layout.couplingSteps; i++)
            {
                int first = layout.couplingFirst[i] = reader.readBits(Ilog.bitCount(setup.channels));
                int second = layout.couplingSecond[i] = reader.readBits(Ilog.bitCount(setup.channels));
                if (first < 0 || second < 0 || first == second || first >= setup.channels || second >= setup.channels)
                {
                    layout.clear();
                    return null;
                }
            }

        }
        // These two bits must be zero; any other value rejects the layout.
        if (reader.readBits(2) > 0)
        {
            layout.clear();
            return null;
        }
        // A per-channel submap number is read only when there is more than one submap, and each
        // must be below the submap count.
        if (layout.submaps > 1)
        {
            for (int l = 0; l < setup.channels; l++)
            {
                layout.channelSubmap[l] = reader.readBits(4);
                if (layout.channelSubmap[l] >= layout.submaps)
                {
                    layout.clear();
                    return null;
                }
            }

        }
        // Each submap reads three 8-bit indices, each checked against the matching count in the
        // setup, so prepare can index the setup arrays with them directly.
        for (int submap = 0; submap < layout.submaps; submap++)
        {
            layout.timeIndex[submap] = reader.readBits(8);
            if (layout.timeIndex[submap] >= setup.timeCount)
            {
                layout.clear();
                return null;
            }
            layout.floorIndex[submap] = reader.readBits(8);
            if (layout.floorIndex[submap] >= setup.floorCount)
            {
                layout.clear();
                return null;
            }
            layout.residueIndex[submap] = reader.readBits(8);
            if (layout.residueIndex[submap] >= setup.residueCount)
            {
                layout.clear();
                return null;
            }
        }

        return layout;
    }

    /**
     * Scratch arrays reused across decode calls and replaced when a setup has more channels than
     * they hold. cache keeps each channel's floor result from decoding until rendering.
     */
    float coefficients[][] = null;
    int submapNonZero[] = null;
    int channelNonZero[] = null;
    Object cache[] = null;

    /**
     * Decodes one block into span.channelData, whose arrays must each hold at least blockSize
     * samples, and always returns 0. The block size comes from the setup by span.blockIndex. The
     * window comes from that index together with the previous and next window flags and the mode's
     * window index.
     */
    @Override
    synchronized int decode(SpanContext span, Object look)
    {
        DecodeContext context = span.context;
        CodecSetup setup = context.setup;
        BlockState state = (BlockState)look;
        BlockLayout layout = state.layout;
        Mode mode = state.mode;
        int blockSize = span.blockSize = setup.blockSizes[span.blockIndex];
        float window[] = context.windows[span.blockIndex][span.previousWindow][span.nextWindow][mode.windowIndex];
        if (coefficients == null || coefficients.length < setup.channels)
        {
            coefficients = new float[setup.channels][];
            channelNonZero = new int[setup.channels];
            submapNonZero = new int[setup.channels];
            cache = new Object[setup.channels];
        }
        for (int j = 0; j < setup.channels; j++)
        {
            float samples[] = span.channelData[j];
            int submap = layout.channelSubmap[j];
            // The floor decoder gets this channel's previous cache entry and returns the new one;
            // a null result marks the channel as having no data in this block.
            cache[j] = state.floorTypes[submap].decode(span, state.floorData[submap], cache[j]);
            if (cache[j] != null)
            {
                channelNonZero[j] = 1;
            } else
            {
                channelNonZero[j] = 0;
            }
            // The first half of each channel is cleared: a block of blockSize samples has
            // blockSize / 2 coefficients.
            for (int n = 0; n < blockSize / 2; n++)
            {
                samples[n] = 0.0F;
            }

        }

        // If either channel of a coupled pair has data, both are marked as having data, because
        // uncoupling below computes each of the two arrays from the other's values.
        for (int l = 0; l < layout.couplingSteps; l++)
        {
            if (channelNonZero[layout.couplingFirst[l]] != 0 || channelNonZero[layout.couplingSecond[l]] != 0)
            {
                channelNonZero[layout.couplingFirst[l]] = 1;
                channelNonZero[layout.couplingSecond[l]] = 1;
            }
        }

        // Channels of each submap are packed into coefficients in channel order, with
        // submapNonZero kept in parallel and count as their number.
        for (int submap = 0; submap < layout.submaps; submap++)
        {
            int count = 0;
            for (int channel = 0; channel < setup.channels; channel++)
            {
                if (layout.channelSubmap[channel] != submap)
                {
                    continue;
                }
                if (channelNonZero[channel] != 0)
                {
                    submapNonZero[count] = 1;
                } else
                {
                    submapNonZero[count] = 0;
                }
                coefficients[count++] = span.channelData[channel];
            }

            // The residue decoder sees only the first count entries.
            state.residueTypes[submap].decode(span, state.residueData[submap], coefficients, submapNonZero, count);
        }

        // Coupling steps are undone from last to first, the reverse of the order parse read them
        // in, working in place on the first blockSize / 2 values of each pair.
        for (int step = layout.couplingSteps - 1; step >= 0; step--)
        {
            float magnitudes[] = span.channelData[layout.couplingFirst[step]];
            float angles[] = span.channelData[layout.couplingSecond[step]];
            for (int n = 0; n < blockSize / 2; n++)
            {
                float magnitude = magnitudes[n];
                float angle = angles[n];
                // Sign-based uncoupling, e.g. magnitude = 3, angle = 1 leave the first at 3 and the
                // second at 2; magnitude = 3, angle = -1 give 2 and 3.
                if (magnitude > 0.0F)
                {
                    if (angle > 0.0F)
                    {
                        magnitudes[n] = magnitude;
                        angles[n] = magnitude - angle;
                    } else
                    {
                        angles[n] = magnitude;
                        magnitudes[n] = magnitude + angle;
                    }
                } else
                if (angle > 0.0F)
                {
                    // With magnitude not above zero the roles change: magnitude = -3, angle = 1
                    // give -3 and -2, and magnitude = -3, angle = -1 give -2 and -3.
                    magnitudes[n] = magnitude;
                    angles[n] = magnitude + angle;
                } else
                {
                    angles[n] = magnitude;
                    magnitudes[n] = magnitude - angle;
                }
            }

        }

        // Rendering runs after uncoupling, so each floor's render gets the channel's final residue
        // values along with the cache entry its decode produced.
        for (int channel = 0; channel < setup.channels; channel++)
        {
            float samples[] = span.channelData[channel];
            int submap = layout.channelSubmap[channel];
            state.floorTypes[submap].render(span, state.floorData[submap], cache[channel], samples);
        }

        // Each channel is transformed in place by the first transform stored for this block index.
        for (int channel = 0; channel < setup.channels; channel++)
        {
            float samples[] = span.channelData[channel];
            ((Mdct)context.transforms[span.blockIndex][0]).transform(samples, samples);
        }

        for (int channel = 0; channel < setup.channels; channel++)
        {
            float samples[] = span.channelData[channel];
            // Channels with data are windowed over all blockSize samples; silent channels are zeroed
            // so no earlier samples remain.
            if (channelNonZero[channel] != 0)
            {
                for (int n = 0; n < blockSize; n++)
                {
                    samples[n] *= window[n];
                }

            } else
            {
                for (int n = 0; n < blockSize; n++)
                {
                    samples[n] = 0.0F;
                }

            }
        }

        return 0;
    }
}
