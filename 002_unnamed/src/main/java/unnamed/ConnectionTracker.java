package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Remembers for a while which address a join request really came from, by request id. An entry
 * is dropped after LIFETIME seconds, longer than a validation takes.
 */
public class ConnectionTracker {
    static final float LIFETIME = 60f;

    private final Map addresses = new HashMap();
    private final Map ages = new HashMap();

    public synchronized void register(UUID id, Address address) {
        addresses.put(id, address);
        ages.put(id, Float.valueOf(0f));
    }

    public synchronized boolean contains(UUID id) {
        return addresses.containsKey(id);
    }

    public synchronized Address getAddress(UUID id) {
        return (Address) addresses.get(id);
    }

    public synchronized void decayAll(float seconds) {
        for (Iterator i = ages.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            float age = ((Float) entry.getValue()).floatValue() + seconds;
            if (age > LIFETIME) {
                addresses.remove(entry.getKey());
                i.remove();
            } else {
                entry.setValue(Float.valueOf(age));
            }
        }
    }
}
