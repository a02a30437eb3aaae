/*
 * Decodes and applies a Vorbis floor 1 curve. unpack reads the setup-time configuration into an
 * Info: the partition classes, their codebooks and the x positions. It also works out each point's
 * nearest earlier neighbours and the order of the points by x. createLookup hands that Info back
 * unchanged as the lookup. decode reads one packet's raw value per point, or null when the
 * channel's floor is unused. render turns those values into heights predicted from the neighbours,
 * draws straight lines between the used points and scales the spectrum through the dB table.
 */
package unnamed;

import java.util.Arrays;

/**
 * Vorbis floor type 1: a curve of straight lines between points on a dB scale, each point's
 * height coded as the difference from the line through its neighbours.
 */
class LineFloor extends FloorFunction {
    /**
     * Indexed by multiplier - 1, so multipliers 1 to 4 give ranges 256, 128, 86 and 64.
     */
    private static final int[] RANGES = { 256, 128, 86, 64 };
    private static final float[] INVERSE_DB = new float[256];

    static {
        // 256 steps of 140/256 dB up to 1.0.
        for (int i = 0; i < 256; i++) {
            // Index 255 gives 10^0 = 1.0, and each lower index divides by a further
            // 10^(140/256/20).
            INVERSE_DB[i] = (float) Math.pow(10, (i - 255) * 140.0 / 256 / 20);
        }
    }

    /** A floor 1 configuration. */
    static class Info {
        int[] partitionClasses;
        int[] classDimensions;
        int[] classSubclasses;
        int[] classMasterBooks;
        int[][] subclassBooks;
        int multiplier;
        int[] xList;
        /** Neighbour indices of each point, and the order of the points by x. */
        int[] low;
        int[] high;
        Integer[] sorted;
    }

    @Override
    Object unpack(CodecSetup vi, BitReader opb) {
        Info info = new Info();
        // Up to 31 partitions (5 bits), each naming a class 0..15; the class count is the highest
        // class number used plus one.
        info.partitionClasses = new int[opb.readBits(5)];
        int classes = 0;
        for (int i = 0; i < info.partitionClasses.length; i++) {
            info.partitionClasses[i] = opb.readBits(4);
            classes = Math.max(classes, info.partitionClasses[i] + 1);
        }
        info.classDimensions = new int[classes];
        info.classSubclasses = new int[classes];
        info.classMasterBooks = new int[classes];
        info.subclassBooks = new int[classes][];
        for (int i = 0; i < classes; i++) {
            info.classDimensions[i] = opb.readBits(3) + 1;
            info.classSubclasses[i] = opb.readBits(2);
            if (info.classSubclasses[i] != 0) {
                info.classMasterBooks[i] = opb.readBits(8);
                if (info.classMasterBooks[i] >= vi.codebookCount) {
                    // An out-of-range book index rejects the whole configuration with null.
                    return null;
                }
            }
            // A class with s subclass bits has 2^s books. A stored 0 becomes -1, which makes
            // decode give that point 0 without reading.
            info.subclassBooks[i] = new int[1 << info.classSubclasses[i]];
            for (int j = 0; j < info.subclassBooks[i].length; j++) {
                info.subclassBooks[i][j] = opb.readBits(8) - 1;
                if (info.subclassBooks[i][j] >= vi.codebookCount) {
                    return null;
                }
            }
        }
        info.multiplier = opb.readBits(2) + 1;
        int rangeBits = opb.readBits(4);
        // Points 0 and 1 are the curve's ends at x 0 and 1 << rangeBits, and each partition adds
        // its class's dimension count.
        int count = 2;
        for (int i = 0; i < info.partitionClasses.length; i++) {
            count += info.classDimensions[info.partitionClasses[i]];
        }
        final int[] x = info.xList = new int[count];
        x[1] = 1 << rangeBits;
        for (int i = 2; i < count; i++) {
            x[i] = opb.readBits(rangeBits);
        }
        info.low = new int[count];
        info.high = new int[count];
        info.sorted = new Integer[count];
        // For each point, low becomes the earlier point with the largest x below it and high the
        // earlier point with the smallest x above it; both start at point 0 (x 0). Example: for x
        // = {0, 128, 64, 32}, point 3 gets low 0 and high 2.
        for (int i = 0; i < count; i++) {
            info.sorted[i] = Integer.valueOf(i);
            for (int j = 0; j < i; j++) {
                if (x[j] < x[i] && x[j] > x[info.low[i]]) {
                    info.low[i] = j;
                }
                if (x[j] > x[i] && (x[j] < x[info.high[i]] || x[info.high[i]] <= x[i])) {
                    info.high[i] = j;
                }
            }
        }
        // Sorting the indices by x gives the order in which render joins points with lines.
        Arrays.sort(info.sorted, (a, b) -> x[a.intValue()] - x[b.intValue()]);
        return info;
    }

    @Override
    Object createLookup(DecodeContext vd, Mode vm, Object info) {
        return info;
    }

    @Override
    void release(Object info) {
    }

