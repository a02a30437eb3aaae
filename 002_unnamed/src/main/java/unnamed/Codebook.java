package unnamed;

/**
 * A Vorbis codebook: the Huffman tree of its entries and, where it has a lookup table, the
 * vector of values each entry stands for.
 */
class Codebook {
    int dim;
    int entries;
    /** Child links of the tree's nodes, two a node: above 0 an inner node, below 0 entry -1 - link. */
    private int[] tree = new int[64];
    private boolean[] full = new boolean[32];
    private int nodes = 1;
    /** dim values an entry, or null for a scalar-only codebook. */
    float[] vectors;

    /** Reads a codebook from the setup header; null where it is malformed. */
    static Codebook parse(BitReader reader) {
        if (reader.readBits(24) != 0x564342) {
            return null;
        }
        Codebook book = new Codebook();
        book.dim = reader.readBits(16);
        book.entries = reader.readBits(24);
        if (book.dim < 1 || book.entries < 1) {
            return null;
        }
        int[] lengths = new int[book.entries];
        if (reader.readBits(1) != 0) {
            int length = reader.readBits(5) + 1;
            for (int entry = 0; entry < book.entries; length++) {
                int count = reader.readBits(BitUtil.bitsNeeded(book.entries - entry));
                if (count < 0 || entry + count > book.entries) {
                    return null;
                }
                for (int end = entry + count; entry < end; entry++) {
                    lengths[entry] = length;
                }
            }
        } else {
            boolean sparse = reader.readBits(1) != 0;
            for (int entry = 0; entry < book.entries; entry++) {
                if (!sparse || reader.readBits(1) == 1) {
                    lengths[entry] = reader.readBits(5) + 1;
                }
            }
        }
        for (int entry = 0; entry < book.entries; entry++) {
            if (lengths[entry] > 0 && !book.insert(0, 0, lengths[entry], entry)) {
                return null;
            }
        }
        int lookupType = reader.readBits(4);
        if (lookupType == 1 || lookupType == 2) {
            float minimum = unpackFloat(reader.readBits(32));
            float delta = unpackFloat(reader.readBits(32));
            int valueBits = reader.readBits(4) + 1;
            boolean sequence = reader.readBits(1) != 0;
            int count = lookupType == 1 ? lookup1Values(book.entries, book.dim) : book.entries * book.dim;
            int[] multiplicands = new int[count];
            for (int i = 0; i < count; i++) {
                multiplicands[i] = reader.readBits(valueBits);
            }
            book.vectors = new float[book.entries * book.dim];
            for (int entry = 0; entry < book.entries; entry++) {
                float last = 0;
                int divisor = 1;
                for (int i = 0; i < book.dim; i++) {
                    int offset = lookupType == 1 ? entry / divisor % count : entry * book.dim + i;
                    float value = multiplicands[offset] * delta + minimum + last;
                    book.vectors[entry * book.dim + i] = value;
                    if (sequence) {
                        last = value;
                    }
                    divisor *= count;
                }
            }
        } else if (lookupType != 0) {
            return null;
        }
        return reader.readBits(0) < 0 ? null : book;
    }

    /** The largest r with r to the power dim not above entries. */
    static int lookup1Values(int entries, int dim) {
        int r = (int) Math.floor(Math.pow(entries, 1.0 / dim));
        while (Math.pow(r + 1, dim) <= entries) {
            r++;
        }
        while (r > 0 && Math.pow(r, dim) > entries) {
            r--;
        }
        return r;
    }

    static float unpackFloat(int x) {
        int mantissa = x & 0x1fffff;
        int exponent = (x & 0x7fe00000) >>> 21;
        return (float) ((x < 0 ? -mantissa : mantissa) * Math.pow(2, exponent - 788));
    }

    /** Places entry as the leftmost free leaf at depth length below node, which is at depth. */
    private boolean insert(int node, int depth, int length, int entry) {
        if (full[node]) {
            return false;
        }
        for (int bit = 0; bit < 2; bit++) {
            int child = tree[2 * node + bit];
            if (depth + 1 == length) {
                if (child != 0) {
                    continue;
                }
                tree[2 * node + bit] = -1 - entry;
            } else {
                if (child < 0) {
                    continue;
                }
                if (child == 0) {
                    // newNode may replace the tree array, so it runs before the store.
                    child = newNode();
                    tree[2 * node + bit] = child;
                }
                if (!insert(child, depth + 1, length, entry)) {
                    continue;
                }
            }
            full[node] = isFull(tree[2 * node]) && isFull(tree[2 * node + 1]);
            return true;
        }
        return false;
    }

    private boolean isFull(int link) {
        return link < 0 || link > 0 && full[link];
    }

    private int newNode() {
        if (nodes == full.length) {
            tree = java.util.Arrays.copyOf(tree, tree.length * 2);
            full = java.util.Arrays.copyOf(full, full.length * 2);
        }
        return nodes++;
    }

    /** Reads one entry number; -1 at the end of the packet or on a code no entry has. */
    int decode(BitReader reader) {
        int node = 0;
        while (true) {
            int bit = reader.readBits(1);
            if (bit < 0) {
                return -1;
            }
            int link = tree[2 * node + bit];
            if (link <= 0) {
                return link == 0 ? -1 : -1 - link;
            }
            node = link;
        }
    }

    /** Reads one entry and writes the first n values of its vector at out[offset]; -1 on failure. */
    int decodeInto(float[] out, int offset, BitReader reader, int n) {
        int entry = decode(reader);
        if (entry < 0 || vectors == null) {
            return -1;
        }
        System.arraycopy(vectors, entry * dim, out, offset, n);
        return entry;
    }
}
