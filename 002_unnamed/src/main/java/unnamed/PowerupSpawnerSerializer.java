/*
 * Reads and writes powerup spawner settings under the "powerupSpawner" name, one config key per
 * property.
 */
package unnamed;

public class PowerupSpawnerSerializer extends SerializerBase {

    public PowerupSpawnerSerializer(Context context) {
        super("powerupSpawner", context);
    }

    public Object read(ConfigReader reader) {
        PowerupSpawner spawner = new PowerupSpawner();
        // Each missing key falls back to a default. Layer and team use the spawner's own defaults,
        // position and orientation use 0, and spawn time and never-fade use the values of the
        // fresh spawner.
        spawner.setLayer(reader.get("layer", Integer.valueOf(spawner.defaultLayer)).intValue());
        spawner.setPosition(reader.get("x", Integer.valueOf(0)).intValue(), reader.get("y", Integer.valueOf(0)).intValue());
        spawner.setOrientation(reader.get("orientation", Float.valueOf(0.0F)).floatValue());
        spawner.setTeam(reader.get("team", PowerupType.NONE, spawner.defaultTeam));
        spawner.setSpawnTime(reader.get("spawnTime", Float.valueOf(spawner.getSpawnTime())).floatValue());
        spawner.setPowerups(PowerUpType.fromDisplayNames(reader.get(
                "selectedPowerups", PowerupType2.DEFAULT, PowerUpType.defaultTypeNames)));
        spawner.setNeverFade(reader.get("neverFade", Boolean.valueOf(spawner.isNeverFade())));
        return spawner;
    }

    public void serialize(PowerupSpawner powerupSpawner, ConfigWriter writer) {
        writer.put("layer", powerupSpawner.getLayer());
        // The position is cast to int, so a coordinate of 12.7 is stored as 12 and read back as
        // 12.
        writer.put("x", (int) powerupSpawner.getPosition().x);
        writer.put("y", (int) powerupSpawner.getPosition().y);
        writer.put("orientation", powerupSpawner.getOrientation());
        writer.put("team", powerupSpawner.getTeam(), PowerupType.NONE);
        writer.put("spawnTime", powerupSpawner.getSpawnTime());
        writer.put("selectedPowerups", PowerUpType.toDisplayNames(powerupSpawner.getPowerups()), PowerupType2.DEFAULT);
        writer.put("neverFade", powerupSpawner.isNeverFade());
    }

    public void write(Object object, ConfigWriter writer) {
        // Any object that is not a PowerupSpawner throws ClassCastException here.
        serialize((PowerupSpawner) object, writer);
    }

}
