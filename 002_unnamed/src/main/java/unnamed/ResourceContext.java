package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * Where the client's resources are read from: the edited resources and the derived data directory
 * (which is searched first), with their textures and shapes. A client context serves a game
 * window; a server context the standalone client's own menus.
 */
public class ResourceContext {
    private static final Logger LOG = Logger.getLogger(ResourceContext.class);

    private final File resourceDir;
    private final File dataDir;
    private final boolean client;
    private final TextureManager textureManager;
    private final ModelManager modelManager = new ModelManager();

    public ResourceContext(File resourceDir, File dataDir, boolean client) {
        this.resourceDir = resourceDir;
        this.dataDir = dataDir;
        this.client = client;
        textureManager = new TextureManager(new File[] { dataDir, resourceDir });
    }

    public File getDataDir() {
        return dataDir;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public Texture loadTexture(String path) {
        return textureManager.get(path);
    }

    /** A one-frame sprite of the image. */
    public Icon getIcon(String path) {
        return new Icon(new Texture[] { loadTexture(path) });
    }

    public Font2 getFont(FontIds id) {
        return Font2.get(id);
    }

    /** Null when the sound cannot be read. */
    public SoundClip getSound(String path) {
        try {
            // Buffered: the sound file reader marks and resets the stream.
            InputStream in = new BufferedInputStream(new FileInputStream(textureManager.locate(path)));
            try {
                return new SoundClip(path, SoundData.load(in));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LOG.warn("missing sound " + path + ": " + e);
            return null;
        }
    }
}
