package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The level in play: the world built from the level data (its entities and spawn points), one
 * round of the first two teams, and the tutorial's "Path" profile (the level's paths, placed at
 * the origin).
 */
public class LevelManager {
    private final GameInstance game;
    private final LevelInfo info;
    private final AssetsHolder assets;
    private final List entities = new ArrayList();
    private final List entries = new ArrayList();
    private final GameWorld world;
    private Round round = new Round(new ArrayList(Team.ALL.subList(0, 2)), Units.seconds(3f));
    private final LevelSource source;

    /** Stand-in for the minimap's cells of the level: there are none. */
    public static class MinimapGrid {
        public void collect(List cells, int x, int y) {
        }
    }

    public LevelManager(GameInstance game, LevelInfo info, AssetsHolder assets) {
        this.game = game;
        this.info = info;
        this.assets = assets;
        this.source = new LevelSource(info);
        this.world = new GameWorld(info);
        entries.add(new ProfileEntry(new ConfigProfile("Path", info.getPaths(), Collections.singletonList(new PlacedObject(new Vec2())))));
    }

    public GameInstance getGame() {
        return game;
    }

    /** The item spawners of the level: none. */
    public List getSpawners() {
        return Collections.EMPTY_LIST;
    }

    public ResourceContext getContext() {
        return game.getGameContext();
    }

    public List getEntities() {
        return entities;
    }

    public List getEntries() {
        return entries;
    }

    public SpawnPoints getSpawnPoints() {
        return world.getSpawnPoints();
    }

    public GameWorld getWorld() {
        return world;
    }

    public MinimapGrid getMinimapGrid() {
        return new MinimapGrid();
    }

    public Round getRound() {
        return round;
    }

    public Player getLocalPlayer() {
        return null;
    }

    /** Plays the level as the training of the map: a TutorialState round. */
    public void startTraining() {
        round = new TutorialState(this);
    }

    public LevelSource getSource() {
        return source;
    }

    public void start() {
        round.start();
    }

    /** One tick: the round, and the flight of the local player's plane within the level. */
    public void update() {
        round.update();
        Player2 local = game.getScreenManager().getPlayScreen().getLocalPlayer();
        if (local != null && local.getEntity() != null) {
            local.getEntity().update();
            // the plane stays within the level, where its pose can be sent (PositionSync)
            Vec2 p = local.getEntity().getPosition();
            p.set(Geometry.clamp(p.x, 0f, info.getWidth()), Geometry.clamp(p.y, 0f, info.getHeight()));
        }
    }

    /** Called after a display mode change; nothing is held on the GPU. */
    public void refresh() {
    }

    /**
     * Draws the level's bounds, its objects as small grey squares and every plane in its team's
     * colour, seen from the origin.
     */
    public void render(float x, float y, float originX, float originY, float width, float height,
            boolean showDamage, float delta) {
        RenderState.setColor(Color2.TEXT);
        RenderState.drawPolygon(Vec2.of(-originX, -originY, info.getWidth() - originX, -originY,
                info.getWidth() - originX, info.getHeight() - originY, -originX, info.getHeight() - originY));
        List objects = info.getObjects();
        for (int i = 0; i < objects.size(); i++) {
            Object o = objects.get(i);
            Vec2 p = o instanceof PlacedObject ? ((PlacedObject) o).getPosition() : o instanceof SpawnPoint ? ((SpawnPoint) o).getPosition()
                    : o instanceof Turret ? ((Turret) o).getEntity().getPosition() : o instanceof PowerupSpawner ? ((PowerupSpawner) o).getPosition()
                    : ((Objective) o).getPosition();
            RenderState.fillRect(Math.round(p.x - originX) - 3, Math.round(p.y - originY) - 3, 6, 6);
        }
        List players = game.getPlayers();
        for (int i = 0; i < players.size(); i++) {
            Mover m = ((Player2) players.get(i)).getEntity();
            if (m != null && m.isAlive()) {
                RenderState.setColor(((Player2) players.get(i)).getState().getTeam().getColor());
                RenderState.fillRect(Math.round(m.getPosition().x - originX) - 5, Math.round(m.getPosition().y - originY) - 5, 10, 10);
            }
        }
    }

    public void dispose() {
        entities.clear();
    }
}
