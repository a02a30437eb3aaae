/*
 * Binary serializer for SavedState records; read fills a state object that createState supplies.
 * The layout is a long version, the owner UUID through the shared UUID serializer, three ints for
 * health, armor and ammo, then four floats for x, y, angle and scale.
 */
package unnamed;

import java.util.UUID;

class StateSerializer extends BaseSerializer {
	public StateSerializer(BaseSerializer base) {
		super(base);
	}

	@Override
	public SavedState createState() {
		return new SavedState();
	}

	public void readState(SavedState state, DataInput in) {
		state.setVersion(in.readLong());
		state.setOwner((UUID) Serializers.UUID_SERIALIZER.readValue(in));
		state.setHealth(in.readInt());
		state.setArmor(in.readInt());
		state.setAmmo(in.readInt());
		state.setX(in.readFloat());
		state.setY(in.readFloat());
		state.setAngle(in.readFloat());
		state.setScale(in.readFloat());
	}

	/**
	 * Must write the fields in exactly the order readState reads them. Each out.write overload is
	 * chosen by the return type of its getter.
	 */
	public void writeState(SavedState state, DataOutput out) {
		out.write(state.getVersion());
		Serializers.UUID_SERIALIZER.writeValue(state.getOwner(), out);
		out.write(state.getHealth());
		out.write(state.getArmor());
		out.write(state.getAmmo());
		out.write(state.getX());
		out.write(state.getY());
		out.write(state.getAngle());
		out.write(state.getScale());
	}

	/**
	 * The generic entry points cast to SavedState, so any other object type throws
	 * ClassCastException.
	 */
	@Override
	public void write(Object state, DataOutput out) {
		writeState((SavedState) state, out);
	}

	@Override
	public void read(Object state, DataInput in) {
		readState((SavedState) state, in);
	}
}
