package unnamed;

import java.io.File;

import org.apache.log4j.Logger;

public class FileOps {
    private static final Logger LOG = Logger.getLogger(FileOps.class);

    private FileOps() {
    }

    /**
     * Deletes a file, or a directory with everything in it when recursive. Failures are logged.
     */
    public static void delete(File file, boolean recursive) {
        File[] children = file.listFiles();
        if (recursive && children != null) {
            for (int i = 0; i < children.length; i++) {
                delete(children[i], true);
            }
        }
        if (file.exists() && !file.delete()) {
            LOG.warn("could not delete " + file);
        }
    }
}
