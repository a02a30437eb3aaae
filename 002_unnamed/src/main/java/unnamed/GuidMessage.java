package unnamed;

/**
 * A text with the id it belongs to, written by MessageCodec.
 */
public class GuidMessage {
    private String text;
    private boolean active;
    private Guid guid;
    private boolean local;

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Guid getGuid() {
        return this.guid;
    }

    public void setGuid(Guid guid) {
        this.guid = guid;
    }

    /**
     * A local message has no guid.
     */
    public boolean isLocal() {
        return this.local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }
}
