/*
 * Reads and writes a JoinRequest as its profile, then its request id as two longs, then its
 * address, using each part's codec.
 */
package unnamed;

import java.util.UUID;

/**
 * Wire form of a JoinRequest: profile, request id (two longs), address.
 */
class JoinRequestCodec implements Command {
    public Object read(DataInput in) {
        PlayerProfile profile = (PlayerProfile) PlayerProfile.codec.read(in);
        // The id is read as most then least significant bits, the same order write uses; swapping
        // either side would scramble the id.
        UUID sessionId = new UUID(in.readLong(), in.readLong());
        return new JoinRequest(profile, sessionId, (Address) Address.CODEC.read(in));
    }

    public void write(Object value, DataOutput out) {
        JoinRequest req = (JoinRequest) value;
        PlayerProfile.codec.write(req.getProfile(), out);
        out.write(req.getSessionId().getMostSignificantBits());
        out.write(req.getSessionId().getLeastSignificantBits());
        Address.CODEC.write(req.getAddress(), out);
    }
}
