/*
 * Runs combat and pickup rules without a window, spawning planes with the demo loadout and ticking
 * projectiles, effects and entities by hand. Several tests pass null for the game. Those that need
 * particles override getGameContext to read the resources directory, and one also overrides
 * getEntityIndex so that its query returns a list the test controls. The tests cover bullet hits
 * and kills, the muzzle flash, obstacle avoidance, a homing missile's turn, power-up pickups from
 * the shipped level, EMP locks on a plane and on a turret, and secondary weapons with their
 * reloads.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Weapons in play, without a window: shots fly, hit planes of the other team and shoot them down.
 */
public class PlayTest {
    @Test
    public void bulletsHitAnEnemyPlaneLowerItsHealthAndShootItDown() {
        // All three planes use the demo loadout, and only the enemy is on team 1; the friend
        // stands between shooter and enemy on the line of fire.
        Mover shooter = PlaneType.spawn(null, Loadout.DEMO, 1, Team.byIndex(0));
        Mover friend = PlaneType.spawn(null, Loadout.DEMO, 2, Team.byIndex(0));
        Mover enemy = PlaneType.spawn(null, Loadout.DEMO, 3, Team.byIndex(1));
        enemy.getPosition().set(100, 0);
        friend.getPosition().set(50, 0);
        int shots = 0;
        while (enemy.isAlive()) {
            // Each pass fires one bullet from the shooter's position along +x at 16 per tick; 20
            // ticks cover 320, well past the enemy at 100.
            BulletProjectile shot = new BulletProjectile(shooter);
            shot.attach(shooter, new Vec2(), new Vec2(16, 0), new Vec2(1, 0), shooter.getPosition(), 0f);
            float before = enemy.getHealth();
            boolean hit = false;
            for (int t = 0; t < 20 && !shot.isRemoved(); t++) {
                shot.update();
                assertFalse("no hit on the own team", shot.hits(friend));
                if (shot.hits(enemy)) {
                    hit = true;
                    // hit reports a kill: it is true once the enemy is dead or the shot's damage
                    // reaches the health it has left.
                    assertEquals(!enemy.isAlive() || enemy.getHealth() <= shot.getDamage(), shot.hit(enemy));
                }
            }
            assertTrue(hit);
            // Each bullet must land exactly once and remove exactly its own damage.
            assertEquals(before - shot.getDamage(), enemy.getHealth(), 0.001f);
            shots++;
        }
        // A fresh demo plane takes ten bullets to go down.
        assertEquals(10, shots);
        assertFalse(enemy.isVisible());
        BulletProjectile late = new BulletProjectile(shooter);
        // This bullet starts at x 90, just short of the downed plane at 100.
        late.attach(shooter, new Vec2(), new Vec2(16, 0), new Vec2(1, 0), new Vec2(90, 0), 0f);
        late.update();
        assertFalse("a plane shot down is not hit again", late.hits(enemy));
    }

    @Test
    public void firingTheMachineGunShowsAMuzzleFlashOnThePlane() {
        // The game context is overridden to read from the local resources directory.
        GameInstance game = new GameInstance(new GameOptions()) {
            public ResourceContext getGameContext() {
                return new ResourceContext(new File("resources"), new File("resources"), true);
            }
        };
        Mover plane = PlaneType.spawn(game, Loadout.DEMO, 1, Team.byIndex(0));
        // reset fires the gun: the bullet becomes the first particle and the flash the second.
        new LongRangeMachineGun(new WeaponSpec(game, plane), game).reset();
        assertTrue(game.getParticles().get(0) instanceof BulletProjectile);
        assertTrue(((FlashEffect) game.getParticles().get(1)).isAlive());
    }

    @Test
    public void obstacleAvoidanceSteersOnlyForAnObstacleOnThePathAhead() {
        Mover plane = PlaneType.spawn(null, Loadout.DEMO, 1, Team.byIndex(0));
        plane.getPosition().set(100, 100);
        Mover other = PlaneType.spawn(null, Loadout.DEMO, 2, Team.byIndex(1));
        List obstacles = new ArrayList();
        obstacles.add(new Obstacle(other));
        // The agent wants to move along +x from (100, 100), and the other plane is its only
        // obstacle.
        Agent agent = new Agent(plane, new Collider(1000, 1000), new LevelSource(null), obstacles);
        agent.getDesiredVelocity().set(1, 0);
        ObstacleAvoidance avoidance = new ObstacleAvoidance(agent, new LongRangeMachineGun(new WeaponSpec(null, plane), null), 100, 5);
        // (150, 103) is 50 ahead and 3 off the line; (150, 200) is ahead but 100 off it; (40, 100)
        // lies behind.
        other.getPosition().set(150, 103);
        assertTrue("ahead on the path", avoidance.steer());
        other.getPosition().set(150, 200);
        assertFalse("ahead, off the path", avoidance.steer());
        other.getPosition().set(40, 100);
        assertFalse("behind", avoidance.steer());
    }

