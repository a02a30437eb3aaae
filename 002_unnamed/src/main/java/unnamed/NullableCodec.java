package unnamed;

/**
 * Writes a value or null with the value's codec: a presence bit, then the value.
 */
public class NullableCodec implements Command {
    private final Command value;

    public NullableCodec(Command value) {
        this.value = value;
    }

    public Object read(DataInput in) {
        return in.readBoolean() ? this.value.read(in) : null;
    }

    public void write(Object data, DataOutput out) {
        out.writeBoolean(data != null);
        if (data != null) {
            this.value.write(data, out);
        }
    }
}
