package unnamed;

/**
 * What the friend server says about one user: the profile, how the user relates to us and the
 * address they can be reached at. Only friends (or accepted requests) that are neither pending
 * nor blocked are visible.
 */
public class FriendInfo {
    private PlayerProfile profile;
    private boolean friend;
    private boolean pending;
    private boolean accepted;
    private boolean blocked;
    private boolean favorite;
    private Address address;
    private boolean reachable;
    private String serverName;
    private Address server;

    public PlayerProfile getProfile() {
        return this.profile;
    }

    public void setProfile(PlayerProfile profile) {
        this.profile = profile;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    /**
     * A stranger is someone who is not a friend.
     */
    public void setStranger(boolean stranger) {
        this.friend = !stranger;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isFavorite() {
        return this.favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isVisible() {
        return (this.friend || this.accepted) && !this.pending && !this.blocked;
    }

    public Address getAddress() {
        return this.address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * True once the friend answered us directly.
     */
    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    public boolean isPending() {
        return this.pending;
    }

    public boolean isAccepted() {
        return this.accepted;
    }

    public boolean isBlocked() {
        return this.blocked;
    }

    /**
     * We asked the user to be friends (or both did).
     */
    public boolean isConfirmed() {
        return this.friend;
    }

    public boolean isApproved() {
        return this.accepted;
    }

    public boolean isVerified() {
        return this.reachable;
    }

    /**
     * Logged in to the friend server: it knows an address for the user.
     */
    public boolean isOnline() {
        return this.address != null;
    }

    /**
     * The game server the user plays on, null when in none.
     */
    public Address getServerAddress() {
        return this.server;
    }

    public int getPort() {
        return this.server == null ? 0 : this.server.getPort();
    }

    public String getServerName() {
        return this.serverName;
    }

    public void setServer(String serverName, Address server) {
        this.serverName = serverName;
        this.server = server;
    }
}
