/*
 * Parses dotted version text into an int array, compares versions part by part, and moves them
 * through the "version" key of a settings element via FORMAT. Parsing and toString use the same
 * dotted form, so a written version reads back equal.
 */
package unnamed;

/**
 * A resource/client version such as "1.0.12": numbers separated by dots, compared part by part.
 * UNKNOWN has no parts and is older than every other version.
 */
public class ConfigVersion {

    public static final ConfigVersion UNKNOWN = new ConfigVersion(new int[0]);

    /** Stores a version as the text of its "version" key. */
    public static final Serializer FORMAT = new Serializer() {
        public String getName() {
            return "ConfigVersion";
        }

        public Object read(ConfigReader reader) {
            // A missing key defaults to "unknown", which is not numeric and so parses to UNKNOWN,
            // the same text toString writes for it.
            return parse(reader.get("version", "unknown"));
        }

        public void write(Object data, ConfigWriter writer) {
            writer.put("version", data);
        }
    };

    private final int[] parts;

    private ConfigVersion(int[] parts) {
        this.parts = parts;
    }

    /**
     * Text that is not dotted numbers gives UNKNOWN.
     */
    public static ConfigVersion parse(String text) {
        if (text == null) {
            return UNKNOWN;
        }
        String[] fields = text.trim().split("\\.");
        int[] parts = new int[fields.length];
        try {
            for (int i = 0; i < fields.length; i++) {
                // Any field that is not an int, such as the one between the two adjacent dots in
                // "1..2", makes the whole text UNKNOWN.
                parts[i] = Integer.parseInt(fields[i]);
            }
        } catch (NumberFormatException e) {
            return UNKNOWN;
        }
        return new ConfigVersion(parts);
    }

    public boolean isOlderThan(ConfigVersion other) {
        for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
            // A missing part counts as -1, below any part of 0 or more: comparing 1.0 with 1.0.0
            // reaches index 2 with -1 against 0, so 1.0 is older.
            int a = i < parts.length ? parts[i] : -1;
            int b = i < other.parts.length ? other.parts[i] : -1;
            if (a != b) {
                return a < b;
            }
        }
        // All parts are equal, so neither version is older.
        return false;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConfigVersion && java.util.Arrays.equals(parts, ((ConfigVersion) o).parts);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(parts);
    }

    @Override
    public String toString() {
        if (parts.length == 0) {
            return "unknown";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            sb.append(i == 0 ? "" : ".").append(parts[i]);
        }
        return sb.toString();
    }
}
