/*
 * A 128-bit id held as two longs, with value equality, a hash that folds both halves together, and
 * a hex text form; CODEC writes it, or null, as a presence flag followed by the two halves.
 */
package unnamed;

/**
 * A 128-bit id, e.g. of a game server.
 */
public class Guid {
    /** A Guid or null: a presence bit, then two longs. */
    public static final Command CODEC = new Command() {
        public Object read(DataInput in) {
            // Java evaluates arguments left to right, so the first long read becomes high and the
            // second low, the same order write uses.
            return in.readBoolean() ? new Guid(in.readLong(), in.readLong()) : null;
        }

        public void write(Object value, DataOutput out) {
            out.writeBoolean(value != null);
            if (value != null) {
                out.write(((Guid)value).high);
                out.write(((Guid)value).low);
            }
        }
    };

    private final long high;
    private final long low;

    public Guid(long high, long low) {
        this.high = high;
        this.low = low;
    }

    public boolean equals(Object other) {
        return other instanceof Guid && ((Guid)other).high == this.high && ((Guid)other).low == this.low;
    }

    public int hashCode() {
        // Shifts bind tighter than ^, so this is high ^ (high >>> 32) ^ low ^ (low >>> 32): the
        // upper halves fold onto the lower ones before the cast keeps the low 32 bits.
        return (int)(this.high ^ this.high >>> 32 ^ this.low ^ this.low >>> 32);
    }

    public String toString() {
        // Neither half is zero-padded, e.g. Guid(255, 16) gives "ff-10"; a negative half prints as
        // its unsigned hex.
        return Long.toHexString(this.high) + "-" + Long.toHexString(this.low);
    }
}
