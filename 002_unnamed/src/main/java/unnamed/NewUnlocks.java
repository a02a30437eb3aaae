package unnamed;

/**
 * An unlocked item is new until the player has looked at it (clicked its card).
 */
public class NewUnlocks {
	public static boolean isNew(ImmutablePalette seen, Perk perk) {
		return !seen.contains(perk.getId());
	}
}
