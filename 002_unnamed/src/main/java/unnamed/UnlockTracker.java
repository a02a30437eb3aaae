/*
 * Tracks which perks in PerkRegistry are unlocked for the current settings, challenges and
 * progress. It rechecks on each tech unlock and level change, and notifies observers once for each
 * newly unlocked perk. Separately, hasAccess gates perks by login, test level or the registry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UnlockTracker implements TechUnlockListener, LevelChangeListener {

	private Settings settings;
	private Challenges requirements;
	private ConnectionFactory profile;
	private GameInstance world;

	private List listeners = new ArrayList();
	/**
	 * Each value is true while the perk is still locked, the reverse of isUnlocked. Insertion
	 * order follows PerkRegistry.perks, so notifications go out in registry order.
	 */
	private Map unlocked = new LinkedHashMap();

	public UnlockTracker(Settings settings, Challenges filter, ConnectionFactory profile, GameInstance world) {
		this.settings = settings;
		this.requirements = filter;
		this.profile = profile;
		this.world = world;
		// Perks that already meet their requirements start unlocked and never produce an onUnlock.
		for (Perk perk : (List<Perk>) PerkRegistry.perks ) {
			unlocked.put(perk, !meetsRequirements(perk));
		}
	}

	public void addListener(UnlockObserver listener) {
		// Removing first keeps a listener from being registered twice.
		removeListener(listener);
		listeners.add(listener);
	}

	public void removeListener(UnlockObserver listener) {
		listeners.remove(listener);
	}

	public boolean isUnlocked(Perk p) {
		// p must be one of the perks present at construction; an unknown perk unboxes null and
		// throws NullPointerException.
		return !((Boolean) unlocked.get(p)).booleanValue();
	}

	public boolean isAvailable(Perk p) {
		if (isUnlocked(p) && hasAccess(p)) {
			return true;
		}
		return false;
	}

	public boolean hasAccess(Perk p) {
		// A logged-in profile or a test level grants access to every perk; otherwise the registry
		// decides for each perk.
		if (profile != null && profile.isLoggedIn() || world != null && world.hasTestLevel()) {
			return true;
		} else {
			return PerkRegistry.isEnabled(p);
		}
	}

	private boolean meetsRequirements(Perk perk) {
		// For example, progress level 4 with a required level of 5 fails before any challenge is
		// checked.
		if (settings.getProgress().getLevel() < perk.getRequiredLevel()) return false;

		for (Challenge challenge : (Iterable<Challenge>) perk.getChallenges() ) {
			if (!requirements.isCompleted(challenge)) {
				return false;
			}
		}

		return true;
	}

	private void refresh() {

		// First check if any tech is now unlocked
		List newlyUnlocked = new ArrayList();
		// Only still-locked perks are checked, so an unlocked perk is never locked again or
		// reported twice.
		for (Iterator it = unlocked.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry e = (Map.Entry) it.next();
			if (((Boolean) e.getValue()).booleanValue() == false) continue;

			Perk perk = (Perk) e.getKey();
			if (meetsRequirements(perk)) {
				newlyUnlocked.add(perk);
			}
		}

		// Each perk is marked unlocked before the listeners hear of it, so a listener calling
		// isUnlocked sees true.
		for (Perk u : (List<Perk>) newlyUnlocked) {
			unlocked.put(u, false);
			for (Iterator i = listeners.iterator(); i.hasNext(); ) {
				UnlockObserver listener = (UnlockObserver) i.next();
				listener.onUnlock(u);
			}
		}
	}

	@Override
	public void onTechUnlocked(Challenge challenge) {
		refresh();
	}

	@Override
	public void onLevelChanged(Rank level) {
		refresh();
	}

}
