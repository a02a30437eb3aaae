package unnamed;

import java.util.regex.Pattern;

/**
 * A rule for a form field: the whole text must match the pattern (or, for a must-not-match rule,
 * must not), else the message is shown.
 */
public class FieldRule {
	private final Pattern pattern;
	private final boolean mustMatch;
	private final String message;

	public FieldRule(String regex, boolean mustMatch, String message) {
		this.pattern = Pattern.compile(regex);
		this.mustMatch = mustMatch;
		this.message = message;
	}

	public Pattern getPattern() {
		return pattern;
	}

	public boolean mustMatch() {
		return mustMatch;
	}

	public String getMessage() {
		return message;
	}
}
