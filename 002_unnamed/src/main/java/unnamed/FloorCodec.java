/*
 * Decodes a floor from a bit stream in stages that depend on each other. unpack reads a header
 * into a ShapeState, and createLookup builds a FloorLookup from it for a mode, including a
 * bin-to-map table. decode reads one packet's coefficient vector, which render turns into the
 * output curve through LspCurve.apply. decode returns null for an empty floor or a bad book, and
 * render then zeroes the output and returns 0 instead of 1.
 */
package unnamed;

class FloorCodec extends FloorFunction {
    @Override
    Object unpack(CodecSetup setup, BitReader reader) {
        ShapeState info = new ShapeState(this);
        info.order = reader.readBits(8);

        info.rate = reader.readBits(16);
        info.mapSize = reader.readBits(16);

        info.ampBits = reader.readBits(6);
        info.ampScale = reader.readBits(8);

        // Four bits plus one gives 1 to 16 books; a zero order, rate or map size rejects the whole
        // header with null.
        info.numBooks = reader.readBits(4) + 1;
        if(info.order < 1 || info.rate < 1 || info.mapSize < 1 || info.numBooks < 1)
            return null;

        // Each book entry is an 8-bit index into the setup's codebooks and must be below
        // codebookCount, or the header is rejected with null.
        for(int j = 0; j < info.numBooks; j++) {
            info.vertices[j] = reader.readBits(8);

            if(info.vertices[j] < 0 || 
                    info.vertices[j] >= setup.codebookCount)
                return null;
        }
        return info;
    }

    @Override
    Object createLookup(DecodeContext context, Mode mode, Object infoObject) {
        CodecSetup setup = context.setup;
        ShapeState info = (ShapeState) infoObject;
        FloorLookup look = new FloorLookup(this);

        look.order = info.order;
        // halfBlock is half the block size for the mode's block flag; it is the length of both
        // linearMap and render's output.
        look.halfBlock = setup.blockSizes[mode.blockFlag] / 2;
        look.mapSize = info.mapSize;

        look.info = info;
        look.lpc.init(look.mapSize, look.order);

        // scale makes the warped value at half the rate equal mapSize, so bin 0 maps to 0
        // (curve(0) is 0) and higher bins rise towards mapSize.
        float scale = look.mapSize / curve((float)(info.rate) / 2f);
        look.linearMap = new int[look.halfBlock];
        for(int j = 0; j < look.halfBlock; j++) {
            int mapped = (int) Math.floor(curve((float)(info.rate / 2.0 / look.halfBlock * j)) * scale);
            if(mapped >= look.mapSize)
                mapped = look.mapSize;

            look.linearMap[j] = mapped;
        }
        return look;
    }

    /**
     * An arctan-based warp of a frequency x; it is increasing for x ≥ 0, and curve(0) is 0.
     */
    static float curve(float x) {
        return (float) (13.1 * Math.atan(0.00074 * x) + 
                2.24 * Math.atan(x * x * 1.85e-08) + 
                0.0001 * x);    
    }

    @Override
    void release(Object infoObject) {}

    float[] cache = null;

    @Override
    Object decode(SpanContext span, Object lookObject, Object memo) {
        FloorLookup look = (FloorLookup) lookObject;
        ShapeState info = look.info;
        float[] coefficients = null;

        // A float[] memo is reused when it has room for order + 1 values and is zeroed first;
        // otherwise a new array is made.
        if(memo instanceof float[])
            coefficients = (float[]) memo;

        // A zero amplitude means an empty floor: decode returns null without reading a book
        // number.
        int rawAmp = span.reader.readBits(info.ampBits);

        if(rawAmp > 0) {
            // Example: ampBits 6 and raw 63 give 63 / 63 × ampScale = ampScale; raw 21 gives a
            // third of it.
            float amp = (float) rawAmp / ((1 << info.ampBits) - 1) * info.ampScale;
            // The book number uses just enough bits for numBooks; a number out of range falls
            // through to null.
            int bookNumber = span.reader.readBits(BitUtil.bitsNeeded(info.numBooks));

            if(bookNumber != -1 && bookNumber < info.numBooks) {
                Codebook book = span.context.setup.codebooks[info.vertices[bookNumber]];

                float last = 0.f;
                if(coefficients == null || coefficients.length < (look.order + 1)) {
                    coefficients = new float[look.order + 1];
                } else {
                    for(int i = 0; i < coefficients.length; i++) {
                        coefficients[i] = 0;
                    }
                }

                // Coefficients are filled in chunks of book.dim; a failed codebook read aborts
                // with null.
                for(int j = 0; j < look.order; j+= book.dim) {
                    if(book.decodeInto(coefficients, j, span.reader, book.dim) == -1)
                        return null;
                }

                // Each chunk is offset by the last value of the previous chunk: with dim 2, chunks
                // [1, 2] and [3, 4] become [1, 2] and [5, 6].
                for(int j = 0; j < look.order;) {
                    for(int l = 0; l < book.dim; l++, j++) {
                        coefficients[j] += last;
                    }
                    last = coefficients[j - 1];
                }

                // The amplitude rides in the extra last slot, where render reads it back.
                coefficients[look.order] = amp;
                return coefficients;
            }
        }

        return null;
    }

    @Override
    int render(SpanContext span, Object lookObject, Object floor, float[] out) {
        FloorLookup look = (FloorLookup) lookObject;
        ShapeState info = look.info;

        // A non-null floor is decode's coefficient array; returning 1 marks a non-empty output.
        if(floor != null) {
            float[] coefficients = (float[]) floor;
            float amp = coefficients[look.order];

            LspCurve.apply(out, look.linearMap, look.halfBlock, look.mapSize, coefficients, look.order, amp, info.ampScale);

            return(1);
        }

        // For an empty floor, only the first halfBlock entries of out are zeroed.
        for(int i = 0; i < look.halfBlock; i++)
            out[i] = 0;

        return(0);
    }
}
