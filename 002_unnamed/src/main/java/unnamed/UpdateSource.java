package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Where a new version of the game can be had: a web address from the settings. Under it,
 * "version.txt" holds the version offered, "VERSION/files.txt" lists that version's files (paths
 * relative to the install folder, one a line) and "VERSION/PATH" is each file.
 */
public class UpdateSource {
    private final String url;

    public UpdateSource(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public ConfigVersion readVersion() throws IOException {
        List lines = readLines("version.txt");
        return ConfigVersion.parse(lines.isEmpty() ? null : (String) lines.get(0));
    }

    /**
     * Puts the files of the version in place under dir, each fetched whole before it replaces the
     * old one, then records the version in record.
     */
    public void download(ConfigVersion version, File dir, VersionSource record) throws IOException {
        List files = readLines(version + "/files.txt");
        for (int i = 0; i < files.size(); i++) {
            String path = (String) files.get(i);
            File target = new File(dir, path);
            File part = new File(dir, path + ".part");
            target.getAbsoluteFile().getParentFile().mkdirs();
            InputStream in = open(version + "/" + path);
            try {
                OutputStream out = new FileOutputStream(part);
                try {
                    StreamUtils.copy(in, out);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            if (target.exists() && !target.delete() || !part.renameTo(target)) {
                throw new IOException("could not replace " + target);
            }
        }
        record.write(version);
    }

    private InputStream open(String path) throws IOException {
        return new URL(url + path).openStream();
    }

    private List readLines(String path) throws IOException {
        List lines = new ArrayList();
        BufferedReader reader = new BufferedReader(new InputStreamReader(open(path), "UTF-8"));
        try {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.trim().length() > 0) {
                    lines.add(line.trim());
                }
            }
        } finally {
            reader.close();
        }
        return lines;
    }
}
