package unnamed;

import java.util.LinkedList;

/**
 * Spawn notices waiting to be shown to a spectator, oldest first.
 */
public class SpectatorQueue {
    private final LinkedList queue = new LinkedList();

    public SpectatorQueue(GameInstance game) {
    }

    public void add(Spawn spawn) {
        queue.add(spawn);
    }

    /** @return the oldest notice, or null */
    public Spawn poll() {
        return (Spawn) queue.poll();
    }
}
