package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat commands by name.
 */
public class ChatChannels {
    private final Map byName = new HashMap();

    public void add(ChatChannel channel) {
        byName.put(channel.getName(), channel);
    }

    /** @return the command of the name, or null */
    public ChatChannel find(String name) {
        return (ChatChannel) byName.get(name);
    }

    /** The names of the commands, sorted. */
    public List getNames() {
        List names = new ArrayList(byName.keySet());
        Collections.sort(names);
        return names;
    }
}
