package unnamed;

/**
 * A line of chat: its text (with colour codes), team flag and fade.
 */
public class ChatLine {
    private final String text;
    private final boolean team;
    private float alpha = 1f;

    public ChatLine(String text, boolean team) {
        this.text = text;
        this.team = team;
    }

    public String getText() {
        return text;
    }

    public boolean isTeam() {
        return team;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
