/*
 * Maps each of seven map-object interfaces to the public constructor of its entity class that
 * takes (GameWorld, that interface). The map is filled once, when the class initializes, and
 * findConstructor returns null for any type that is not registered.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ConstructorRegistry
{

    public static Constructor findConstructor(Class clazz)
    {
        return (Constructor)constructors.get(clazz);
    }

    private static void register(Class intf, Class dest)
    {
        try
        {
            // getConstructor matches the parameter types exactly. On any failure the error is
            // logged and the interface stays unregistered, so lookups for it return null.
            constructors.put(intf, dest.getConstructor(new Class[] {
                GameWorld.class, intf
            }));
        }
        catch(Exception e)
        {
            log.error(e, e);
        }
    }

    private static void registerAll()
    {
        register(SpawnPoint.class, SpawnPointEntity.class);
        register(Flag.class, FlagEntity.class);
        register(HomeBase.class, HomeBaseEntity.class);
        register(Turret.class, TurretEntity.class);
        register(Mine.class, MineEntity.class);
        register(Teleporter.class, TeleporterEntity.class);
        register(PowerupSpawner.class, PowerupSpawnerEntity.class);
    }

    /**
     * Declared above the static block, so it is initialized before registerAll can log through it.
     */
    private static final Logger log = Logger.getLogger(ConstructorRegistry.class);
    private static final Map constructors;

    static 
    {
        // The map must exist before registerAll runs, because register writes into it.
        constructors = new HashMap();
        registerAll();
    }
}
