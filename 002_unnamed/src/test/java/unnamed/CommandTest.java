/*
 * Drives the game's command handling through the updater's run method, with this class as the
 * responder, and checks each reply word for word. Every respond call appends one answer, marked
 * "refused: " when success is false. run clears the list first and returns only the first answer,
 * or null when the command said nothing. The single test covers castBallot before and after a vote
 * is set, setting, querying and mis-setting the fullscreen option, an unknown command name and the
 * command list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Typed commands run as the console runs a line (CommandRegistry.run), answers collected.
 */
public class CommandTest implements CommandResponder {
    /**
     * Replies in arrival order; the list is raw, so run casts the first one back to String.
     */
    private final List answers = new ArrayList();

    public void respond(String text, boolean success) {
        // Marking failures here lets one string comparison check both the text and the outcome.
        answers.add((success ? "" : "refused: ") + text);
    }

    /**
     * Both prefixes are returned empty; the expected strings in the test carry no prefix text.
     */
    public String getPrefix() {
        return "";
    }

    public String getErrorPrefix() {
        return "";
    }

    private String run(GameInstance game, String line) {
        answers.clear();
        game.getUpdater().run(line, this);
        // A null result stands for a silent command, such as setting the fullscreen option.
        return answers.isEmpty() ? null : (String) answers.get(0);
    }

    @Test
    public void commandsTakeGoodArgumentsAndRefuseBadOnes() {
        GameInstance game = new GameInstance(new GameOptions());
        DisplaySettings display = game.getOptions().getDisplaySettings();

        assertEquals("refused: You cannot cast a vote, there is no vote in progress.", run(game, "castBallot 1"));
        assertEquals("refused: Parameter vote must be an integer. x is not a valid integer", run(game, "castBallot x"));
        assertEquals("refused: Usage: castBallot <vote>", run(game, "castBallot"));
        // With a three-choice vote in progress, 4 is answered without the refused mark, 2 is
        // accepted, and any further ballot is refused.
        game.getVoteManager().setVote(new Vote("Next map?", 3));
        assertEquals("There is no choice 4, choose 1 to 3.", run(game, "castBallot 4"));
        assertEquals("You voted for choice 2.", run(game, "castBallot 2"));
        assertEquals("refused: You have already voted.", run(game, "castBallot 3"));

        // Setting answers nothing; the query that follows reports the current value and the
        // default.
        assertEquals(null, run(game, "optionsGraphicsFullscreen fullscreen"));
        assertTrue(display.isFullscreen());
        assertEquals("optionsGraphicsFullscreen = true (default false)", run(game, "optionsGraphicsFullscreen"));
        assertEquals("refused: Parameter fullscreen must be one of: fullscreen, windowed. maybe is not one of them",
                run(game, "optionsGraphicsFullscreen maybe"));
        // Besides the words fullscreen and windowed named in the refusal, false is accepted.
        run(game, "optionsGraphicsFullscreen false");
        assertFalse(display.isFullscreen());

        assertEquals("refused: Unknown command: nosuch", run(game, "nosuch 1"));
        assertEquals("Commands: castBallot, listCommands, optionsGraphicsFullscreen", run(game, "listCommands"));
    }
}
