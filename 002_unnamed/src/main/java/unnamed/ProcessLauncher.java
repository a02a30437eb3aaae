/*
 * Builds a command from the program's absolute path inside dir followed by args, logs it, and
 * starts it with dir as the working directory.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Starts a program of the install folder as a separate process.
 */
public class ProcessLauncher {
    private static final Logger LOG = Logger.getLogger(ProcessLauncher.class);

    public static Process launch(File dir, String program, List args) throws IOException {
        List command = new ArrayList();
        command.add(new File(dir, program).getAbsolutePath());
        command.addAll(args);
        LOG.info("Launching " + command);
        // inheritIO makes the child share this process's standard input, output and error streams.
        return new ProcessBuilder(command).directory(dir).inheritIO().start();
    }
}
