/*
 * parse reads a configuration from the bitstream, and prepare passes it through unchanged as the
 * look that decode receives. Types 0 and 1 decode each channel's vector directly. Type 2 decodes
 * every channel as a single vector of n times count values, then splits it back out by channel. In
 * both paths, decodeVectors reads classifications in pass 0 and the partition vectors in each of
 * the eight passes.
 */
package unnamed;

/**
 * A Vorbis residue type (0, 1 or 2): reads the spectral residue of a submap's channels, partition
 * by partition, in eight passes of codebook vectors.
 */
class ClassDecoder {
    /**
     * There is one shared instance per residue type, indexed by type number.
     */
    static ClassDecoder[] TYPES = { new ClassDecoder(0), new ClassDecoder(1), new ClassDecoder(2) };

    private final int type;

    ClassDecoder(int type) {
        this.type = type;
    }

    /** A residue configuration: range, partition size, classification book and the books of each pass. */
    static class Params {
        int begin;
        int end;
        int partitionSize;
        int classifications;
        int classBook;
        int[][] books;
    }

    /** Null where the configuration names a codebook that is not there. */
    Object parse(CodecSetup setup, BitReader reader) {
        Params params = new Params();
        params.begin = reader.readBits(24);
        params.end = reader.readBits(24);
        // The size is stored minus one, so a stored 0 means partitions of 1.
        params.partitionSize = reader.readBits(24) + 1;
        params.classifications = reader.readBits(6) + 1;
        params.classBook = reader.readBits(8);
        if (params.classBook < 0 || params.classBook >= setup.codebookCount) {
            return null;
        }
        int[] cascade = new int[params.classifications];
        for (int i = 0; i < cascade.length; i++) {
            // The low 3 bits come first; a set flag adds 5 high bits. For bits 101, flag 1 and
            // 00001, the cascade is 13, so passes 0, 2 and 3 have books.
            cascade[i] = reader.readBits(3);
            if (reader.readBits(1) == 1) {
                cascade[i] |= reader.readBits(5) << 3;
            }
        }
        params.books = new int[params.classifications][8];
        for (int i = 0; i < cascade.length; i++) {
            for (int pass = 0; pass < 8; pass++) {
                // -1 marks a pass with no book for this classification; decodeVectors skips it.
                params.books[i][pass] = (cascade[i] & 1 << pass) != 0 ? reader.readBits(8) : -1;
                if (params.books[i][pass] >= setup.codebookCount) {
                    return null;
                }
            }
        }
        return params;
    }

    Object prepare(DecodeContext context, Mode mode, Object params) {
        return params;
    }

    /** Adds the residue to the first count vectors; a channel whose nonZero entry is 0 is left out. */
    void decode(SpanContext span, Object look, float[][] vectors, int[] nonZero, int count) {
        Params params = (Params) look;
        int n = span.blockSize / 2;
        if (type != 2) {
            decodeVectors(span, params, vectors, nonZero, count, n);
            return;
        }
        boolean any = false;
        for (int j = 0; j < count; j++) {
            // For type 2, nothing is read unless at least one channel is nonzero.
            any |= nonZero[j] != 0;
        }
        if (!any) {
            return;
        }
        float[][] interleaved = { new float[n * count] };
        // The single interleaved vector is decoded as one channel, with begin and end clamped to n
        // * count.
        decodeVectors(span, params, interleaved, new int[] { 1 }, 1, n * count);
        for (int i = 0; i < n * count; i++) {
            // Index i goes to channel i % count, position i / count. With 2 channels, i = 5 adds
            // to channel 1, position 2.
            vectors[i % count][i / count] += interleaved[0][i];
        }
    }

    private void decodeVectors(SpanContext span, Params params, float[][] vectors, int[] nonZero, int count, int n) {
        Codebook[] books = span.context.setup.codebooks;
        BitReader reader = span.reader;
        int begin = Math.min(params.begin, n);
        int end = Math.min(params.end, n);
        // Integer division drops a trailing partial partition: begin 0, end 100 and size 32 give 3
        // partitions.
        int partitions = (end - begin) / params.partitionSize;
        int perWord = books[params.classBook].dim;
        // The extra perWord slots leave room for the last classification word, which can fill
        // entries past the final partition.
        int[][] classes = new int[count][partitions + perWord];
        for (int pass = 0; pass < 8; pass++) {
            for (int partition = 0; partition < partitions;) {
                // Classifications are read only in pass 0, one word per channel for each group of
                // perWord partitions. Later passes reuse them.
                if (pass == 0) {
                    for (int j = 0; j < count; j++) {
                        if (nonZero[j] == 0) {
                            continue;
                        }
                        int word = books[params.classBook].decode(reader);
                        if (word < 0) {
                            // A failed decode ends the whole residue and leaves in place whatever
                            // was already added.
                            return;
                        }
                        // The word is read as base-classifications digits, most significant first.
                        // With 4 classifications and perWord 2, word 9 gives classes 2 then 1.
                        for (int i = perWord - 1; i >= 0; i--) {
                            classes[j][partition + i] = word % params.classifications;
                            word /= params.classifications;
                        }
                    }
                }
                // This loop advances partition itself, which is why the enclosing loop has no
                // increment.
                for (int i = 0; i < perWord && partition < partitions; i++, partition++) {
                    for (int j = 0; j < count; j++) {
                        int book = params.books[classes[j][partition]][pass];
                        if (nonZero[j] != 0 && book >= 0 && !readPartition(books[book], reader, vectors[j],
                                begin + partition * params.partitionSize, params.partitionSize)) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /** Adds one partition's vectors: interleaved over the partition for type 0, in turn otherwise. */
    private boolean readPartition(Codebook book, BitReader reader, float[] out, int offset, int size) {
        float[] values = new float[book.dim];
        int step = size / book.dim;
        for (int i = 0; i < size; i += book.dim) {
            if (book.decodeInto(values, 0, reader, book.dim) < 0) {
                return false;
            }
            for (int j = 0; j < book.dim; j++) {
                // Type 0 spreads a vector across the partition: with size 8 and dim 2, step is 4,
                // so i = 0 fills offsets 0 and 4 and i = 2 fills 1 and 5. Other types fill
                // consecutive slots.
                out[type == 0 ? offset + i / book.dim + j * step : offset + i + j] += values[j];
            }
        }
        return true;
    }
}
