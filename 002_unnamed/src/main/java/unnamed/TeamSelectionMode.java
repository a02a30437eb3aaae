package unnamed;

/**
 * Declaration order fixes the ordinal() values.
 */
public enum TeamSelectionMode {
	/** Player chooses a team */
	CHOSE_TEAM,
	
	/** Player spectates */
	SPECTATE,
	
	/** Team is selected automatically */
	AUTO_SELECT;
}
