/*
 * Serializer that stores a list as one comma-joined string under the key "value" and splits it
 * back into a new ArrayList on read.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads and writes a list of names as one comma-separated value.
 */
public class PowerupType2 implements Serializer {
    public static final PowerupType2 DEFAULT = new PowerupType2();

    public String getName() {
        return "names";
    }

    public Object read(ConfigReader reader) {
        String text = reader.get("value", "").trim();
        // Blank or missing text gives an empty list instead of one empty entry; the split drops
        // spaces around commas, so " a , b " reads as [a, b].
        return text.length() == 0 ? new ArrayList() : new ArrayList(Arrays.asList(text.split("\\s*,\\s*")));
    }

    public void write(Object data, ConfigWriter writer) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < ((List) data).size(); i++) {
            text.append(i > 0 ? "," : "").append(((List) data).get(i));
        }
        writer.put("value", text.toString());
    }
}
