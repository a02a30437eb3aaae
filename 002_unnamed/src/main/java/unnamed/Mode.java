package unnamed;

/**
 * A Vorbis mode: which block size (window) a packet uses.
 */
public class Mode {
    int windowIndex;
    int blockFlag;
    int mapping;
}
