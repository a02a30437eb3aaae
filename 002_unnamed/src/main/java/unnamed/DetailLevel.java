/*
 * Three detail settings, declared in order HIGH, MEDIUM, LOW.
 */
package unnamed;

public enum DetailLevel {
    HIGH, MEDIUM, LOW
}
