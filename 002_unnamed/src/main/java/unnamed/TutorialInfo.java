package unnamed;

/**
 * One map of the training set (MapRegistry.TRAINING_MAPS); a server's settings name the map it
 * runs by one of these.
 */
public class TutorialInfo {
}
