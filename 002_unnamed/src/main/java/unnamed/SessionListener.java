package unnamed;

import org.apache.log4j.Logger;

/**
 * Hears the login session's channel for a GameInstance and logs what happens on it; the
 * ConnectionController reacts through the session's connection events.
 */
public class SessionListener implements VaporConnectionListener {
    private static final Logger LOG = Logger.getLogger(SessionListener.class);
    private final GameInstance game;

    public SessionListener(GameInstance game) {
        this.game = game;
    }

    public void onConnect() {
        LOG.info(game + " - session channel connected");
    }

    public void onDisconnect() {
        LOG.info(game + " - session channel closed");
    }

    public void handleDisconnect(DisconnectEvent event) {
        LOG.info(game + " - session ended by the service");
    }

    public void showDisconnectWarning(DisconnectEvent event) {
        LOG.info(game + " - the service warns of a disconnect");
    }
}
