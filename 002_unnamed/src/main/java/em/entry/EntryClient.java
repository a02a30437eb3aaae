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
 * logging in) and runs GameInstance.startGame.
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
        GameInstance.startGame(config, args);
    }

    private static Address parseAddress(String hostAndPort) {
        int colon = hostAndPort.lastIndexOf(':');
        return Address.resolve(hostAndPort.substring(0, colon), Integer.parseInt(hostAndPort.substring(colon + 1)));
    }
}
