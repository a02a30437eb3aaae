/*
 * Packet carrying a level snapshot as raw bytes. The two-argument constructor builds the bytes by
 * writing every player's serializer output and then the level source into one collector. load
 * replays the bytes through the players' serializers and then the world's level data, in the same
 * order. readData and writeData move the bytes as a length prefix followed by the content.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

public class LevelDataPacket extends LevelBase {
    private static final Logger log = Logger.getLogger(LevelDataPacket.class);

    private byte[] data;

    public LevelDataPacket(GameInstance game) {
        super(game);
    }

    public LevelDataPacket(GameInstance game, LevelSource levelSource) {
        super(game);
        try {
            ByteCollector byteCollector = new ByteCollector();
            // Players are written before the level source, and load reads them in that same order.
            for (Player2 player : (List<Player2>) getGame().getPlayers()) {
                player.getSerializer().serialize(byteCollector);
            }
            levelSource.write(byteCollector);
            data = byteCollector.toByteArray();
        } catch (Exception error) {
            // On failure the error is only logged, and data keeps whatever value it had before.
            log.error(error, error);
        }
    }

    @Override
    public void load() {
        PacketBuffer buffer = new PacketBuffer(data);
        try {
            for (Player2 player : (List<Player2>) getGame().getPlayers()) {
                player.getSerializer().serialize(buffer);
            }
            getWorld().getLevelData().serialize(buffer);
        } catch (Exception error) {
            log.error(error, error);
        }
    }

    public void readData(DataInput input) {
        try {
            // The length comes from readInt(12), which matches the writeInt(12, ...) call in
            // writeData.
            data = new byte[input.readInt(12)];
            input.read(data);
        } catch (Throwable error) {
            // Any failure, checked or not, is rethrown unchanged without being declared.
            throw sneakyThrow(error);
        }
    }

    public void writeData(DataOutput output) throws IOException {
        output.writeInt(12, data.length);
        output.write(data);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure lets the cast pass at runtime, so the original throwable is thrown as
        // is.
        throw (T) thrown;
    }

}
