package unnamed;

/**
 * A vote in progress: its question and how many choices it offers (numbered from 1).
 */
public class Vote {
    private final String question;
    private final int choices;

    public Vote(String question, int choices) {
        this.question = question;
        this.choices = choices;
    }

    public String getQuestion() {
        return question;
    }

    public int getChoices() {
        return choices;
    }
}
