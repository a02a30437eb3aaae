package unnamed;

/**
 * A source of the values of a data file's cells.
 */
class ValueSource {
}
