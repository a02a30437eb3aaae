package unnamed;

/**
 * A value a command argument can take, and the label it is typed and shown as.
 */
public class Choice {
    private final Object value;
    private final String label;

    public Choice(Object value, String label) {
        this.value = value;
        this.label = label;
    }

    public Object getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
