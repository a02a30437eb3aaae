package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Network channel 73: chat text sent by the game server. Lines received are logged once per tick.
 */
public class ChatHandler extends PacketHandlerBase {
    private static final Logger LOG = Logger.getLogger(ChatHandler.class);
    private final List received = new ArrayList();

    public ChatHandler() {
    }

    @Override
    public void handlePacket(Address from, PacketBuffer packet) {
        received.add(packet.readString());
    }

    public void tick() {
        for (int i = 0; i < received.size(); i++) {
            LOG.info("chat: " + received.get(i));
        }
        received.clear();
    }
}
