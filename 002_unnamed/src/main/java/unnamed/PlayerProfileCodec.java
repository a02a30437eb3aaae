/*
 * Reads a PlayerProfile from a stream in this order: a boolean saying whether a vapor id follows,
 * the id's two longs when it does, and then the nickname through StringCodecs.STRING.
 */
package unnamed;

import java.util.UUID;

/**
 * Writes a PlayerProfile: the vapor id (a presence bit, then two longs), then the nickname.
 */
class PlayerProfileCodec implements Command {
    public Object read(DataInput in) {
        PlayerProfile profile = new PlayerProfile();
        // When the flag is false, no vapor id is set, and the nickname comes next.
        if (in.readBoolean()) {
            profile.setVaporId(new UUID(in.readLong(), in.readLong()));
        }
        profile.setNickName((String)StringCodecs.STRING.read(in));
        return profile;
    }

    public void write(Object value, DataOutput out) {
        PlayerProfile profile = (PlayerProfile)value;
        UUID id = profile.getVaporId();
        out.writeBoolean(id != null);
        if (id != null) {
            out.write(id.getMostSignificantBits());
            out.write(id.getLeastSignificantBits());
        }
        StringCodecs.STRING.write(profile.nickName, out);
    }
}
