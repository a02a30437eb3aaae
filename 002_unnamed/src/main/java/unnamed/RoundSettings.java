package unnamed;

/**
 * The rounds a server plays: how many, how long (seconds, 0 = no limit) and the score that ends
 * one in free-for-all (0 = none).
 */
public class RoundSettings {
    private int rounds = 1;
    private int roundTime = 600;
    private int scoreLimit = 0;

    public int getRounds() {
        return rounds;
    }

    public void setRounds(int rounds) {
        this.rounds = rounds;
    }

    public int getRoundTime() {
        return roundTime;
    }

    public void setRoundTime(int roundTime) {
        this.roundTime = roundTime;
    }

    public int getScoreLimit() {
        return scoreLimit;
    }

    public void setScoreLimit(int scoreLimit) {
        this.scoreLimit = scoreLimit;
    }
}
