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
        game.getChatChannels().add(new FullscreenOption(game));
        game.getChatChannels().add(new CastBallotCommand(game));
        // The main menu's tip sends the player to the console to type listCommands.
        game.getChatChannels().add(new ChatChannel("listCommands") {
            protected void execute(CommandResponder responder, String... args) {
                String names = CommandRegistry.this.game.getChatChannels().getNames().toString();
                responder.respond(responder.getPrefix() + "Commands: " + names.substring(1, names.length() - 1), true);
            }
        });
    }

    /**
     * Runs a typed line: the command's name, then its arguments, separated by spaces.
     */
    public void run(String line, CommandResponder responder) {
        String[] words = line.trim().split("\\s+");
        ChatChannel command = game.getChatChannels().find(words[0]);
        if (command == null) {
            responder.respond(responder.getErrorPrefix() + "Unknown command: " + words[0], false);
            return;
        }
        String[] args = new String[words.length - 1];
        System.arraycopy(words, 1, args, 0, args.length);
        command.invoke(responder, args);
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
