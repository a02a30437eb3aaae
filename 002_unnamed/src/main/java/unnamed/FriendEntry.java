package unnamed;

/**
 * One user the FriendManager knows: the latest FriendInfo plus the state of the direct link.
 */
public class FriendEntry implements Named, Cloneable {
    private FriendInfo info;
    private Address pendingAddress;
    private boolean verified;
    private boolean linked;
    private boolean synced;
    private boolean duplicateName;

    /**
     * The latest record from the friend server; null until the first one.
     */
    public FriendInfo getPresence() {
        return this.info;
    }

    public void setInfo(FriendInfo info) {
        this.info = info;
    }

    public PlayerProfile getProfile() {
        return this.info.getProfile();
    }

    /**
     * The tagged name when another entry shows the same name.
     */
    public String getName() {
        return this.duplicateName ? getProfile().getTaggedName() : getProfile().getDisplayName();
    }

    public void setDuplicateName(boolean duplicateName) {
        this.duplicateName = duplicateName;
    }

    /**
     * The address the friend really sends from, when a firewall maps it to another port than
     * the one the friend server knows; null otherwise.
     */
    public Address getPendingAddress() {
        return this.pendingAddress;
    }

    public void setAddress(Address address) {
        this.pendingAddress = address;
    }

    /**
     * The friend answered our hello (ACK).
     */
    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * We got the friend's hello and answered it.
     */
    public boolean isLinked() {
        return this.linked;
    }

    public void setLinked(boolean linked) {
        this.linked = linked;
    }

    /**
     * We sent the friend our own hello.
     */
    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    /**
     * How the user relates to us, and where they are: both the latest FriendInfo.
     */
    public FriendInfo getStatus() {
        return this.info;
    }

    public FriendInfo getLocation() {
        return this.info;
    }

    /**
     * A copy that keeps the FriendInfo it holds now, whatever setInfo does later.
     */
    public FriendEntry clone() {
        try {
            return (FriendEntry) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
