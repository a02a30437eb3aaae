package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The table of all planes and perks with the level each unlocks at. Each plane has three red
 * variants; green and blue perks are shared by all planes.
 */
public class PerkRegistry {
    /** Every perk, in id order. */
    public static final List perks = new ArrayList();
    /** PerkType to the list of its perks. */
    public static final Map BY_TYPE = new HashMap();
    /** Plane perk to its PlaneType. */
    public static final Map PLANES = new HashMap();
    /** PlaneType to the list of its red variant perks. */
    public static final Map variants = new HashMap();

    private static final String[] VARIANT_NAMES = {"Standard", "Veteran", "Ace"};
    /** Five of each, as the default loadouts use one per plane (GameScreen.createDefaultLoadout). */
    private static final String[] GREEN_NAMES = {"Armor Plating", "Quick Repair", "Light Frame",
            "Heat Shield", "Reinforced Wings"};
    private static final String[] BLUE_NAMES = {"Spare Cells", "Fast Reload", "Tight Turns",
            "Long Barrel", "Energy Recovery"};

    static {
        PerkType[] types = PerkType.values();
        for (int i = 0; i < types.length; i++) {
            BY_TYPE.put(types[i], new ArrayList());
        }
        PlaneType[] planes = PlaneType.TYPES;
        for (int i = 0; i < planes.length; i++) {
            // Planes unlock at every other level, starting with the first at level 0.
            int level = 2 * i;
            PLANES.put(add(planes[i].displayName, PerkType.PLANE, level), planes[i]);
            List red = new ArrayList();
            red.add(add(planes[i].displayName + " " + VARIANT_NAMES[0], PerkType.PERK_RED, level));
            red.add(add(planes[i].displayName + " " + VARIANT_NAMES[1], PerkType.PERK_RED, level + 1));
            red.add(add(planes[i].displayName + " " + VARIANT_NAMES[2], PerkType.PERK_RED, level + 10));
            variants.put(planes[i], red);
        }
        for (int i = 0; i < GREEN_NAMES.length; i++) {
            add(GREEN_NAMES[i], PerkType.PERK_GREEN, 3 * i);
            add(BLUE_NAMES[i], PerkType.PERK_BLUE, 3 * i + 1);
        }
    }

    /** The perk the first promotion unlocks: the first plane's second variant. */
    public static final Perk PROMOTION = (Perk) ((List) variants.get(PlaneType.TYPES[0])).get(1);

    /** The perk that changes how a plane's missiles turn: Tight Turns. */
    public static final Perk REDUCED_TURNING = (Perk) ((List) BY_TYPE.get(PerkType.PERK_BLUE)).get(2);

    private static Perk add(String name, PerkType type, int level) {
        Perk perk = new Perk(perks.size(), name, type, level);
        perks.add(perk);
        ((List) BY_TYPE.get(type)).add(perk);
        return perk;
    }

    /** The perks that unlock at exactly this level. */
    public static Collection forLevel(int level) {
        List found = new ArrayList();
        for (int i = 0; i < perks.size(); i++) {
            Perk perk = (Perk) perks.get(i);
            if (perk.getRequiredLevel() == level) {
                found.add(perk);
            }
        }
        return found;
    }

    /** Without an account, only the starting perks (level 0) may be used. */
    public static boolean isEnabled(Perk perk) {
        return perk.getRequiredLevel() == 0;
    }

    /** The plane perk of a plane type. */
    public static Perk planePerk(PlaneType plane) {
        return (Perk) ((List) BY_TYPE.get(PerkType.PLANE)).get(plane.ordinal());
    }
}
