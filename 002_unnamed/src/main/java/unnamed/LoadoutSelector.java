/*
 * Picks and spawns the local player's plane loadout, choosing at random when the player's loadout
 * asks for it. rebuildLists must run before buildLoadout, because it builds the random pickers
 * over unlocked planes, each plane's unlocked variants, green and blue perks, and the unlocked
 * preset indices; in test mode everything counts as unlocked. buildLoadout places the new mover at
 * the player's spawn point and queues its spawn with the game session.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadoutSelector {
    private GameScreen screen;
    private RandomPicker shipIndices;
    private RandomPicker shipTypes;
    private Map shipVariants;
    private RandomPicker greenPerks;
    private RandomPicker bluePerks;

    public LoadoutSelector(GameScreen gameScreen) {
        this.screen = gameScreen;
    }

    /**
     * Checks the 10 default presets, 0 to 9, and keeps those whose plane is unlocked.
     */
    public List getUnlockedIndices() {
        GameInstance gameInstance = this.screen.getController();
        ArrayList<Integer> indices = new ArrayList<Integer>();
        for (int i = 0; i < 10; ++i) {
            Perk perk = GameScreen.createDefaultLoadout(i).getPlane();
            if (!gameInstance.isTestMode() && !gameInstance.getUnlockTracker().isUnlocked(perk)) continue;
            indices.add(i);
        }
        return indices;
    }

    public void rebuildLists() {
        List variantIndices;
        GameInstance gameInstance = this.screen.getController();
        List unlockedIndices = this.getUnlockedIndices();
        ArrayList<PlaneType> planes = new ArrayList<PlaneType>();
        for (Perk perk : (List<Perk>)PerkRegistry.BY_TYPE.get(PerkType.PLANE)) {
            if (!gameInstance.isTestMode() && !gameInstance.getUnlockTracker().isUnlocked(perk)) continue;
            planes.add((PlaneType)PerkRegistry.PLANES.get(perk));
        }
        this.shipIndices = new RandomPicker(unlockedIndices, false);
        this.shipTypes = new RandomPicker(planes, false);
        this.shipVariants = new HashMap();
        for (PlaneType plane : planes) {
            variantIndices = (List)PerkRegistry.variants.get(plane);
            List unlockedVariants = this.filterUnlocked(true, variantIndices);
            this.shipVariants.put(plane, new RandomPicker(unlockedVariants, false));
        }
        variantIndices = this.filterUnlocked(false, (List)PerkRegistry.BY_TYPE.get(PerkType.PERK_GREEN));
        this.greenPerks = new RandomPicker(variantIndices, false);
        variantIndices = this.filterUnlocked(false, (List)PerkRegistry.BY_TYPE.get(PerkType.PERK_BLUE));
        this.bluePerks = new RandomPicker(variantIndices, false);
    }

    /**
     * Returns positions in perks, not perks. With keepFirst false, the first unlocked position is
     * dropped when more than one remains: unlocked [0, 2, 3] gives [2, 3], while [0] stays. If
     * nothing is unlocked, [0] is returned so no picker is empty.
     */
    private List filterUnlocked(boolean keepFirst, List perks) {
        GameInstance gameInstance = this.screen.getController();
        ArrayList<Integer> indices = new ArrayList<Integer>();
        for (int i = 0; i < perks.size(); ++i) {
            Perk perk = (Perk)perks.get(i);
            if (!gameInstance.isTestMode() && !gameInstance.getUnlockTracker().isUnlocked(perk)) continue;
            indices.add(i);
        }
        if (!keepFirst && indices.size() > 1) {
            indices.remove(0);
        } else if (indices.size() == 0) {
            indices.add(0);
        }
        return indices;
    }

    public void reset() {
    }

    public Mover buildLoadout() {
        GameInstance gameInstance = this.screen.getController();
        Player2 player = this.screen.getLocalPlayer();
        PlayerState state = player.getState();
        Loadout loadout = state.getLoadout();
        // A random loadout draws the plane first, so the variant comes from that plane's own
        // picker. A random preset draws a preset index instead. Any other loadout is used as it
        // is.
        if (loadout.isRandom()) {
            PlaneType plane = (PlaneType)this.shipTypes.next();
            RandomPicker randomPicker = (RandomPicker)this.shipVariants.get(plane);
            int variant = (Integer)randomPicker.next();
            int greenPerk = (Integer)this.greenPerks.next();
            int bluePerk = (Integer)this.bluePerks.next();
            loadout = new Loadout(plane, variant, greenPerk, bluePerk);
        } else if (loadout.isRandomPreset()) {
            int index = (Integer)this.shipIndices.next();
            loadout = this.screen.getLoadouts()[index];
        }
        Mover mover = PlaneType.spawn(gameInstance, loadout, player.getId(), player.getState().getTeam());
        SpawnPoint spawnPoint = this.screen.getLevel().getSpawnPoints().findFor(player);
        mover.getPosition().set(spawnPoint.getPosition());
        mover.setRotation(spawnPoint.getAngle());
        gameInstance.getGameSession().queueSpawn(new SpawnRequest(gameInstance, mover));
        return mover;
    }
}
