/*
 * On join, clears the view's message, stores the server and its thread on the screen, registers
 * listed servers with ServerRegistry and shows the server; on leave, refreshes the menu.
 */
package unnamed;

class ServerJoinCallback implements ServerLaunchListener {
    final MainMenuScreen screen;
    ServerJoinCallback(MainMenuScreen screen) {
        this.screen = screen;
    }
    @Override
    public void onJoin(Thread thread, ActiveServer server) {
        screen.serverView.setMessage(null);
        
        screen.server = server;
        screen.serverThread = thread;

        if(screen.server.getSettings().isListed())
            ServerRegistry.register(screen.server);
        screen.serverView.setServer(screen.server);
    }
    @Override
    public void onLeave() {
        screen.menu.refresh();
    }
}
