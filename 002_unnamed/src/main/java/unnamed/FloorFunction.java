package unnamed;

/**
 * A Vorbis floor type: its configuration, prepared per mode, decodes one channel's floor from a
 * packet and multiplies the channel's spectrum by the curve.
 */
abstract class FloorFunction {
    /** Type 0 (line spectral pairs) and type 1 (piecewise lines). */
    static FloorFunction[] TYPES = { new FloorCodec(), new LineFloor() };

    abstract Object unpack(CodecSetup setup, BitReader reader);

    abstract Object createLookup(DecodeContext context, Mode mode, Object info);

    abstract void release(Object info);

    /** The channel's floor, or null where the channel is unused in this packet. */
    abstract Object decode(SpanContext span, Object look, Object memo);

    abstract int render(SpanContext span, Object look, Object floor, float[] out);
}
