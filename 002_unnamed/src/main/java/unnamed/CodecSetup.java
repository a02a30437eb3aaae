/*
 * Reads a Vorbis stream's identification and setup headers into this object's fields, answering
 * false as soon as a field is outside what the decoder accepts. readSetup reads in the stream's
 * own order: codebooks, then time, floor, residue and mapping configurations, then modes.
 * Codebooks are filled before the floors, residues and mappings, and each of those parsers is
 * handed this setup. The type ids read from the stream index into FloorFunction.TYPES and
 * ClassDecoder.TYPES to choose the parser.
 */
package unnamed;

/**
 * A Vorbis stream's identification and setup headers: the time fields hold the (empty) time
 * configurations, the floor fields the floors and the residue fields the residues.
 */
class CodecSetup {
    int channels;
    int rate;
    int[] blockSizes = new int[2];
    Codebook[] codebooks;
    int codebookCount;
    int timeCount;
    int[] timeTypeIds;
    Object[] timeParams;
    int floorCount;
    int[] floorTypeIds;
    Object[] floorParams;
    int residueCount;
    int[] residueTypeIds;
    Object[] residueParams;
    BlockDecoder[] mappings;
    Object[] mappingParams;
    Mode[] modes;
    int setupFlag;

    /** Reads a header's packet type and the "vorbis" mark. */
    static boolean readHeaderStart(BitReader reader, int type) {
        // All six mark bytes are always read, even after a mismatch, because &= keeps evaluating,
        // so the reader always ends past the seven header bytes.
        boolean match = reader.readBits(8) == type;
        for (int i = 0; i < 6; i++) {
            match &= reader.readBits(8) == "vorbis".charAt(i);
        }
        return match;
    }

    /** The identification header; false where it is not one this decoder reads. */
    boolean readIdentification(BitReader reader) {
        // The 32-bit field after the mark is the Vorbis version, which must be 0.
        if (!readHeaderStart(reader, 1) || reader.readBits(32) != 0) {
            return false;
        }
        channels = reader.readBits(8);
        rate = reader.readBits(32);
        // The maximum, nominal and minimum bitrates are read only to skip them.
        reader.readBits(32);
        reader.readBits(32);
        reader.readBits(32);
        // Block sizes are stored as 4-bit exponents: a stored 8 gives 256 and 11 gives 2048.
        blockSizes[0] = 1 << reader.readBits(4);
        blockSizes[1] = 1 << reader.readBits(4);
        // The short block must be at least 64 and no larger than the long one, which may be at
        // most 8192, and the header must end with a framing bit of 1.
        return channels > 0 && rate > 0 && blockSizes[0] >= 64 && blockSizes[0] <= blockSizes[1]
                && blockSizes[1] <= 8192 && reader.readBits(1) == 1;
    }

    /** The setup header: codebooks, time, floor, residue and mapping configurations, modes. */
    boolean readSetup(BitReader reader) {
        if (!readHeaderStart(reader, 5)) {
            return false;
        }
        // Each count is stored minus one, so 8 bits give 1 to 256 codebooks and 6 bits give 1 to
        // 64 entries.
        codebookCount = reader.readBits(8) + 1;
        codebooks = new Codebook[codebookCount];
        for (int i = 0; i < codebookCount; i++) {
            if ((codebooks[i] = Codebook.parse(reader)) == null) {
                return false;
            }
        }
        timeCount = reader.readBits(6) + 1;
        timeTypeIds = new int[timeCount];
        timeParams = new Object[timeCount];
        for (int i = 0; i < timeCount; i++) {
            // Only time type 0 is accepted, and its params stay null.
            if ((timeTypeIds[i] = reader.readBits(16)) != 0) {
                return false;
            }
        }
        floorCount = reader.readBits(6) + 1;
        floorTypeIds = new int[floorCount];
        floorParams = new Object[floorCount];
        for (int i = 0; i < floorCount; i++) {
            floorTypeIds[i] = reader.readBits(16);
            // An out-of-range type id, or an unpack that returns null, rejects the whole header.
            if (floorTypeIds[i] < 0 || floorTypeIds[i] >= FloorFunction.TYPES.length
                    || (floorParams[i] = FloorFunction.TYPES[floorTypeIds[i]].unpack(this, reader)) == null) {
                return false;
            }
        }
        residueCount = reader.readBits(6) + 1;
        residueTypeIds = new int[residueCount];
        residueParams = new Object[residueCount];
        for (int i = 0; i < residueCount; i++) {
            residueTypeIds[i] = reader.readBits(16);
            if (residueTypeIds[i] < 0 || residueTypeIds[i] >= ClassDecoder.TYPES.length
                    || (residueParams[i] = ClassDecoder.TYPES[residueTypeIds[i]].parse(this, reader)) == null) {
                return false;
            }
        }
        int mappingCount = reader.readBits(6) + 1;
        mappings = new BlockDecoder[mappingCount];
        mappingParams = new Object[mappingCount];
        for (int i = 0; i < mappingCount; i++) {
            mappings[i] = new BlockDecoder();
            // The mapping type must be 0, and each mapping gets its own BlockDecoder to parse and
            // keep its configuration.
            if (reader.readBits(16) != 0 || (mappingParams[i] = mappings[i].parse(this, reader)) == null) {
                return false;
            }
        }
        modes = new Mode[reader.readBits(6) + 1];
        for (int i = 0; i < modes.length; i++) {
            Mode mode = modes[i] = new Mode();
            mode.blockFlag = reader.readBits(1);
            mode.windowIndex = reader.readBits(16);
            int transform = reader.readBits(16);
            mode.mapping = reader.readBits(8);
            // The window type and transform type must both be 0, and the mapping number must name
            // one of the mappings just read.
            if (mode.windowIndex != 0 || transform != 0 || mode.mapping < 0 || mode.mapping >= mappingCount) {
                return false;
            }
        }
        // The setup header must end with a framing bit of 1.
        return reader.readBits(1) == 1;
    }
}