    @Test
    public void trackingMissileTurnsTowardsItsTrackersTarget() {
        GameInstance game = new GameInstance(new GameOptions());
        // The spawned plane is cast to Soldier so its target field can be set, and that is the
        // target the missile homes on.
        Soldier shooter = (Soldier) PlaneType.spawn(game, Loadout.DEMO, 1, Team.byIndex(0));
        Mover target = PlaneType.spawn(game, Loadout.DEMO, 2, Team.byIndex(1));
        target.getPosition().set(200, 200);
        shooter.target = target;
        TrackingMissile missile = new TrackingMissile(game);
        // The missile is launched from the origin at speed 10 along +x, with the target up and to
        // the right at (200, 200).
        missile.attach(shooter, new Vec2(), new Vec2(10, 0), new Vec2(1, 0), new Vec2(), 0f);
        missile.update();
        // After one tick the heading has turned by only 5.5, not all the way toward the target.
        assertEquals("at most its turn rate a tick", 5.5f, missile.getAngle(), 0.01f);
        for (int t = 0; t < 15; t++) {
            missile.update();
        }
        assertEquals("heading at the target", Geometry.angle(missile.getPosition(), target.getPosition()), missile.getAngle(), 0.5f);
        assertEquals("its speed is kept", 10f, missile.getSpeed(), 0.01f);
        float before = Geometry.distance(missile.getPosition(), target.getPosition());
        missile.update();
        // Once it points at the target, one tick at speed 10 closes more than 9 of the distance.
        assertTrue(Geometry.distance(missile.getPosition(), target.getPosition()) < before - 9f);
    }

    @Test
    public void aPlaneFlyingThroughTheShippedSpawnersPowerupsTakesTheirEffects() throws Exception {
        // The spawner is found by scanning the built entities; if there are several, the last one
        // is used.
        GameWorld world = new GameWorld(LevelSource.load(LevelTest.LEVEL).getInfo());
        world.build();
        PowerupSpawnerEntity spawner = null;
        for (int i = 0; i < world.getEntities().size(); i++) {
            if (world.getEntities().get(i) instanceof PowerupSpawnerEntity) {
                spawner = (PowerupSpawnerEntity) world.getEntities().get(i);
            }
        }
        Mover plane = PlaneType.spawn(null, Loadout.DEMO, 1, Team.byIndex(0));
        plane.getPosition().set(spawner.getPowerupSpawner().getPosition());
        // The damage comes first, so a health pickup has something to refill.
        plane.damage(80);
        List taken = new ArrayList();
        // The loop runs 1200 ticks, which the assertion below requires to be long enough for the
        // spawner to hand over its whole list.
        for (int t = 0; t < 4 * 10 * 30; t++) {
            spawner.update();
            AnimationBase powerup = spawner.getPowerup();
            // When pickUp succeeds, the spawner's slot must be empty straight afterwards.
            if (spawner.pickUp(plane)) {
                taken.add(PowerUpType.fromEntityClass(powerup.getClass()));
                assertEquals("taken once", null, spawner.getPowerup());
            }
        }
        // The types taken, in order, must equal the spawner's own list.
        assertEquals(spawner.getPowerupSpawner().getPowerups(), taken);
        assertEquals("health fills the health", Mover.MAX_HEALTH, plane.getHealth(), 0.001f);
        assertTrue("a homing missile is held for the power-up key", ((Soldier) plane).powerup != null);
        // damage returns false here: with MAX_SHIELD + 10 the plane survives, the shield soaking
        // MAX_SHIELD and health losing 10.
        assertFalse(plane.damage(Mover.MAX_SHIELD + 10));
        assertEquals("the shield takes damage first", Mover.MAX_HEALTH - 10, plane.getHealth(), 0.001f);
    }

