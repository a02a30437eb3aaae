package unnamed;

/**
 * Hands the sign-in service's answers to the game server that asked.
 */
class ValidationForwarder implements ChatListener2 {
    final ServerPacketHandler handler;

    ValidationForwarder(ServerPacketHandler handler) {
        this.handler = handler;
    }

    public void onMessage(Address address, ValidationResponse response) {
        handler.handleValidation(response);
    }
}
