package unnamed;

class ShapeState {
    int x;
    int y;
    int width;
    int height;
    int offset;
    int count;
    int[] vertices;
    final ShapeRenderer parent;

    ShapeState(final ShapeRenderer renderer) {
        this.parent = renderer;
        // The vertices array starts with room for 16 ints.
        vertices = new int[16];
    }
}
