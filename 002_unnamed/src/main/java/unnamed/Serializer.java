package unnamed;

/**
 * Reads and writes one kind of settings object through a ConfigReader / ConfigWriter.
 */
public interface Serializer {
    String getName();

    Object read(ConfigReader reader);

    void write(Object data, ConfigWriter writer);
}
