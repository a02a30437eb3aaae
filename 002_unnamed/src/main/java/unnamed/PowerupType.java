package unnamed;

/**
 * Which team a power-up spawner serves: NONE serves anyone, TEAM_1 and TEAM_2 the round's first
 * and second team. As a Serializer, a constant reads and writes the value as its name.
 */
public enum PowerupType implements Serializer {
    NONE, TEAM_1, TEAM_2;

    /** The name of the default value. */
    public static String defaultName() {
        return NONE.name().toLowerCase();
    }

    public String getName() {
        return "team";
    }

    public Object read(ConfigReader reader) {
        return valueOf(reader.get("value", NONE.name()).trim());
    }

    public void write(Object data, ConfigWriter writer) {
        writer.put("value", ((PowerupType) data).name());
    }
}
