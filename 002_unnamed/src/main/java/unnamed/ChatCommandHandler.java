package unnamed;

/**
 * Receives the chat server's packets from ClientPackets.dispatchCommand, each with the message its
 * codec read (a LoginResponseMessage, PlayerProfile, LogoutResponseMessage or ChatMessage).
 */
public interface ChatCommandHandler {
    void onLoginResponse(Object response, Address source, PacketBuffer buffer);

    void onUserConnected(Object profile, Address source, PacketBuffer buffer);

    void onUserDisconnected(Object profile, Address source, PacketBuffer buffer);

    void onLogoutResponse(Object response, Address source, PacketBuffer buffer);

    void onVoiceData(Object message, Address source, PacketBuffer buffer);

    void onTextData(Object message, Address source, PacketBuffer buffer);

    void onDisconnected(Address source, PacketBuffer buffer);

    void onInvalidCommand(byte command, Address source, PacketBuffer buffer);
}
