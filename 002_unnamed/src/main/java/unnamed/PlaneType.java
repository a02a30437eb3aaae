package unnamed;

import java.util.List;

/**
 * The planes a player can fly.
 */
public enum PlaneType {
    LOOPY("Loopy"), MIRANDA("Miranda"), EXPLODET("Explodet"), BIPLANE("Biplane"), BOMBER("Bomber");

    public static final PlaneType[] TYPES = values();
    public static final int COUNT = TYPES.length;

    public final String displayName;

    PlaneType(String displayName) {
        this.displayName = displayName;
    }

    /** Builds the plane of a loadout for a player; the caller places and queues it. */
    public static Mover spawn(GameInstance game, Loadout loadout, int playerId, Team team) {
        Soldier plane = new Soldier(loadout, playerId, team);
        plane.weapon = new LongRangeMachineGun(new WeaponSpec(game, plane), game);
        if (((List) PerkRegistry.variants.get(PerkRegistry.PLANES.get(loadout.getPlane()))).indexOf(loadout.getRedPerk()) > 0) {
            // a later variant (the default slots 6 to 10) guards its tail: a rear gun on the
            // secondary fire key and a tail gunner that fires by itself at an enemy trailing it
            plane.secondary = new RearWeapon(game, plane);
            plane.rear = new TailGunnerTurret(game, plane, new Vec2(-Mover.RADIUS, 0f));
        } else {
            plane.secondary = secondary(game, plane, PerkRegistry.PLANES.get(loadout.getPlane()) == LOOPY);
        }
        return plane;
    }

    /**
     * Loopy's EMP grenades, the other planes' tracking missiles: one shot a reload. A missile
     * locks on the nearest live plane of another team within its range, if any.
     */
    static Weapon secondary(final GameInstance game, final Soldier plane, final boolean emp) {
        return new Physics(game, new WeaponSpec(game, plane), game, WeaponSpec.FIRE_EFFECT, 630f,
                WeaponSpec.IMPACT_EFFECT, 0f, emp ? Soldier.EMP_RELOAD : Soldier.MISSILE_RELOAD) {
            public Projectile createProjectile() {
                if (emp) {
                    return new EmpGrenade(game);
                }
                Vec2 p = plane.getPosition();
                plane.target = null;
                List planes = game.getEntityIndex().query((int) p.x, (int) p.y, 630, TargetMask.PLAYERS);
                for (int i = 0; i < planes.size(); i++) {
                    Mover m = (Mover) planes.get(i);
                    if (m.getTeam() != plane.getTeam() && m.isAlive() && (plane.target == null
                            || Geometry.distance(p, m.getPosition()) < Geometry.distance(p, plane.target.getPosition()))) {
                        plane.target = m;
                    }
                }
                return new TrackingMissile(game);
            }
        };
    }
}
