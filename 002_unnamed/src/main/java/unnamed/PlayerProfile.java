/*
 * Value type for a player identity: a UUID and a nickname, plus shared codecs for a single, list
 * and nullable profile. Equality and hashing use only the UUID, so two profiles with the same id
 * but different nicknames are equal. copyFrom, the copy constructor and clone all give copies that
 * share the same field references.
 */
package unnamed;

import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * Basic identity of a player: a unique id and a nickname.
 */
public class PlayerProfile implements Cloneable {
    
    private static final Logger logger = Logger.getLogger(PlayerProfile.class);
    
    public static final Command codec = new PlayerProfileCodec();
    /**
     * Both wrappers are built from codec, so it must be declared above them, because static
     * initialisers run in textual order.
     */
    public static final ListCodec listCodec = new ListCodec(PlayerProfile.codec);
    public static final NullableCodec nullableCodec = new NullableCodec(PlayerProfile.codec);
    
    /**
     * Represents the player's global unique id
     */
    protected UUID vaporId;
    //vapor nickname 
    protected String nickName;
    
    /**
     * Leaves both fields null, and getTaggedName needs both of them set.
     */
    public PlayerProfile() {
    
    }
    
    public PlayerProfile(UUID vaporId, String nickName) {
        this.vaporId = vaporId;
        this.nickName = nickName;
    }

    /**
     * Throws NullPointerException when profile is null, because copyFrom reads its fields.
     */
    public PlayerProfile(PlayerProfile profile) {
        copyFrom(profile);
    }
    
    public void copyFrom(PlayerProfile profile) {
        this.vaporId = profile.vaporId;
        this.nickName = profile.nickName;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append("<");
        sb.append("vaporId=").append(vaporId);
        sb.append(", nickName=").append(nickName);
        sb.append(">");
        return sb.toString();
    }

    public UUID getVaporId() {
        return vaporId;
    }

    public void setVaporId(UUID vaporId) {
        this.vaporId = vaporId;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Returns the same value as getNickName, but subclasses cannot override it.
     */
    public final String getDisplayName() {
        return nickName;
    }

    public String getTaggedName() {
        StringBuilder sb = new StringBuilder(nickName);
        // Needs a non-null nickName and vaporId. Masking keeps the low 24 bits, so the tag is
        // never negative. For example, a UUID hash of -1 becomes 16777215, giving
        // "name(16777215)".
        int hc = vaporId.hashCode() & 0x00ffffff;
        sb.append("(").append(hc).append(")");
        
        return sb.toString();
    }
    
    
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    
    @Override
    protected PlayerProfile clone() {
        PlayerProfile profile = null;
        try {
            profile = (PlayerProfile)super.clone();
        } catch (CloneNotSupportedException exception) {
            // Object.clone throws this only for classes that do not implement Cloneable. If it
            // ever happened, the error would be logged and null returned.
            logger.error(exception, exception);
        }
        return profile;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // This matches equals by hashing only vaporId. A null id gives 31 * 1 + 0 = 31.
        result = prime * result + ((vaporId == null) ? 0 : vaporId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same class, so a subclass instance never equals a plain
        // PlayerProfile, even with the same id.
        if (getClass() != obj.getClass())
            return false;
        PlayerProfile other = (PlayerProfile) obj;
        if (vaporId == null) {
            if (other.vaporId != null)
                return false;
        } else if (!vaporId.equals(other.vaporId))
            return false;
        return true;
    }

}
