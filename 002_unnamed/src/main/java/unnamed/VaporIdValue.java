package unnamed;

import java.util.UUID;

/**
 * An account id with the tagged name of its player.
 */
public class VaporIdValue {
	private final UUID id;
	private final String name;

	public VaporIdValue(UUID id, String name) {
		this.id = id;
		this.name = name;
	}

	public UUID getId() {
		return id;
	}

	public String toString() {
		return name;
	}
}
