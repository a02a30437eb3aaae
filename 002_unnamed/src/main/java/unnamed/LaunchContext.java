package unnamed;

/**
 * What a start class in em.entry hands to the program it starts. The server launcher reads
 * nothing from it yet.
 */
public class LaunchContext {
}
