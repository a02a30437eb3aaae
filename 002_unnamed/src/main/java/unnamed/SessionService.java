package unnamed;

/**
 * A service of the logged-in session that talks over its own channel of the session's
 * NetworkHost (the creator registers it there).
 */
public abstract class SessionService extends PacketHandlerBase {
    protected final ConnectionFactory session;

    protected SessionService(ConnectionFactory session) {
        this.session = session;
    }

    /**
     * Forgets the state of the session that ended; subclasses clear theirs.
     */
    public void reset() {
    }
}
