package em.entry;

import java.io.File;

import org.apache.log4j.BasicConfigurator;

import unnamed.Address;
import unnamed.GameInstance;
import unnamed.LaunchConfig;

/**
 * Start of the game client: logs to the console, builds the launch config from the arguments
 * ("-master host:port" replaces the master server of config/options.xml for this run; "-join
 * host:port" with "-level file" joins that game server at start to test the level, without
 * logging in) and runs GameInstance.startGame, again after a quit that asks for a restart.
 */
public class EntryClient {
    public static void main(String[] args) {
        BasicConfigurator.configure();
        LaunchConfig config = new LaunchConfig(null, 0);
        for (int i = 0; i + 1 < args.length; i++) {
            if ("-master".equals(args[i])) {
                Address master = parseAddress(args[i + 1]);
                config = new LaunchConfig(master.getHost(), master.getPort());
            }
        }
        for (int i = 0; i + 1 < args.length; i++) {
            if ("-join".equals(args[i])) {
                config.setJoinAddress(parseAddress(args[i + 1]));
            } else if ("-level".equals(args[i])) {
                config.setTestLevel(new File(args[i + 1]));
            }
        }
        // A quit that asks for a restart (em.launch.restart, the bug report's Restart) runs the client again.
        do {
            System.clearProperty("em.launch.restart");
            GameInstance.startGame(config, args);
        } while ("true".equals(System.getProperty("em.launch.restart")));
    }

    private static Address parseAddress(String hostAndPort) {
        int colon = hostAndPort.lastIndexOf(':');
        return Address.resolve(hostAndPort.substring(0, colon), Integer.parseInt(hostAndPort.substring(colon + 1)));
    }
}
