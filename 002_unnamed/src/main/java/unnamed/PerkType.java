package unnamed;

/**
 * The kinds of unlockable: planes, and the red (plane variant), green and blue perk slots.
 */
public enum PerkType {
    PLANE, PERK_RED, PERK_GREEN, PERK_BLUE
}
