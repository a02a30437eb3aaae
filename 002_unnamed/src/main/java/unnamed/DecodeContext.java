package unnamed;

/**
 * Decodes a Vorbis stream's audio packets with its setup: windows and transforms of both block
 * sizes, the mappings prepared for each mode, and the overlap of each block with the one before.
 */
class DecodeContext {
    final CodecSetup setup;
    int state;
    /** By block size, previous and next window flag, window type. */
    float[][][][][] windows = new float[2][2][2][1][];
    Object[][] transforms = new Object[2][1];
    private final Object[] modeStates;
    private SpanContext current;
    private SpanContext previous;
    /** The samples of the last packet, per channel. */
    final float[][] pcm;

    DecodeContext(CodecSetup setup) {
        this.setup = setup;
        for (int b = 0; b < 2; b++) {
            transforms[b][0] = new Mdct(setup.blockSizes[b]);
            for (int p = 0; p < 2; p++) {
                for (int q = 0; q < 2; q++) {
                    windows[b][p][q][0] = window(setup.blockSizes[b], b == 0 || p == 1 ? setup.blockSizes[b]
                            : setup.blockSizes[0], b == 0 || q == 1 ? setup.blockSizes[b] : setup.blockSizes[0]);
                }
            }
        }
        modeStates = new Object[setup.modes.length];
        for (int i = 0; i < modeStates.length; i++) {
            Mode mode = setup.modes[i];
            modeStates[i] = setup.mappings[mode.mapping].prepare(this, mode, setup.mappingParams[mode.mapping]);
        }
        current = new SpanContext(this, setup.channels, setup.blockSizes[1]);
        previous = new SpanContext(this, setup.channels, setup.blockSizes[1]);
        pcm = new float[setup.channels][setup.blockSizes[1]];
    }

    /** The window of a block of n samples whose slopes span left and right samples. */
    private static float[] window(int n, int left, int right) {
        float[] w = new float[n];
        int leftStart = n / 4 - left / 4;
        int rightStart = n * 3 / 4 - right / 4;
        for (int i = 0; i < n; i++) {
            double x;
            if (i < leftStart) {
                x = 0;
            } else if (i < leftStart + left / 2) {
                x = (i - leftStart + 0.5) / (left / 2) * Math.PI / 2;
            } else if (i < rightStart) {
                x = Math.PI / 2;
            } else if (i < rightStart + right / 2) {
                x = (i - rightStart + 0.5) / (right / 2) * Math.PI / 2 + Math.PI / 2;
            } else {
                x = Math.PI;
            }
            double s = Math.sin(x);
            w[i] = (float) Math.sin(Math.PI / 2 * s * s);
        }
        return w;
    }

    /**
     * Decodes one audio packet and returns how many samples per channel it completes in pcm:
     * from the middle of the block before to the middle of this one (none for the first block,
     * or where the packet is no audio packet).
     */
    int decode(BitReader reader) {
        if (reader.readBits(1) != 0) {
            return 0;
        }
        int modeNumber = reader.readBits(Ilog.bitCount(setup.modes.length));
        if (modeNumber < 0 || modeNumber >= setup.modes.length) {
            return 0;
        }
        Mode mode = setup.modes[modeNumber];
        SpanContext span = current;
        span.reader = reader;
        span.blockIndex = mode.blockFlag;
        span.previousWindow = mode.blockFlag == 1 ? reader.readBits(1) : 0;
        span.nextWindow = mode.blockFlag == 1 ? reader.readBits(1) : 0;
        if (span.previousWindow < 0 || span.nextWindow < 0) {
            return 0;
        }
        setup.mappings[mode.mapping].decode(span, modeStates[modeNumber]);
        int count = 0;
        if (previous.blockSize > 0) {
            int n = span.blockSize;
            int last = previous.blockSize;
            int start = n / 4 - last / 4;
            for (int c = 0; c < setup.channels; c++) {
                float[] before = previous.channelData[c];
                float[] now = span.channelData[c];
                for (int x = start; x < n / 2; x++) {
                    int i = x + last * 3 / 4 - n / 4;
                    pcm[c][x - start] = (x >= 0 ? now[x] : 0) + (i < last ? before[i] : 0);
                }
            }
            count = n / 2 - start;
        }
        current = previous;
        previous = span;
        return count;
    }
}