    @Test
    public void anEmpLocksAPlanesControlsForItsTimeThenGivesThemBack() {
        Mover plane = PlaneType.spawn(null, Loadout.DEMO, 3, Team.byIndex(1));
        EmpEffect emp = new EmpEffect(null, Team.byIndex(0), plane, EffectKind.PLAYER, 30);
        // With an EMP lasting 30, the plane stays locked for the first 29 updates, and the 30th
        // frees it and removes the effect.
        for (int t = 0; t < 29; t++) {
            emp.update();
            assertEquals(Mover.Status.LOCKED, plane.getStatus());
        }
        emp.update();
        assertEquals(Mover.Status.FLYING, plane.getStatus());
        assertTrue(emp.isRemoved());
        TurretEntity turret = new TurretEntity(0);
        // On a turret, the same EMP, updated alongside the turret, keeps its gun unready for the
        // whole 30 ticks.
        EmpEffect onTurret = new EmpEffect(null, Team.byIndex(0), turret, EffectKind.ENEMY, 30);
        for (int t = 0; t < 30; t++) {
            onTurret.update();
            turret.update(1f);
            assertFalse("a turret's gun stays unloaded", turret.getItem().isReady());
        }
    }

    @Test
    public void loopysSecondaryLaunchesAnEmpGrenadeAndReloadsForItsLife() {
        GameInstance game = new GameInstance(new GameOptions()) {
            public ResourceContext getGameContext() {
                return new ResourceContext(new File("resources"), new File("resources"), true);
            }
        };
        Soldier plane = (Soldier) PlaneType.spawn(game, Loadout.DEMO, 1, Team.byIndex(0));
        // reset fires the secondary at once, launching an EmpGrenade as the first particle.
        plane.secondary.reset();
        assertTrue(game.getParticles().get(0) instanceof EmpGrenade);
        // The secondary stays unready for EMP_RELOAD's tick count of plane updates, and is ready
        // after that.
        for (int t = 0; t < Soldier.EMP_RELOAD.ticks(); t++) {
            assertFalse("reloading", plane.secondary.isReady());
            plane.update();
        }
        assertTrue(plane.secondary.isReady());
    }

    @Test
    public void aLaterVariantsRearGunsFireRearwardsAndReload() {
        final List planes = new ArrayList();
        final GameInstance game = new GameInstance(new GameOptions()) {
            public ResourceContext getGameContext() {
                return new ResourceContext(new File("resources"), new File("resources"), true);
            }

            public EntityIndex getEntityIndex() {
                return new EntityIndex(this) {
                    // query ignores position, radius and mask and returns the planes list, so the
                    // rear gun sees exactly the enemies the test adds.
                    public List query(int x, int y, int radius, int mask) {
                        return planes;
                    }
                };
            }
        };
        // The loadout built with PlaneType.BOMBER, 1, 0, 0 has a rear gun as its secondary.
        Soldier plane = (Soldier) PlaneType.spawn(game, new Loadout(PlaneType.BOMBER, 1, 0, 0), 1, Team.byIndex(0));
        plane.secondary.reset();
        assertTrue("the rear gun fires back", ((BulletProjectile) game.getParticles().get(0)).getVelocity().x < 0);
        // The rear gun's reload lasts 0.4 seconds, counted in ticks.
        for (int t = 0; t < Units.seconds(0.4f).ticks(); t++) {
            assertFalse("reloading", plane.secondary.isReady());
            plane.update();
        }
        assertTrue(plane.secondary.isReady());
        game.getParticles().clear();
        Mover enemy = PlaneType.spawn(game, Loadout.DEMO, 2, Team.byIndex(1));
        planes.add(enemy);
        // For 30 ticks the enemy is held 100 ahead on the same line, and nothing is fired.
        for (int t = 0; t < 30; t++) {
            enemy.getPosition().set(plane.getPosition().x + 100, plane.getPosition().y);
            plane.update();
        }
        assertTrue("the tail gunner leaves an enemy ahead alone", game.getParticles().isEmpty());
        // The enemy is then held 100 behind and 20 off the line until the first shot appears, and
        // that shot's velocity must point backwards.
        for (int t = 0; t < 30 && game.getParticles().isEmpty(); t++) {
            enemy.getPosition().set(plane.getPosition().x - 100, plane.getPosition().y + 20);
            plane.update();
        }
        assertTrue("it fires at the enemy trailing", ((Projectile) game.getParticles().get(0)).getVelocity().x < 0);
    }
}
