package unnamed;

/**
 * The time configuration placeholder of Vorbis I: type 0 is the only type and holds nothing.
 */
class FloorDecoder {
    static FloorDecoder[] TYPES = { new FloorDecoder() };

    Object prepare(DecodeContext context, Mode mode, Object params) {
        return null;
    }
}
