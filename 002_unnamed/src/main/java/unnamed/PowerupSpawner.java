package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A spot in the level that spawns power-ups while it is enabled: every spawnTime seconds one of
 * its power-ups, for the team it names (NONE: anyone). neverFade keeps a spawned power-up until
 * it is taken.
 */
public class PowerupSpawner {
    public final int defaultLayer = 0;
    public final PowerupType defaultTeam = PowerupType.NONE;

    private boolean enabled = true;
    private int layer = defaultLayer;
    private final Vec2 position = new Vec2();
    private float orientation;
    private PowerupType team = defaultTeam;
    private float spawnTime = 10f;
    private List powerups = new ArrayList(PowerUpType.defaultTypes);
    private boolean neverFade;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public Vec2 getPosition() {
        return position;
    }

    public void setPosition(int x, int y) {
        position.set(x, y);
    }

    public float getOrientation() {
        return orientation;
    }

    public void setOrientation(float orientation) {
        this.orientation = orientation;
    }

    public PowerupType getTeam() {
        return team;
    }

    public void setTeam(PowerupType team) {
        this.team = team;
    }

    public float getSpawnTime() {
        return spawnTime;
    }

    public void setSpawnTime(float spawnTime) {
        this.spawnTime = spawnTime;
    }

    /** The PowerUpTypes it spawns. */
    public List getPowerups() {
        return powerups;
    }

    public void setPowerups(List powerups) {
        this.powerups = powerups;
    }

    public boolean isNeverFade() {
        return neverFade;
    }

    public void setNeverFade(Boolean neverFade) {
        this.neverFade = neverFade.booleanValue();
    }
}
