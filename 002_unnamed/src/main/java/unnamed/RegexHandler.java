package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A TextFilter by pattern: the text between matches goes through apply, each match through
 * appendMatch, which masks it (one '*' a character) unless a subclass does otherwise.
 */
public abstract class RegexHandler implements TextFilter {
	protected final Pattern pattern;

	protected RegexHandler(Pattern pattern) {
		this.pattern = pattern;
	}

	public String apply(String text) {
		final StringBuilder out = new StringBuilder();
		class Out implements TextSink, Appender {
			public void write(String s) {
				out.append(s);
			}

			public void append(String s) {
				out.append(s);
			}
		}
		Out sink = new Out();
		Matcher m = pattern.matcher(text);
		int last = 0;
		while (m.find()) {
			apply(text.substring(last, m.start()), sink);
			appendMatch(m.group(), sink);
			last = m.end();
		}
		apply(text.substring(last), sink);
		return out.toString();
	}

	protected abstract void apply(String s, TextSink sink);

	protected void appendMatch(String match, Appender appender) {
		StringBuilder mask = new StringBuilder();
		for (int i = 0; i < match.length(); i++)
			mask.append('*');
		appender.append(mask.toString());
	}

	/**
	 * A match in a chat message may change the message; true when it did.
	 */
	public boolean appendMatch(String text, ChatMessage message) {
		return false;
	}
}
