package unnamed;

/**
 * Writes the level-specific part of a LOAD packet.
 */
public interface PayloadWriter {
    void write(ByteCollector out);
}
