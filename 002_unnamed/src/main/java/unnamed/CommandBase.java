package unnamed;

/**
 * A typed command about the game's vote: prepare checks the request against the vote in
 * progress, execute then carries it out.
 */
public abstract class CommandBase extends ChatChannel {
    protected final GameInstance game;
    private Permission permission;

    public CommandBase(String name, GameInstance game) {
        super(name);
        this.game = game;
    }

    public void setPermission(Permission permission) {
        this.permission = permission;
    }

    @Override
    protected void execute(CommandResponder responder, String... args) {
        Player voter = null;
        if (game.getScreenManager() != null && game.getScreenManager().getPlayScreen().getLevel() != null) {
            voter = game.getCurrentPlayer();
        }
        if (prepare(responder, game.getVoteManager().getVote(), voter, args)) {
            execute();
        }
    }

    protected abstract boolean prepare(CommandResponder responder, Vote vote, Player voter, String[] args);

    protected abstract void execute();
}
