package unnamed;

/** A mapping prepared for one mode: the types and lookups of its submaps. */
class BlockState {
    final BlockDecoder parent;
    BlockLayout layout;
    Mode mode;
    int channels;
    Object[] floorData;
    Object[] residueData;
    Object[] classData;
    FloorDecoder[] floorTypes;
    FloorFunction[] residueTypes;
    ClassDecoder[] classTypes;

    BlockState(BlockDecoder parent) {
        this.parent = parent;
    }
}
