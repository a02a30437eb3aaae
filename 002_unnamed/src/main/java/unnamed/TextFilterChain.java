/*
 * Filters text in place: applyFilters runs each TextFilter in list order on the previous result,
 * but only when filtering is enabled. filter and filterBuilder then strip colour codes; filterText
 * doesn't.
 */
package unnamed;

public class TextFilterChain implements StringFilter {
    private FilterList filters;
    private ChatSettings settings;

    public TextFilterChain(ChatSettings settings, FilterList filters) {
        this.settings = settings;
        this.filters = filters;
    }

    @Override
    public String filter(String s) {
        return filterBuilder(new StringBuilder(s)).toString();
    }

    public String filterText(String s) {
        return applyFilters(new StringBuilder(s)).toString();
    }

    public StringBuilder filterBuilder(StringBuilder s) {
        applyFilters(s);
        ColorCode.strip(s);

        return s;
    }

    public StringBuilder applyFilters(StringBuilder s) {
        if(settings.isFilterEnabled()) {
            for(int i = 0; i < filters.getFilters().size(); i++) {
                String filtered = ((TextFilter) filters.getFilters().get(i)).apply(s.toString());
                // The same builder is cleared and refilled, so the caller's object is changed and
                // returned.
                s.setLength(0);
                s.append(filtered);
            }
            return s;
        } else {
            return s;
        }
    }
}
