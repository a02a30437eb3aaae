package unnamed;

import java.util.Set;
import java.util.TreeSet;

/**
 * The ids of the unlocked items the player has already looked at, as kept in the profile
 * (config/login.xml): "1,4,7". Adding one gives a new palette.
 */
public class ImmutablePalette {
	private final Set ids = new TreeSet();

	public ImmutablePalette(String text) {
		String[] parts = text == null ? new String[0] : text.split(",");
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].trim().length() > 0)
				ids.add(Integer.valueOf(parts[i].trim()));
		}
	}

	public boolean contains(int id) {
		return ids.contains(Integer.valueOf(id));
	}

	public ImmutablePalette with(int id) {
		ImmutablePalette p = new ImmutablePalette(toString());
		p.ids.add(Integer.valueOf(id));
		return p;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Object id : ids)
			sb.append(sb.length() > 0 ? "," : "").append(id);
		return sb.toString();
	}
}
