package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The flag images of countries by their code, loaded once each from images/flags/. A missing
 * image is a blank placeholder.
 */
public class CountryFlags {

	private final Map flags = new HashMap();

	public synchronized Texture getFlag(String country) {
		Texture flag = (Texture) flags.get(country);
		if (flag == null) {
			flag = Texture.load("images/flags/" + country.toLowerCase() + ".png");
			flags.put(country, flag);
		}
		return flag;
	}
}
