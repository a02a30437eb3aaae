/*
 * Callbacks for plane events: a received frame, received data, a player's packet received or sent,
 * a reset and an error.
 */
package unnamed;

public interface PlaneEventListener
{

    public abstract void onFrameReceived(PacketBuffer frame);

    public abstract void onDataReceived(Payload payload);

    public abstract void onPacketReceived(PlayerProfile player);

    public abstract void onPacketSent(PlayerProfile player);

    public abstract void onReset();

    public abstract void onError(PlaneError error);
}
