/*
 * Holds a name and a value as two mutable strings, both null until set.
 */
package unnamed;

/**
 * The name and value of a MarkupElement.
 */
public class MarkupData {
	private String name;
	private String value;

	public MarkupData() {
	}

	/**
	 * Copies both strings from other, which must not be null.
	 */
	public MarkupData(MarkupData other) {
		name = other.name;
		value = other.value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
