package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Records the control keys held each tick and saves them as lines of 0 and 1.
 */
public class ControlLog {
    private final boolean[] keys;
    private final List frames = new ArrayList();

    /** @param keys  the key states to record, updated by the caller */
    public ControlLog(boolean[] keys) {
        this.keys = keys;
    }

    public void record() {
        StringBuilder sb = new StringBuilder();
        for (int n = 0; n < keys.length; n++) {
            sb.append(keys[n] ? '1' : '0');
        }
        frames.add(sb.toString());
    }

    public int size() {
        return frames.size();
    }

    public void save(File file) {
        try {
            FileWriter w = new FileWriter(file);
            try {
                for (int n = 0; n < frames.size(); n++) {
                    w.write(frames.get(n) + "\n");
                }
            } finally {
                w.close();
            }
        } catch (IOException ex) {
            org.apache.log4j.Logger.getLogger(ControlLog.class).error(ex, ex);
        }
    }
}
