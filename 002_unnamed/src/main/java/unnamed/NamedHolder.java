package unnamed;

/**
 * The name a client logs into a chat server with.
 */
public class NamedHolder {
    public static final Command codec = new Command() {
        public Object read(DataInput in) {
            return new NamedHolder((String)StringCodecs.STRING.read(in));
        }

        public void write(Object value, DataOutput out) {
            StringCodecs.STRING.write(((NamedHolder)value).name, out);
        }
    };

    private final String name;

    public NamedHolder(String name) {
        this.name = name;
    }
}
