package unnamed;

/** A floor 0 configuration prepared for one block size. */
class FloorLookup {
    final FloorCodec parent;
    int order;
    int halfBlock;
    int mapSize;
    int[] linearMap;
    ShapeState info;
    LspCurve lpc = new LspCurve();

    FloorLookup(FloorCodec parent) {
        this.parent = parent;
    }
}
