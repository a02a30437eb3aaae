package unnamed;

/**
 * Writes one kind of state object and reads it back into an object from createState.
 */
abstract class BaseSerializer {
    /** The serializer this one was made with; may be null. */
    protected final BaseSerializer base;

    protected BaseSerializer(BaseSerializer base) {
        this.base = base;
    }

    public abstract Object createState();

    public abstract void write(Object state, DataOutput out);

    public abstract void read(Object state, DataInput in);
}
