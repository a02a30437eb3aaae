/*
 * Holds one mapping's submap count, channel coupling steps and per-channel and per-submap lookup
 * indices, filled in by BlockDecoder's parser.
 */
package unnamed;

/** A mapping's configuration as BlockDecoder parses it. */
class BlockLayout {
    final BlockDecoder parent;
    int submaps;
    int couplingSteps;
    int[] couplingFirst = new int[256];
    int[] couplingSecond = new int[256];
    int[] channelSubmap = new int[256];
    int[] timeIndex = new int[16];
    int[] floorIndex = new int[16];
    int[] residueIndex = new int[16];

    BlockLayout(BlockDecoder parent) {
        this.parent = parent;
    }

    /**
     * Only the counts are reset, so array entries past them keep stale values.
     */
    void clear() {
        submaps = 0;
        couplingSteps = 0;
    }
}
