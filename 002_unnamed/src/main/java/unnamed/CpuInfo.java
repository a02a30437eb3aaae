package unnamed;

/** The processor as the hardware report gives it: its vendor and its name. */
class CpuInfo {
	private static final String[][] VENDORS = { { "GenuineIntel", "Intel" }, { "Intel", "Intel" },
			{ "AuthenticAMD", "AMD" }, { "AMD", "AMD" } };

	private String vendor = "Unknown";
	private String name = "Unknown";

	/** The vendor that the text names, or the text itself when it names none that is known. */
	static String mapVendor(String s) {
		for (int i = 0; i < VENDORS.length; i++) {
			if (s.contains(VENDORS[i][0]))
				return VENDORS[i][1];
		}
		return s;
	}

	String getVendor() {
		return vendor;
	}

	void setVendor(String vendor) {
		this.vendor = vendor;
	}

	String getName() {
		return name;
	}

	void setName(String name) {
		this.name = name;
	}
}
