package unnamed;

import java.io.File;

/**
 * The version of the resources installed, kept in a file written with ConfigVersion.FORMAT.
 */
public class VersionSource {
    private final File file;

    public VersionSource(File file) {
        this.file = file;
    }

    /** Throws when the file cannot be read. */
    public ConfigVersion read() {
        return (ConfigVersion) SettingsSaver.load(file, ConfigVersion.FORMAT);
    }

    public void write(ConfigVersion version) {
        SettingsSaver.save(file, version, ConfigVersion.FORMAT);
    }
}
