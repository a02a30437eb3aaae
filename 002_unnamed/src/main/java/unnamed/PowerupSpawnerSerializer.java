package unnamed;

public class PowerupSpawnerSerializer extends SerializerBase {

    public PowerupSpawnerSerializer(Context context) {
        super("powerupSpawner", context);
    }

    /**
     * Missing keys fall back to defaults: position and orientation to 0, layer to defaultLayer,
     * and spawnTime and neverFade to the fresh object's own values.
     */
    public Object read(ConfigReader cur) {
        PowerupSpawner object = new PowerupSpawner();
        object.setLayer(cur.get("layer", Integer.valueOf(object.defaultLayer)).intValue());
        object.setPosition(cur.get("x", Integer.valueOf(0)).intValue(), cur.get("y", Integer.valueOf(0)).intValue());
        object.setOrientation(cur.get("orientation", Float.valueOf(0.0F)).floatValue());
        object.setTeam(cur.get("team", PowerupType.NONE, object.defaultTeam));
        object.setSpawnTime(cur.get("spawnTime", Float.valueOf(object.getSpawnTime())).floatValue());
        object.setPowerups(PowerUpType.fromDisplayNames(cur.get(
                "selectedPowerups", PowerupType2.DEFAULT, PowerUpType.defaultTypeNames)));
        object.setNeverFade(cur.get("neverFade", Boolean.valueOf(object.isNeverFade())));
        return object;
    }

    public void serialize(PowerupSpawner powerupSpawner, ConfigWriter cur) {
        cur.put("layer", powerupSpawner.getLayer());
        // Coordinates are truncated to int, so x = 12.7 is stored as 12 and reads back as 12.
        cur.put("x", (int) powerupSpawner.getPosition().x);
        cur.put("y", (int) powerupSpawner.getPosition().y);
        cur.put("orientation", powerupSpawner.getOrientation());
        cur.put("team", powerupSpawner.getTeam(), PowerupType.NONE);
        cur.put("spawnTime", powerupSpawner.getSpawnTime());
        cur.put("selectedPowerups", PowerUpType.toDisplayNames(powerupSpawner.getPowerups()), PowerupType2.DEFAULT);
        cur.put("neverFade", powerupSpawner.isNeverFade());
    }

    /**
     * Untyped entry point. Any object that is not a PowerupSpawner throws ClassCastException.
     */
    public void write(Object object, ConfigWriter cur) {
        serialize((PowerupSpawner) object, cur);
    }

}
