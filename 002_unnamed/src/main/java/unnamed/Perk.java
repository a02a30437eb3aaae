package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * An unlockable: a plane or a perk, unlocked at a required level once its challenges are done.
 */
public class Perk {
    private final int id;
    private final String name;
    private final PerkType type;
    private final int requiredLevel;
    private final List challenges = new ArrayList();

    public Perk(int id, String name, PerkType type, int requiredLevel) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.requiredLevel = requiredLevel;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public PerkType getType() {
        return type;
    }

    public int getRequiredLevel() {
        return requiredLevel;
    }

    /** The challenges that must be completed before this unlocks. */
    public List getChallenges() {
        return challenges;
    }

    public String toString() {
        return name;
    }
}
