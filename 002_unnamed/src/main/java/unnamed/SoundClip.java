package unnamed;

/**
 * A sound loaded from the data directory, ready to be handed to the audio player.
 */
public class SoundClip {
    public final String name;
    public final SoundData data;

    public SoundClip(String name, SoundData data) {
        this.name = name;
        this.data = data;
    }
}
