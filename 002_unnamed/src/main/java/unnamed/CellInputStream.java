package unnamed;

/**
 * The cells of a data file's record, in order.
 */
class CellInputStream {
}
