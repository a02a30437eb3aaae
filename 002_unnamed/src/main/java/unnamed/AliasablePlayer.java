package unnamed;

import java.util.UUID;

/**
 * Player profile whose nickname can be switched to the tagged name.
 *
 */
public class AliasablePlayer extends PlayerProfile {
	/** Flag indicating which name should be shown */
	protected boolean alternateName;
	

	/**
	 * Starts with the plain nickname shown.
	 */
	public AliasablePlayer(PlayerProfile profile) {
		super(profile);
	}

	public AliasablePlayer(UUID vaporId, String nickName) {
		super(vaporId, nickName);
	}
	
	
	@Override
	public String getNickName() {
		// While set, getNickName itself returns the tagged name, so callers cannot tell the two
		// apart.
		if (alternateName) {
			return super.getTaggedName();
		} else {
			return super.getNickName();
		}
	}
	

	public boolean isAlternateName() {
		return alternateName;
	}

	public void setAlternateName(boolean alternateName) {
		this.alternateName = alternateName;
	}
}
