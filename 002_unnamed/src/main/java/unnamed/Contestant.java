package unnamed;

/**
 * A column of the round score table: a name and a value taken from each player's score.
 */
public abstract class Contestant {

    public abstract String getName();

    public abstract float getValue(ScoreFactors stats);

    public abstract String formatValue(ScoreFactors stats);
}
