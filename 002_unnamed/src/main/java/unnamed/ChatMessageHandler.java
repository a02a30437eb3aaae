package unnamed;

import java.io.IOException;

import org.apache.log4j.Logger;

public class ChatMessageHandler extends PacketHandlerBase
{

    private static final Logger LOG = Logger.getLogger(ChatMessageHandler.class);
    private GameInstance app;

    public ChatMessageHandler(GameInstance gameinstance)
    {
        app = gameinstance;
    }

    @Override
    public void handlePacket(Address address, PacketBuffer packetbuffer)
    {
        try
        {
            if (false)
            {
                throw (IOException)null;
            }
            Address address1 = (Address)Address.CODEC.read(packetbuffer);
            // The sender is always added as a server. The advertised address is added too only
            // when it is present and differs from the sender.
            GameServer gameserver = new GameServer();
            gameserver.setAddress(address);
            app.getSession().getServerList().add(gameserver);
            if (address1 != null && !ThreadUtil.equal(address1, address))
            {
                app.getSession().getServerList().add(address1);
                return;
            }
        }
        catch (IOException ioexception)
        {
            // A read failure is logged and the packet dropped.
            LOG.error(ioexception, ioexception);
        }
    }

    public void sendHello()
    {
        // Sends a freshly created ByteCollector to ActiveServer.DEFAULT without guaranteed
        // delivery.
        send(ActiveServer.DEFAULT, Delivery.NON_GUARANTEED, new ByteCollector());
    }
}
