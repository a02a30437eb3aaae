package unnamed;

/** One audio packet being decoded: its reader, block size, window flags and channel buffers. */
class SpanContext {
    final DecodeContext context;
    BitReader reader;
    int blockIndex;
    int blockSize;
    int previousWindow;
    int nextWindow;
    float[][] channelData;

    SpanContext(DecodeContext context, int channels, int size) {
        this.context = context;
        channelData = new float[channels][size];
    }
}
