package unnamed;

/**
 * Reads and writes objectives as keyed config values.
 */
public class ObjectiveSerializer extends SerializerBase {

	public ObjectiveSerializer(Context context) {
		super("objectiveDescriptor", context);
	}

	public Object read(ConfigReader i) {
		Objective objective = new Objective();
		// Missing x, y or orientation default to 0. Missing name or description keep the new
		// Objective's own values.
		objective.setPosition(
				i.get("x", Integer.valueOf(0)).intValue(),
				i.get("y", Integer.valueOf(0)).intValue());
		objective.setOrientation(i.get("orientation", Float.valueOf(0.0F)));
		objective.setName(i.get("name", objective.getName()));
		objective.setDescription(i.get("description",
				objective.getDescription()));
		return objective;
	}

	public void writeObjective(Objective objective, ConfigWriter i) {
		// Position is cast to int, so any fraction is dropped on save.
		i.put("x", (int) objective.getPosition().x);
		i.put("y", (int) objective.getPosition().y);
		i.put("orientation", objective.getOrientation());
		i.put("name", objective.getName());
		i.put("description", objective.getDescription());
	}

	public void write(Object o, ConfigWriter i) {
		writeObjective((Objective) o, i);
	}
}
