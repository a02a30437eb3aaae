package unnamed;

/**
 * Writes one kind of value to a DataOutput and reads it back from a DataInput.
 */
public interface Command {
    Object read(DataInput input);

    void write(Object value, DataOutput output);
}
