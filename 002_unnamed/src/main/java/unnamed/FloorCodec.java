package unnamed;

class FloorCodec extends FloorFunction {
    @Override
    Object unpack(CodecSetup vi, BitReader opb) {
        ShapeState info = new ShapeState(this);
        // Header widths: order 8 bits, rate and map size 16 each, amp bits 6, amp scale 8, book
        // count 4 bits plus one (1 to 16).
        info.order = opb.readBits(8);

        info.rate = opb.readBits(16);
        info.mapSize = opb.readBits(16);

        info.ampBits = opb.readBits(6);
        info.ampScale = opb.readBits(8);

        info.numBooks = opb.readBits(4) + 1;
        // A zero order, rate or map size rejects the header with null.
        if(info.order < 1 || info.rate < 1 || info.mapSize < 1 || info.numBooks < 1)
            return null;

        for(int j = 0; j < info.numBooks; j++) {
            // Each book index must name an existing codebook, or the header is rejected.
            info.vertices[j] = opb.readBits(8);

            if(info.vertices[j] < 0 || 
                    info.vertices[j] >= vi.codebookCount)
                return null;
        }
        return info;
    }

    @Override
    Object createLookup(DecodeContext vd, Mode vm, Object infoObject) {
        CodecSetup vi = vd.setup;
        ShapeState info = (ShapeState) infoObject;
        FloorLookup look = new FloorLookup(this);

        look.order = info.order;
        // Half the block size for this mode's block flag.
        look.halfBlock = vi.blockSizes[vm.blockFlag] / 2;
        look.mapSize = info.mapSize;

        look.info = info;
        look.lpc.init(look.mapSize, look.order);

        // Scales so that half the rate maps to mapSize; bin j maps the frequency
        // rate/2/halfBlock*j through the same curve.
        float lscale = look.mapSize / curve((float)(info.rate) / 2f);
        look.linearMap = new int[look.halfBlock];
        for(int j = 0; j < look.halfBlock; j++) {
            int di = (int) Math.floor(curve((float)(info.rate / 2.0 / look.halfBlock * j)) * lscale);
            // Clamped to mapSize, so the highest entry may equal mapSize.
            if(di >= look.mapSize)
                di = look.mapSize;

            look.linearMap[j] = di;
        }
        return look;
    }

    static float curve(float x) {
        return (float) (13.1 * Math.atan(0.00074 * x) + 
                2.24 * Math.atan(x * x * 1.85e-08) + 
                0.0001 * x);    
    }

    @Override
    void release(Object infoObject) {}

    float[] cache = null;

    @Override
    Object decode(SpanContext vb, Object lookObject, Object memo) {
        FloorLookup look = (FloorLookup) lookObject;
        ShapeState info = look.info;
        float[] fit_value = (float[]) null;

        // A float[] left from an earlier frame is reused when it is long enough.
        if(memo instanceof float[])
            fit_value = (float[]) memo;

        int ampraw = vb.reader.readBits(info.ampBits);

        // A zero amplitude means no curve this block: null is returned and render writes silence.
        if(ampraw > 0) {
            // With 6 amp bits a raw 63 gives the full ampScale and a raw 21 gives a third of it.
            float amp = (float) ampraw / ((1 << info.ampBits) - 1) * info.ampScale;
            int booknum = vb.reader.readBits(BitUtil.bitsNeeded(info.numBooks));

            // A book number outside the header's count yields null.
            if(booknum != -1 && booknum < info.numBooks) {
                Codebook book = vb.context.setup.codebooks[info.vertices[booknum]];

                float last = 0.f;
                if(fit_value == null || fit_value.length < (look.order + 1)) {
                    fit_value = new float[look.order + 1];
                } else {
                    for(int i = 0; i < fit_value.length; i++) {
                        fit_value[i] = 0;
                    }
                }

                // Reads order values in chunks of book.dim; a -1 from the codebook aborts the
                // block.
                for(int j = 0; j < look.order; j+= book.dim) {
                    if(book.decodeInto(fit_value, j, vb.reader, book.dim) == -1)
                        return null;
                }

                // Each chunk is offset by the last value of the chunk before; with dim 2,
                // [1,2,3,4] becomes [1,2,5,6].
                for(int j = 0; j < look.order;) {
                    for(int l = 0; l < book.dim; l++, j++) {
                        fit_value[j] += last;
                    }
                    last = fit_value[j - 1];
                }

                // The amplitude rides in the slot after the coefficients, where render reads it
                // back.
                fit_value[look.order] = amp;
                return fit_value;
            }
        }

        return null;
    }

    /**
     * Returns 1 after drawing the curve into out, or 0 after zeroing the first halfBlock values.
     */
    @Override
    int render(SpanContext vb, Object memo, Object in, float[] out) {
        FloorLookup look = (FloorLookup) memo;
        ShapeState info = look.info;

        if(in != null) {
            float[] fit_value = (float[]) in;
            float amp = fit_value[look.order];

            LspCurve.apply(out, look.linearMap, look.halfBlock, look.mapSize, fit_value, look.order, amp, info.ampScale);

            return(1);
        }

        for(int i = 0; i < look.halfBlock; i++)
            out[i] = 0;

        return(0);
    }
}
