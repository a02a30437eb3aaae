/*
 * Pattern handler whose matches are appended verbatim, with appendMatch final so subclasses cannot
 * change it.
 */
package unnamed;

import java.util.regex.Pattern;

class PatternHandler2 extends PatternHandler {
  public PatternHandler2(final Pattern escaped) {
    super(escaped);
  }

  @Override
  protected final void appendMatch(final String match, final Appender appender) {
    // pass the match through unchanged
    appender.append(match);
  }
}
