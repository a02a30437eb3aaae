package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The textures of one ResourceContext by path. release() frees their GL names (before a display
 * mode change), reload() reads them again. The detail level is kept for the renderers; images are
 * not scaled by it.
 */
public class TextureManager {
    private final File[] dirs;
    private final Map textures = new HashMap();
    private DetailLevel detailLevel = DetailLevel.HIGH;
    private boolean autoLoad;

    TextureManager(File[] dirs) {
        this.dirs = dirs;
    }

    /** The first of the directories holding the file; the first directory if none does. */
    String locate(String path) {
        for (int i = 0; i < dirs.length; i++) {
            if (new File(dirs[i], path).exists()) {
                return new File(dirs[i], path).getPath();
            }
        }
        return new File(dirs[0], path).getPath();
    }

    public Texture get(String path) {
        Texture texture = (Texture) textures.get(path);
        if (texture == null) {
            texture = Texture.load(locate(path));
            textures.put(path, texture);
        }
        return texture;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    /** Uploads the textures read so far, so the first frames do not stall. */
    public void preload() {
        for (Iterator it = textures.values().iterator(); it.hasNext();) {
            ((Texture) it.next()).getId();
        }
    }

    /** Forgets the textures whose path starts with the prefix. */
    public void unload(String prefix) {
        for (Iterator it = textures.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            if (((String) e.getKey()).startsWith(prefix)) {
                ((Texture) e.getValue()).dispose();
                it.remove();
            }
        }
    }

    public void release() {
        for (Iterator it = textures.values().iterator(); it.hasNext();) {
            ((Texture) it.next()).dispose();
        }
    }

    public void reload() {
        List paths = new ArrayList(textures.keySet());
        textures.clear();
        for (int i = 0; i < paths.size(); i++) {
            get((String) paths.get(i));
        }
    }

    public DetailLevel getDetailLevel() {
        return detailLevel;
    }

    public void setDetailLevel(DetailLevel detailLevel) {
        this.detailLevel = detailLevel;
    }
}
