package unnamed;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The world of a level in play: the level data, the entities built from its objects, its spawn
 * points and the context its objects run in.
 */
public class GameWorld {
    private static final Logger log = Logger.getLogger(GameWorld.class);

    private final LevelInfo levelData;
    private final Context context = new Context();
    private final List entities = new ArrayList();
    private final SpawnPoints spawnPoints = new SpawnPoints();

    public GameWorld(LevelInfo levelData) {
        this.levelData = levelData;
    }

    public LevelInfo getLevelData() {
        return levelData;
    }

    public Context getContext() {
        return context;
    }

    public List getEntities() {
        return entities;
    }

    public SpawnPoints getSpawnPoints() {
        return spawnPoints;
    }

    public int getWidth() {
        return levelData.getWidth();
    }

    public int getHeight() {
        return levelData.getHeight();
    }

    /**
     * Builds the entity of each object of the level data through ConstructorRegistry; an object
     * without a registered entity (an Objective) gets none.
     */
    public void build() {
        entities.clear();
        List objects = levelData.getObjects();
        for (int i = 0; i < objects.size(); i++) {
            Constructor constructor = ConstructorRegistry.findConstructor(objects.get(i).getClass());
            if (constructor == null) {
                continue;
            }
            try {
                entities.add(constructor.newInstance(new Object[] {this, objects.get(i)}));
            } catch (Exception e) {
                log.error(e, e);
            }
        }
    }
}
