/*
 * An immutable record of a player's choices, compared by content so that an unchanged state can be
 * recognised.
 */
package unnamed;

/**
 * What a player chose: identity, loadout, team and rank. Equal states need no update.
 */
public class PlayerState {
    private final AliasablePlayer identity;
    private final Loadout loadout;
    private final Team team;
    private final Rank rank;

    public PlayerState(AliasablePlayer identity, Loadout loadout, Team team, Rank rank) {
        this.identity = identity;
        this.loadout = loadout;
        this.team = team;
        this.rank = rank;
    }

    public AliasablePlayer getIdentity() {
        return identity;
    }

    public Loadout getLoadout() {
        return loadout;
    }

    public Team getTeam() {
        return team;
    }

    public Rank getRank() {
        return rank;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PlayerState)) {
            return false;
        }
        PlayerState s = (PlayerState) o;
        // Team is compared by identity and rank only by level, so two ranks of equal level count
        // as equal. Identity and loadout go through ThreadUtil.equal.
        return ThreadUtil.equal(identity, s.identity) && ThreadUtil.equal(loadout, s.loadout)
                && team == s.team && rank.getLevel() == s.rank.getLevel();
    }

    @Override
    public int hashCode() {
        // Uses identity and team, both of which equals also compares, and leaves loadout and rank
        // out.
        return (identity == null ? 0 : identity.hashCode()) * 31 + team.hashCode();
    }
}
