package unnamed;

/**
 * Once the session's game version is known, the browser shows only servers of that version.
 */
class VersionListener {
    final ServerBrowser owner;

    VersionListener(ServerBrowser owner) {
        this.owner = owner;
    }

    public void onVersion(ConfigVersion version) {
        owner.serverFilter.setVersion(version);
        owner.filterHandler.setFilter(owner.serverFilter);
        owner.refreshAsync();
    }
}
