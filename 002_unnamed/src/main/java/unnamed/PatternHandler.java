package unnamed;

import java.util.regex.Pattern;

class PatternHandler extends RegexHandler {
  public PatternHandler(final Pattern pattern) {
    super(pattern);
  }

  @Override
  protected final void apply(final String s, final TextSink sink) {
    // write the string directly to the sink.
    sink.write(s);
  }
}
