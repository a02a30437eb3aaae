/*
 * File filter usable both by Swing file choosers and by java.io listings, matching on one file
 * name suffix.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.filechooser.FileFilter;

public class ExtensionFileFilter extends FileFilter implements FilenameFilter {
    private String description;
    private String extension;

    public ExtensionFileFilter(String description) {
        // With one argument the text is both label and extension, so "png" gives the label "png
        // file (*.png)" and the suffix ".png".
        this(description, description);
    }

    public ExtensionFileFilter(String description, String extension) {
        this.description = description + " file (*." + extension + ")";
        this.extension = "." + extension;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public boolean accept(File file) {
        // Directories always pass so a chooser can still browse into them. The suffix test is
        // case-sensitive, so "A.PNG" fails against ".png".
        return file.getName().endsWith(extension) || file.isDirectory();
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(extension) || new File(dir, name).isDirectory();
    }

}
