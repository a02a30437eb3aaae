package unnamed;

/**
 * What a data file is read with.
 */
class ReadContext {
}
