package unnamed;

/**
 * The number a vote command is given (castBallot 2); an integer like any IntegerOption.
 */
public class PlayerArgument extends IntegerOption {
    public PlayerArgument(GameInstance game) {
        super("vote", "The number of the choice to vote for");
    }
}
