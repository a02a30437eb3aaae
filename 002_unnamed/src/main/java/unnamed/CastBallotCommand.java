/*
 * Chat or console command that records a ballot in two steps. prepare rejects the call when no
 * vote is running or this vote was already cast, and otherwise stores the voter, vote, arguments
 * and responder in fields. execute then casts the vote through the vote manager and replies with
 * the result.
 */
package unnamed;

public class CastBallotCommand extends CommandBase {
    private Vote vote;
    private String[] args;
    private CommandResponder responder;
    private Player voter;

    public CastBallotCommand(GameInstance game) {
        super("castBallot", game);
        setArguments(new CommandArgument[]{new PlayerArgument(game)});
        setPermission(Permission.ANY);
    }

    @Override
    protected void execute() {
        // args[0] is parsed as the ballot choice, so text that is not a number throws
        // NumberFormatException here.
        String result = game.getVoteManager().castVote(voter, vote, Integer.parseInt(args[0]));
        responder.respond(responder.getPrefix() + result, true);
        // Clearing the stored vote, args and responder means each execute needs a fresh successful
        // prepare before it.
        vote = null;
        args = null;
        responder = null;
    }

    @Override
    protected void invoke(CommandResponder responder, String... args) {
        super.invoke(responder, args);
    }

    @Override
    protected boolean prepare(CommandResponder responder, Vote vote, Player voter, String[] args) {
        if (!game.getVoteManager().isVoteActive()) {
            responder.respond(responder.getErrorPrefix() + "You cannot cast a vote, there is no vote in progress.", false);
            return false;
        }
        if (game.getVoteManager().hasVoted(vote)) {
            responder.respond(responder.getErrorPrefix() + "You have already voted.", false);
            return false;
        }

        this.voter = voter;
        this.vote = vote;
        this.args = args;
        this.responder = responder;

        return true;
    }

    @Override
    public String getUsage() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }
}
