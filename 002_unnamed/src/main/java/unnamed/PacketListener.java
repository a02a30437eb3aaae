/*
 * Callbacks for a packet exchange: opening, a single code byte, a failure for an address, and a
 * validation response.
 */
package unnamed;

public interface PacketListener
{

    public abstract void onOpen();

    public abstract void onCode(byte code);

    public abstract void onFailure(Address address, byte code, Exception exception);

    public abstract void onMessage(Address address, ValidationResponse response);
}
