package unnamed;

/**
 * A Vorbis mapping type: parses its configuration from the setup header, prepares it for a mode
 * and decodes the audio blocks of that mode.
 */
abstract class CodecBase {
    abstract Object parse(CodecSetup setup, BitReader reader);

    abstract Object prepare(DecodeContext context, Mode mode, Object params);

    abstract int decode(SpanContext span, Object state);

    abstract void release(Object obj);
}
