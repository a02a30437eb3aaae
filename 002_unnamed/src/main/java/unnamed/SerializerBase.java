package unnamed;

/**
 * A Serializer of one kind of level object, stored under its name.
 */
public abstract class SerializerBase implements Serializer {
    private final String name;
    protected final Context context;

    public SerializerBase(String name, Context context) {
        this.name = name;
        this.context = context;
    }

    public String getName() {
        return name;
    }
}
