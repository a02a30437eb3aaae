package unnamed;

/**
 * Gives the value of a cell missing from a data file, read either as a value source or as a
 * record, and resets what it keeps between files.
 */
abstract class ValueHandler {
    abstract Object defaultValue(ValueSource source, ReadContext context);

    abstract Object defaultValue(RecordReader reader, CellInputStream cells, Object record);

    abstract void reset(Object state);
}
