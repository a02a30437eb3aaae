/*
 * Converts objectives to and from config entries named objectiveDescriptor, using the keys x, y,
 * orientation, name and description.
 */
package unnamed;

public class ObjectiveSerializer extends SerializerBase {

	public ObjectiveSerializer(Context context) {
		super("objectiveDescriptor", context);
	}

	/**
	 * Missing keys fall back to 0 for position and orientation, and to the new Objective's own
	 * name and description.
	 */
	public Object read(ConfigReader reader) {
		Objective objective = new Objective();
		objective.setPosition(
				reader.get("x", Integer.valueOf(0)).intValue(),
				reader.get("y", Integer.valueOf(0)).intValue());
		objective.setOrientation(reader.get("orientation", Float.valueOf(0.0F)));
		objective.setName(reader.get("name", objective.getName()));
		objective.setDescription(reader.get("description",
				objective.getDescription()));
		return objective;
	}

	public void writeObjective(Objective objective, ConfigWriter writer) {
		// Position is stored as int, so fractions are cut toward zero: 12.7 is written as 12 and
		// reads back as 12.
		writer.put("x", (int) objective.getPosition().x);
		writer.put("y", (int) objective.getPosition().y);
		writer.put("orientation", objective.getOrientation());
		writer.put("name", objective.getName());
		writer.put("description", objective.getDescription());
	}

	public void write(Object o, ConfigWriter writer) {
		writeObjective((Objective) o, writer);
	}
}
