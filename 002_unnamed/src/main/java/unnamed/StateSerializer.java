package unnamed;

import java.util.UUID;

/**
 * Binary form of SavedState: version, owner, three ints, four floats.
 */
class StateSerializer extends BaseSerializer {
	public StateSerializer(BaseSerializer baseserializer) {
		super(baseserializer);
	}

	@Override
	public SavedState createState() {
		return new SavedState();
	}

	/**
	 * Field order and types must match writeState exactly: a long, a UUID, health/armor/ammo ints,
	 * then x, y, angle, scale floats.
	 */
	public void readState(SavedState savedstate, DataInput ad) {
		savedstate.setVersion(ad.readLong());
		savedstate.setOwner((UUID) Serializers.UUID_SERIALIZER.readValue(ad));
		savedstate.setHealth(ad.readInt());
		savedstate.setArmor(ad.readInt());
		savedstate.setAmmo(ad.readInt());
		savedstate.setX(ad.readFloat());
		savedstate.setY(ad.readFloat());
		savedstate.setAngle(ad.readFloat());
		savedstate.setScale(ad.readFloat());
	}

	public void writeState(SavedState savedstate, DataOutput k) {
		// Each value's static type selects the write overload, and with it the byte width
		// readState expects.
		k.write(savedstate.getVersion());
		Serializers.UUID_SERIALIZER.writeValue(savedstate.getOwner(), k);
		k.write(savedstate.getHealth());
		k.write(savedstate.getArmor());
		k.write(savedstate.getAmmo());
		k.write(savedstate.getX());
		k.write(savedstate.getY());
		k.write(savedstate.getAngle());
		k.write(savedstate.getScale());
	}

	@Override
	public void write(Object o, DataOutput k) {
		writeState((SavedState) o, k);
	}

	@Override
	public void read(Object o, DataInput ad) {
		readState((SavedState) o, ad);
	}
}
