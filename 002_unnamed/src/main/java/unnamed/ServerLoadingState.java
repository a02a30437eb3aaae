package unnamed;

/**
 * Shown while entering a server's level: the maps the server named are taken as loaded (map
 * files are not fetched here), the server is told so, and "Loading" shows until the level
 * arrives (ConnectionController.onWorldChange switches to the game screen).
 */
public class ServerLoadingState extends LoadingState {
    private final ConnectionController controller;
    private final Address server;
    private final ResourceList maps;
    private boolean reported;

    public ServerLoadingState(ConnectionController controller, GameHost host, Address server, ResourceList maps, ResourceList required, int index) {
        super(host);
        this.controller = controller;
        this.server = server;
        this.maps = maps;
    }

    public boolean prepare() {
        return this.server != null && this.maps != null;
    }

    public void update() {
        if (!this.reported) {
            this.reported = true;
            this.controller.getClient().getConnectionHandler().sendLoaded(this.server, this.maps);
        }
    }

    public void render(float alpha) {
        this.renderText("Loading ...");
    }
}
