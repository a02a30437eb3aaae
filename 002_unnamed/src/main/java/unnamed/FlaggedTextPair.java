/*
 * A plain mutable holder. A new pair has flagged false and both texts null, by Java field
 * defaults, until the setters fill them.
 */
package unnamed;

/**
 * Two texts and a flag, written by FlaggedTextPairCodec.
 */
public class FlaggedTextPair {
    private boolean flagged;
    private String first;
    private String second;

    public boolean isFlagged() {
        return this.flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public String getFirst() {
        return this.first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return this.second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
