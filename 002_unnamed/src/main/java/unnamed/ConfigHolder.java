package unnamed;

/**
 * A server configuration being edited by the configurator; its panels attach to it
 * (ComponentSlot) and read and write its value.
 */
public class ConfigHolder {
    private Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
