package unnamed;

/**
 * A Serializer that writes nothing and reads null.
 */
public class EmptySerializer implements Serializer {
	public String getName() {
		return "empty";
	}

	public Object read(ConfigReader reader) {
		return null;
	}

	public void write(Object data, ConfigWriter writer) {
	}
}
