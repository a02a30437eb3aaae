/*
 * Mutable fields for a FloorFunction, such as order, rate and mapSize; vertices starts with 16
 * entries.
 */
package unnamed;

class ShapeState {
    int order;
    int rate;
    int mapSize;
    int ampBits;
    int ampScale;
    int numBooks;
    int[] vertices;
    final FloorFunction parent;

    ShapeState(final FloorFunction floor) {
        this.parent = floor;
        vertices = new int[16];
    }
}
