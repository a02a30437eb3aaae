package unnamed;

/**
 * Applies a changed filter to the browser's list and saves it to ServerFilter.FILE.
 */
class FilterChangeHandler {
    final ServerBrowser browser;

    FilterChangeHandler(ServerBrowser browser) {
        this.browser = browser;
    }

    public void apply(ServerFilter filter) {
        browser.serverFilter = filter;
        browser.reapplyFilter();
        try {
            SettingsSaver.save(ServerFilter.FILE, filter, ServerFilter.FORMAT);
        } catch (RuntimeException e) {
            ServerBrowser.log.error(e, e);
        }
    }
}
