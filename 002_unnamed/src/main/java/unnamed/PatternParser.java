package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads one fact of the hardware from a line of a system file: a line that the pattern matches
 * gives its first group to applyValue.
 */
abstract class PatternParser {
	private final Pattern pattern;

	PatternParser(Pattern pattern) {
		this.pattern = pattern;
	}

	/** True when the line matched. */
	boolean parse(String line, CpuInfo info) {
		Matcher m = pattern.matcher(line);
		if (!m.matches())
			return false;
		applyValue(m.group(1).trim(), info);
		return true;
	}

	protected abstract void applyValue(String s, CpuInfo info);
}
