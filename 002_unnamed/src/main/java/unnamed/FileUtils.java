/*
 * Static file and path helpers: name and extension handling, a shared Swing file chooser,
 * directory creation, recursive listing and deletion, copying, ancestry checks and slash-separated
 * relative paths. Listing rests on one recursive walker that gathers either files or directories,
 * and the deletion methods use it to remove files first and then directories, deepest first.
 * Deletion results are combined with non-short-circuit operators, so every delete is attempted
 * even after one fails. Failures come back as false or null, are logged, or in copyFile are
 * rethrown unchecked.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

public class FileUtils {
    private static final Logger log = Logger.getLogger(FileUtils.class);

    /**
     * Created on first use and reused by every chooseFile call, which resets its mode, filter and
     * selection each time.
     */
    private static JFileChooser fileChooser;

    public static File changeExtension(File file, String extension) {
        String baseName = getBaseName(file.getName());
        // The base name keeps everything before the last dot, so archive.tar.gz with extension zip
        // becomes archive.tar.zip in the same parent directory.
        String fileName = baseName + "." + extension;

        return new File(file.getParentFile(), fileName);
    }

    public static String getExtension(File file) {
        return FileUtils.getExtension(file.getName());
    }

    public static String getExtension(String filename) {
        int dotIndex = filename.lastIndexOf('.');
        // A dot at index 0 or at the very end yields no extension, so .profile and notes. both
        // give an empty string, while Map.TXT gives txt.
        if (dotIndex <= 0 || dotIndex >= filename.length() - 1)
            return "";

        return filename.substring(dotIndex + 1).toLowerCase();
    }

    public static String getBaseName(File file) {
        return FileUtils.getBaseName(file.getName());
    }

    public static String getBaseName(String filename) {
        int dotIndex = filename.lastIndexOf('.');
        if (dotIndex == -1) {
            return filename;
        }

        // Unlike getExtension, a leading dot counts here, so .profile gives an empty base name.
        return filename.substring(0, dotIndex);
    }

    public static String getCanonicalOrAbsolutePath(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            // Canonical resolution can fail with an I/O error, and the absolute path is used
            // instead.
            return file.getAbsolutePath();
        }
    }

    public static boolean isExistingFile(File file) {
        if (file != null && file.isFile()) {
            return true;
        }
        return false;
    }

    public static File chooseFile(Component cmp, String title, File defaultFile, FileFilter filter) {
        return chooseFile(cmp, title, defaultFile, filter, JFileChooser.FILES_ONLY);
    }

    public static File chooseFile(Component cmp, String title, File defaultFile, FileFilter filter, int mode) {
        try {
            if (fileChooser == null) {
                fileChooser = new JFileChooser();
            }

            fileChooser.setFileSelectionMode(mode);
            fileChooser.setMultiSelectionEnabled(false);
            fileChooser.setFileFilter(filter);

            // A null default becomes the empty path, which is used as the current directory; the
            // selection is only preset when the default is an existing file.
            if (defaultFile == null)
                defaultFile = new File("");
            fileChooser.setCurrentDirectory(defaultFile);
            if (defaultFile.isFile())
                fileChooser.setSelectedFile(defaultFile);

            // Any mode other than FILES_ONLY is labelled as a directory choice.
            final String buttonLabel = (mode == JFileChooser.FILES_ONLY) ? "Select File" : "Select Directory";

            fileChooser.setDialogTitle((title == null) ? buttonLabel : title);

            // display the dialog and store the result
            int returnVal = fileChooser.showDialog(cmp, buttonLabel);

            // if a file was chosen, return it
            if (returnVal == JFileChooser.APPROVE_OPTION)
                return fileChooser.getSelectedFile();
        } catch (Exception e) {
            // Exceptions are logged rather than thrown, so cancel and error both return null.
            log.error(e, e);
        }

        return null;
    }

    public static boolean ensureDirectory(File dir) {
        boolean result = true;
        if (dir.exists() && !dir.isDirectory()) {
            // A plain file at the path is deleted first; if that delete fails, nothing is created
            // and the result is false. An existing directory returns true untouched.
            result &= dir.delete();
        }
        if (result && !dir.exists()) {
            result &= dir.mkdirs();
        }
        return result;
    }

    public static boolean deleteRecursively(File dir) {
        boolean result = true;
        if (dir.exists()) {
            if (dir.isDirectory()) {
                result &= deleteDirectory(dir);
            } else {
                result &= dir.delete();
            }
        }
        return result;
    }

    public static boolean deleteDirectory(File dir) {
        // The single & makes the directory delete run even when some of its contents could not be
        // removed.
        return deleteContents(dir, true) & dir.delete();
    }

    public static boolean deleteContents(File dir, boolean deleteSubDirectories) {
        return deleteContents(dir, null, deleteSubDirectories);
    }

    public static boolean deleteContents(File dir, FilenameFilter filter, boolean deleteSubDirectories) {
        // The filter applies only to files, and directories are listed unfiltered. With
        // deleteSubDirectories false no directories are listed, so only top-level files are
        // removed.
        List files = listFiles(dir, filter, deleteSubDirectories);
        boolean result = true;
        for (Iterator it = files.iterator(); it.hasNext();) {
            File file = (File) it.next();
            result &= file.delete();
        }
        // collectFiles adds each directory before recursing into it, so this list runs from
        // parents to children until reversed.
        files = listDirectories(dir, deleteSubDirectories);
        Collections.reverse(files); // need to delete children before parents
        for (Iterator it = files.iterator(); it.hasNext();) {
            File file = (File) it.next();
            result &= file.delete();
        }
        return result;
    }

    public static List listFiles(File directory, boolean includeSubDirectories) {
        return listFiles(directory, null, includeSubDirectories);
    }

    public static List listFiles(File directory, FilenameFilter filter, boolean includeSubDirectories) {
        List result = new ArrayList();
        collectFiles(result, directory, filter, includeSubDirectories, false);
        return result;
    }

    public static List listDirectories(File directory, boolean includeSubDirectories) {
        return listDirectories(directory, null, includeSubDirectories);
    }

    public static List listDirectories(File directory, FilenameFilter filter, boolean includeSubDirectories) {
        List result = new ArrayList();
        collectFiles(result, directory, filter, includeSubDirectories, true);
        return result;
    }

    private static void collectFiles(List result, File directory, FilenameFilter filter, boolean includeSubDirectories, boolean addDirectoriesOnly) {
        String[] files = directory.list();
        // list returns null when the path is not a readable directory, which yields no entries.
        if (files == null) {
            return;
        }
        for (String file : files) {
            // The filter is checked for directories too, so a rejected directory is not descended
            // into.
            if (filter == null || filter.accept(directory, file)) {
                File theFile = new File(directory, file);
                if (theFile.isFile()) {
                    if (!addDirectoriesOnly) {
                        result.add(theFile);
                    }
                } else if (includeSubDirectories) {
                    if (addDirectoriesOnly) {
                        result.add(theFile);
                    }
                    collectFiles(result, theFile, filter, includeSubDirectories, addDirectoriesOnly);
                }
            }
        }
    }

    public static void copyFile(File in, File out) {
        try {
            File outParent = out.getParentFile();
            if (outParent != null) {
                outParent.mkdirs();
            }
            
            FileChannel inChannel = null;
            FileChannel outChannel = null;
            
            FileInputStream fis = null;
            FileOutputStream fos = null;
            try {
                fis = new FileInputStream(in);
                fos = new FileOutputStream(out);
                if (false) { // channel-based copy, disabled
                    inChannel = fis.getChannel();
                    outChannel = fos.getChannel();
                    for (long size = inChannel.size(); size > 0L; size -= outChannel.transferFrom(inChannel, 0L, size)) {
                    }
                    return;
                } else {
                    // The streams are closed in the finally block whether the copy succeeds or
                    // throws.
                    StreamUtils.copy(fis, fos);
                }
            } finally {
                if (inChannel != null) {
                    inChannel.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            }
        } catch (Throwable t) {
            // Any throwable, checked I/O errors included, leaves as an undeclared throw.
            throw FileUtils.<RuntimeException>rethrowUnchecked( t );
        }
    }

    public static boolean isNotAncestor(File file, File possibleParent) {
        try {
            // Both paths are made canonical so links and dot segments cannot hide a match. The
            // walk starts at the file itself, so equal paths count as ancestry. Example: file
            // /a/b/c with possibleParent /a returns false.
            File parent = possibleParent.getCanonicalFile();
            File target = file.getCanonicalFile();
            while (target != null) {
                if (target.equals(parent)) {
                    return false;
                }
                target = target.getParentFile();
            }
            return true;
        } catch (Exception e) {
            // When making a path canonical fails, the error is logged and the result is true.
            log.error(e, e);
        }
        return true;
    }

    /**
     * @return the relative path from baseFile to file
     */
    public static String getRelativePath(File baseFile, File file) {
        String result = null;

        if (baseFile != null) {
            File f = file;
            // Matching uses File.equals on the paths as given, without making them canonical. The
            // result is null when baseFile is null or is not among the file's ancestors. Example:
            // base /home/u and file /home/u/maps/x.map give maps/x.map.
            while (f != null) {
                if (f.equals(baseFile)) {
                    String baseFilePath = f.getAbsolutePath();
                    String filePath = file.getAbsolutePath();
                    if (filePath.length() <= baseFilePath.length()) {
                        result = "";
                    } else {
                        // A base that already ends with a separator, such as a root, has no
                        // separator to skip.
                        result = filePath.substring(baseFilePath.length() + (baseFilePath.endsWith(File.separator) ? 0 : 1));
                    }
                    break;
                }
                f = f.getParentFile();
            }
        }

        if (result != null) {
            // Separators are turned into forward slashes, the form that getParentPath and
            // getFileName split on.
            result = result.replace('\\', '/');
        }

        return result;
    }

    public static String getParentPath(String path) {
        // A path with no slash has an empty parent; a/b/c gives a/b.
        if (path.indexOf('/') == -1) {
            return "";
        }
        return path.substring(0, path.lastIndexOf('/'));
    }

    public static String getFileName(String path) {
        // With no slash, lastIndexOf gives -1 and the whole path is returned; a/b/c gives c.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The call site binds T to RuntimeException and the cast is erased, so the original
        // throwable propagates unchanged. The RuntimeException return type only lets callers write
        // throw in front of the call.
        throw (T) thrown;
    }
}
