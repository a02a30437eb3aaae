package unnamed;

import org.apache.log4j.Logger;

/**
 * Stand-in for the game's sound: it plays nothing. It keeps the music asked for and whether the
 * window has focus, and logs the changes.
 */
public class AudioPlayer {
    private static final Logger LOG = Logger.getLogger(AudioPlayer.class);

    /** A sound ready to be played. */
    public static class Sound {
        private final SoundClip clip;

        Sound(SoundClip clip) {
            this.clip = clip;
        }

        public void play() {
        }
    }

    private final GameInstance game;
    private String music;
    private boolean focused = true;

    public AudioPlayer(GameInstance game) {
        this.game = game;
    }

    /** Starts the music file given; null stops the music. */
    public void play(String music) {
        if (music == null ? this.music != null : !music.equals(this.music)) {
            LOG.info("music: " + music);
            this.music = music;
        }
    }

    public Sound createSound(SoundClip clip) {
        return new Sound(clip);
    }

    public Sound createSoundAt(SoundClip clip, Vec2 position) {
        return new Sound(clip);
    }

    public void playClick() {
    }

    public void playChatSound() {
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public void update() {
    }

    public void shutdown() {
        play(null);
    }
}
