/*
 * Stays NONE until a newer version has been fully downloaded.
 */
package unnamed;

public enum UpdateStatus {
    NONE,
    DOWNLOADED_NEW_UPDATE
}
