package em.entry;

import org.apache.log4j.BasicConfigurator;

import unnamed.GameInstance;
import unnamed.LaunchConfig;

/**
 * Start of the game client: logs to the console, builds the launch config from the arguments
 * ("-master host:port" replaces the master server of config/options.xml for this run) and runs
 * GameInstance.startGame.
 */
public class EntryClient {
    public static void main(String[] args) {
        BasicConfigurator.configure();
        String host = null;
        int port = 0;
        for (int i = 0; i + 1 < args.length; i++) {
            if ("-master".equals(args[i])) {
                int colon = args[i + 1].lastIndexOf(':');
                host = args[i + 1].substring(0, colon);
                port = Integer.parseInt(args[i + 1].substring(colon + 1));
            }
        }
        GameInstance.startGame(new LaunchConfig(host, port), args);
    }
}
