package em.entry;

import java.io.File;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

import unnamed.LaunchContext;
import unnamed.ServerLauncherFrame;

/**
 * Start of the dedicated-server launcher: logs to the console and to LOG_FILE, then runs
 * ServerLauncherFrame. Arguments are passed on ("-noui" runs it without a window).
 */
public class EntryServerLauncher {
    public static final File LOG_FILE = new File("servers/log.txt");

    public static void main(String[] args) throws Exception {
        BasicConfigurator.configure();
        Logger.getRootLogger().addAppender(new FileAppender(new PatternLayout("[%d{DATE}] %p: %m%n"), LOG_FILE.getPath()));
        ServerLauncherFrame.main(new LaunchContext(), args);
    }
}
