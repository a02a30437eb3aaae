package unnamed;

import java.io.IOException;
import java.util.List;

/**
 * A plane with one red variant and one green and one blue perk, each held as an index into
 * its list in PerkRegistry. The two special loadouts pick at random when a plane spawns.
 */
public class Loadout {
    public static final Codec CODEC = new Codec();
    public static final Loadout DEMO = new Loadout(PlaneType.LOOPY, 0, 0, 0);
    /** Picks plane, variant and perks at random. */
    public static final Loadout SPECIAL_PRIMARY = new Loadout(PlaneType.LOOPY, 0, 0, 0, 1);
    /** Picks one of the unlocked preset loadouts at random. */
    public static final Loadout SPECIAL_SECONDARY = new Loadout(PlaneType.LOOPY, 0, 0, 0, 2);

    private PlaneType plane;
    private int redIndex;
    private int greenIndex;
    private int blueIndex;
    /** 0 for a plain loadout, 1 for random, 2 for a random preset. */
    private final int random;

    public Loadout(PlaneType plane, int redIndex, int greenIndex, int blueIndex) {
        this(plane, redIndex, greenIndex, blueIndex, 0);
    }

    private Loadout(PlaneType plane, int redIndex, int greenIndex, int blueIndex, int random) {
        this.plane = plane;
        this.redIndex = redIndex;
        this.greenIndex = greenIndex;
        this.blueIndex = blueIndex;
        this.random = random;
    }

    public boolean isRandom() {
        return random == 1;
    }

    public boolean isRandomPreset() {
        return random == 2;
    }

    /** The plane's perk. */
    public Perk getPlane() {
        return PerkRegistry.planePerk(plane);
    }

    public void setPlane(PlaneType plane) {
        this.plane = plane;
    }

    public Perk getRedPerk() {
        return (Perk) ((List) PerkRegistry.variants.get(plane)).get(redIndex);
    }

    public Perk getGreenPerk() {
        return (Perk) ((List) PerkRegistry.BY_TYPE.get(PerkType.PERK_GREEN)).get(greenIndex);
    }

    public Perk getBluePerk() {
        return (Perk) ((List) PerkRegistry.BY_TYPE.get(PerkType.PERK_BLUE)).get(blueIndex);
    }

    public void setRedIndex(int redIndex) {
        this.redIndex = redIndex;
    }

    public void setGreenIndex(int greenIndex) {
        this.greenIndex = greenIndex;
    }

    public void setBlueIndex(int blueIndex) {
        this.blueIndex = blueIndex;
    }

    public boolean equals(Object o) {
        if (!(o instanceof Loadout)) {
            return false;
        }
        Loadout other = (Loadout) o;
        return plane == other.plane && redIndex == other.redIndex && greenIndex == other.greenIndex
                && blueIndex == other.blueIndex && random == other.random;
    }

    public int hashCode() {
        return (((plane.ordinal() * 31 + redIndex) * 31 + greenIndex) * 31 + blueIndex) * 3 + random;
    }

    /**
     * Writes a loadout as five bytes (random kind, plane, red, green, blue) and reads it back.
     */
    public static class Codec {
        public void encode(Loadout loadout, ByteCollector out) throws IOException {
            int[] values = {loadout.random, loadout.plane.ordinal(), loadout.redIndex, loadout.greenIndex, loadout.blueIndex};
            for (int i = 0; i < values.length; i++) {
                out.writeBits(8, values[i]);
            }
        }

        public Object decode(PacketBuffer in) throws IOException {
            int random = in.readBits(8);
            int plane = in.readBits(8);
            if (random > 2 || plane >= PlaneType.COUNT) {
                throw new IOException("Bad loadout data");
            }
            return new Loadout(PlaneType.TYPES[plane], in.readBits(8), in.readBits(8), in.readBits(8),
                    random);
        }
    }
}
