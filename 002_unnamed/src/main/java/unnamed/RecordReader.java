package unnamed;

/**
 * Reads the records of a data file.
 */
class RecordReader {
}
