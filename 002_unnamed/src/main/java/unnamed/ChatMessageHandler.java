/*
 * Handles an incoming packet that carries an address. The sender is added to the session's server
 * list as a new GameServer. The address read from the packet is added as well when it is present
 * and differs from the sender. sendHello sends an empty payload to the default server without
 * guaranteed delivery.
 */
package unnamed;

import java.io.IOException;

import org.apache.log4j.Logger;

public class ChatMessageHandler extends PacketHandlerBase
{

    private static final Logger LOG = Logger.getLogger(ChatMessageHandler.class);
    private GameInstance app;

    public ChatMessageHandler(GameInstance game)
    {
        app = game;
    }

    @Override
    public void handlePacket(Address address, PacketBuffer packet)
    {
        try
        {
            if (false)
            {
                throw (IOException)null;
            }
            Address advertised = (Address)Address.CODEC.read(packet);
            GameServer server = new GameServer();
            server.setAddress(address);
            app.getSession().getServerList().add(server);
            if (advertised != null && !ThreadUtil.equal(advertised, address))
            {
                app.getSession().getServerList().add(advertised);
                return;
            }
        }
        catch (IOException e)
        {
            LOG.error(e, e);
        }
    }

    public void sendHello()
    {
        send(ActiveServer.DEFAULT, Delivery.NON_GUARANTEED, new ByteCollector());
    }
}
