package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Arguments for the relauncher: wait delayMillis, then start program from dir with args.
 */
public class RelaunchCommand {
    public static List build(int delayMillis, File dir, String program, String[] args) {
        List command = new ArrayList();
        command.add(String.valueOf(delayMillis));
        command.add(new File(dir, program).getAbsolutePath());
        command.addAll(Arrays.asList(args));
        return command;
    }
}
