package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Console commands of the game, queued from any thread and run on the game thread by update().
 */
public class CommandRegistry {
    private final GameInstance game;
    private final List pending = new ArrayList();

    public CommandRegistry(GameInstance game) {
        this.game = game;
    }

    public void post(Runnable command) {
        synchronized (pending) {
            pending.add(command);
        }
    }

    public void update() {
        Object[] commands;
        synchronized (pending) {
            commands = pending.toArray();
            pending.clear();
        }
        for (int i = 0; i < commands.length; i++) {
            ((Runnable) commands[i]).run();
        }
    }
}
