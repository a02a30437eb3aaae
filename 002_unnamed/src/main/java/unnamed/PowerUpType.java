/*
 * Enumerates the power-up kinds, each with a display name and the animation class that represents
 * it, and maps between types, classes and display names. Static state is built in declaration
 * order: the constants, then allTypes and typeCount, then the class lookup, the default list and
 * its names, and last the name lookup, which reads allTypes after it is set. toString returns the
 * display name, so printed types show it rather than the constant name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum PowerUpType {
	HOMING_MISSILE("Homing Missile", MissileAnimation.class),
	WALL("Wall", WallAnimation.class),
	SHIELD("Shield", ShieldAnimation.class),
	HEALTH("Health", HealthAnimation.class),
	BOMB("Bomb", BombAnimation.class);

	public final String displayName;
	public final Class entityClass;

	PowerUpType(String displayName, Class entityClass) {
		this.displayName = displayName;
		this.entityClass = entityClass;
	}

	public static PowerUpType[] allTypes = values();
	public static int typeCount = allTypes.length;

    private static final Map classMap = new HashMap();
    static {
        for (PowerUpType type : values()) {
            classMap.put(type.entityClass, type);
        }
    }


    /**
	 * The power-up types enabled by default.
	 */
	public static List defaultTypes =
			ListUtil.toList(new PowerUpType[] {
				HOMING_MISSILE,
				WALL,
				SHIELD,
			});

	public static List defaultTypeNames = toDisplayNames(defaultTypes);

    /**
     * Returns null for a class that no type lists.
     */
    public static PowerUpType fromEntityClass(Class entityClass) {
        return (PowerUpType) classMap.get(entityClass);
    }

    public static AnimationBase createPowerUp(GameInstance game, PowerUpType type) {
		// A null type throws NullPointerException at the switch, and no current constant reaches
		// the default branch.
		switch (type) {
			case HOMING_MISSILE: return new MissileAnimation(game);
			case WALL: return new WallAnimation(game);
			case SHIELD: return new ShieldAnimation(game);
			case HEALTH: return new HealthAnimation(game);
			case BOMB: return new BombAnimation(game);
			default: throw new RuntimeException();
		}
	}

	@Override
	public String toString() {
		return displayName;
	}

	public static List toDisplayNames(List powerUpTypes) {
		List names = new ArrayList(powerUpTypes.size());
		for (int i = 0; i < powerUpTypes.size(); i++) {
			names.add(((PowerUpType) powerUpTypes.get(i)).displayName);
		}
		return names;
	}

	private static Map nameMap = new HashMap();
	static {
		for (PowerUpType type : PowerUpType.allTypes) {
			nameMap.put(type.displayName, type);
		}
	}

	/**
	 * Names with no matching type are dropped, so the result can be shorter than the input, and a
	 * name listed twice gives the type twice.
	 */
	public static List fromDisplayNames(List displayNames) {
		List types = new ArrayList(displayNames.size());
		for (int i = 0; i < displayNames.size(); i++) {
			String name = (String) displayNames.get(i);
			PowerUpType type = (PowerUpType) nameMap.get(name);
			if (type != null) {
				types.add(type);
			}
		}
		return types;
	}
}
