package unnamed;

/**
 * Receives what LoginPackets reads from the login service.
 */
public interface LoginMessageHandler {
    void setLoginResponse(Address source, DataInput input, LoginResponse response);

    void onDisconnectMessage(Address source, DataInput input, DisconnectEvent disconnectMsg);

    void onResponse(Address source, DataInput input, ServerMessage response);
}
