package unnamed;

import java.io.IOException;

/**
 * A plane waiting to enter the world of a game.
 */
public class SpawnRequest {
    private final GameInstance game;
    private final Mover mover;

    public SpawnRequest(GameInstance game, Mover mover) {
        this.game = game;
        this.mover = mover;
    }

    public GameInstance getGame() {
        return game;
    }

    public Mover getMover() {
        return mover;
    }

    /** The plane's loadout, then its position and angle. */
    public void write(ByteCollector packet) {
        try {
            Loadout.CODEC.encode(mover.getLoadout(), packet);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        packet.write(mover.getPosition().x);
        packet.write(mover.getPosition().y);
        packet.write(mover.getAngle());
    }
}
