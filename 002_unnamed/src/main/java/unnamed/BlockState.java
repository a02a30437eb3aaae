package unnamed;

/** A mapping prepared for one mode: the types and lookups of its submaps. */
class BlockState {
    final BlockDecoder parent;
    BlockLayout layout;
    Mode mode;
    int channels;
    Object[] timeData;
    Object[] floorData;
    Object[] residueData;
    FloorDecoder[] timeTypes;
    FloorFunction[] floorTypes;
    ClassDecoder[] residueTypes;

    BlockState(BlockDecoder parent) {
        this.parent = parent;
    }
}
