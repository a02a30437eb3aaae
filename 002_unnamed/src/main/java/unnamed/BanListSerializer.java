package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Reads and writes a BanList as "ban" elements of "id" and "until" (milliseconds; zero or below
 * is permanent). The same serializer reads and writes the ban elements; an "id" key marks one.
 */
class BanListSerializer implements Serializer {
    public String getName() {
        return "BanList";
    }

    public Object read(ConfigReader reader) {
        if (reader.has("id")) {
            return new Object[] { UUID.fromString(reader.get("id", "").trim()), Long.valueOf(reader.get("until", "0").trim()) };
        }
        // Loaded bans go straight into the map, so the list is not marked changed.
        BanList banList = new BanList();
        for (Iterator i = reader.readList("ban", this).iterator(); i.hasNext();) {
            Object[] ban = (Object[]) i.next();
            banList.bans.put(ban[0], ban[1]);
        }
        return banList;
    }

    public void write(Object data, ConfigWriter writer) {
        if (data instanceof Map.Entry) {
            Map.Entry ban = (Map.Entry) data;
            writer.put("id", ban.getKey());
            writer.put("until", ban.getValue());
            return;
        }
        BanList banList = (BanList) data;
        synchronized (banList) {
            writer.writeList("ban", new ArrayList(banList.bans.entrySet()), this);
        }
    }
}
