package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The assets of a loaded level the HUD draws with.
 */
public class AssetsHolder {

    public Font2 getFont(FontIds id) {
        return Font2.get(id);
    }

    /**
     * The frames of an animated shape of the entity; the shapes are not in the repository, so a
     * plain missile outline of one frame stands in.
     */
    public AnimatedPolyGroup loadAnimation(int entityId, String path) {
        List points = java.util.Arrays.asList(Vec2.of(6f, 0f, -4f, 3f, -4f, -3f));
        List frames = new ArrayList();
        frames.add(new AnimationFrame(new Polygon(points)));
        return new AnimatedPolyGroup(frames);
    }
}
