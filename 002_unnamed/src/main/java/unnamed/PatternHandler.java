package unnamed;

import java.util.regex.Pattern;

class PatternHandler extends RegexHandler {
  public PatternHandler(final Pattern p) {
    super(p);
  }

  @Override
  protected final void apply(final String s, final TextSink p) {
    // write the string directly to the sink.
    p.write(s);
  }
}
