package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The vote in progress on this client and the ballots this client has cast.
 */
public class VoteManager {
    private Vote vote;
    /** Vote to the number chosen. */
    private final Map ballots = new HashMap();

    public Vote getVote() {
        return vote;
    }

    /** A vote starts; null ends it. */
    public void setVote(Vote vote) {
        this.vote = vote;
    }

    public boolean isVoteActive() {
        return vote != null;
    }

    public boolean hasVoted(Vote vote) {
        return ballots.containsKey(vote);
    }

    /** @return what to tell the voter */
    public String castVote(Player voter, Vote vote, int choice) {
        if (choice < 1 || choice > vote.getChoices()) {
            return "There is no choice " + choice + ", choose 1 to " + vote.getChoices() + ".";
        }
        ballots.put(vote, Integer.valueOf(choice));
        return "You voted for choice " + choice + ".";
    }
}