    /** The points' heights (int[]), or null where the channel is unused or the packet ends. */
    @Override
    Object decode(SpanContext vb, Object look, Object memo) {
        Info info = (Info) look;
        BitReader reader = vb.reader;
        Codebook[] books = vb.context.setup.codebooks;
        if (reader.readBits(1) != 1) {
            return null;
        }
        int range = RANGES[info.multiplier - 1];
        // The memo array is reused when its length matches, so the next decode with the same memo
        // overwrites the array returned here.
        int[] y = memo instanceof int[] && ((int[]) memo).length == info.xList.length ? (int[]) memo
                : new int[info.xList.length];
        y[0] = reader.readBits(Ilog.bitCount(range));
        y[1] = reader.readBits(Ilog.bitCount(range));
        int offset = 2;
        for (int i = 0; i < info.partitionClasses.length; i++) {
            int c = info.partitionClasses[i];
            int bits = info.classSubclasses[c];
            // The master book's value packs one subclass choice per point, bits bits each, low
            // bits first. With bits 2 and value 13, the first point uses subclass 1 and the next
            // uses subclass 3.
            int value = bits > 0 ? books[info.classMasterBooks[c]].decode(reader) : 0;
            for (int j = 0; j < info.classDimensions[c]; j++) {
                int book = info.subclassBooks[c][value & (1 << bits) - 1];
                value >>= bits;
                y[offset++] = book >= 0 ? books[book].decode(reader) : 0;
            }
        }
        // A negative zero-bit read counts as the packet having run out, and the partly filled
        // heights are dropped.
        return reader.readBits(0) < 0 ? null : y;
    }

    /** Multiplies out by the curve through the decoded points and returns 1; zeroes out and returns 0 without them. */
    @Override
    int render(SpanContext vb, Object look, Object floor, float[] out) {
        Info info = (Info) look;
        int n = vb.blockSize / 2;
        if (floor == null) {
            Arrays.fill(out, 0, n, 0f);
            return 0;
        }
        int[] y = (int[]) floor;
        int[] x = info.xList;
        int range = RANGES[info.multiplier - 1];
        int[] finalY = new int[x.length];
        boolean[] used = new boolean[x.length];
        finalY[0] = y[0];
        finalY[1] = y[1];
        used[0] = used[1] = true;
        for (int i = 2; i < x.length; i++) {
            int low = info.low[i];
            int high = info.high[i];
            // Each height is coded relative to the line through its two neighbours, which are
            // earlier points and so already final.
            int predicted = point(x[low], finalY[low], x[high], finalY[high], x[i]);
            int highRoom = range - predicted;
            int lowRoom = predicted;
            // Values below room alternate around the prediction: an odd v gives predicted -
            // (v+1)/2 and an even v gives predicted + v/2. Values at or above room use the side
            // that still has space. Example with range 256 and predicted 100: room is 200, v 5
            // gives 97, v 4 gives 102 and v 210 gives 210.
            int room = Math.min(highRoom, lowRoom) * 2;
            int value = y[i];
            // A zero value keeps the predicted height, but the point stays out of the curve unless
            // a later point marks it used as a neighbour.
            finalY[i] = predicted;
            if (value != 0) {
                used[low] = used[high] = used[i] = true;
                if (value >= room) {
                    finalY[i] = highRoom > lowRoom ? value - lowRoom + predicted : predicted - value + highRoom - 1;
                } else {
                    finalY[i] = (value & 1) != 0 ? predicted - (value + 1) / 2 : predicted + value / 2;
                }
            }
        }
        // Sized to at least x[1] because line writes up to one less than a point's x, which can be
        // past n.
        int[] curve = new int[Math.max(n, x[1])];
        int lx = 0;
        int ly = finalY[0] * info.multiplier;
        // k starts at 1 because the first point in x order is taken to be point 0, which already
        // sets lx and ly.
        for (int k = 1; k < x.length; k++) {
            int i = info.sorted[k].intValue();
            if (used[i]) {
                int hy = finalY[i] * info.multiplier;
                line(lx, ly, x[i], hy, curve);
                lx = x[i];
                ly = hy;
            }
        }
        // Past the last used point, the curve stays flat at that point's height.
        for (int i = lx; i < n; i++) {
            curve[i] = ly;
        }
        for (int i = 0; i < n; i++) {
            // Scaled heights can pass 255 (86 * 3 = 258), so they are clamped to the table's
            // range.
            out[i] *= INVERSE_DB[Math.max(0, Math.min(255, curve[i]))];
        }
        return 1;
    }

    private static int point(int x0, int y0, int x1, int y1, int x) {
        // Integer interpolation, truncated toward the start point: from (0, 10) to (128, 50), x 32
        // gives 10 + 40*32/128 = 20.
        int offset = Math.abs(y1 - y0) * (x - x0) / (x1 - x0);
        return y1 < y0 ? y0 - offset : y0 + offset;
    }

    /** Draws the line from (x0, y0) to just before x1 in integer steps. */
    private static void line(int x0, int y0, int x1, int y1, int[] v) {
        int dy = y1 - y0;
        int adx = x1 - x0;
        // Each step rises by base, and an error counter spreads the remainder ady over the steps.
        // Example from (0, 0) to (4, 10): base 2, sy 3 and ady 2 write 0, 2, 5, 7.
        int base = dy / adx;
        int sy = dy < 0 ? base - 1 : base + 1;
        int ady = Math.abs(dy) - Math.abs(base) * adx;
        int y = y0;
        int err = 0;
        v[x0] = y;
        for (int x = x0 + 1; x < x1; x++) {
            err += ady;
            if (err >= adx) {
                err -= adx;
                y += sy;
            } else {
                y += base;
            }
            v[x] = y;
        }
    }
}
