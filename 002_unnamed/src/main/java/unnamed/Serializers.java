package unnamed;

import java.util.UUID;

/**
 * Writes a value of one type without a type tag.
 */
public class Serializers {
    /** A UUID as two longs. */
    public static final Serializers UUID_SERIALIZER = new Serializers();

    public Object readValue(DataInput in) {
        return new UUID(in.readLong(), in.readLong());
    }

    public void writeValue(Object value, DataOutput out) {
        out.write(((UUID)value).getMostSignificantBits());
        out.write(((UUID)value).getLeastSignificantBits());
    }
}
