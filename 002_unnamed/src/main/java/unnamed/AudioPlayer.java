/*
 * Plays sound effects and streamed music through OpenAL. The constructor creates a fixed pool of
 * effect sources plus one music source and sets available only when that succeeds; every public
 * call checks it first. play opens the Ogg file and queues a few decoded buffers, and update,
 * called regularly, refills the buffers the source has finished with. Effect data is uploaded to
 * an OpenAL buffer once per clip name and then reused.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.lwjgl.openal.AL;
import org.lwjgl.openal.AL10;

/**
 * The game's sound through OpenAL: sound effects (SoundData loaded by the resource context) on a
 * pool of sources, and the music, an Ogg Vorbis file decoded and streamed as it plays, looping.
 * Where OpenAL cannot be created, sound is off and every call does nothing.
 */
public class AudioPlayer {
    private static final Logger LOG = Logger.getLogger(AudioPlayer.class);
    /**
     * At most this many effects sound at once; playClip returns false while all are playing.
     */
    private static final int SOURCES = 16;
    /**
     * Four buffers of about a quarter second each keep roughly one second of music queued.
     */
    private static final int MUSIC_BUFFERS = 4;

    /** A sound ready to be played. */
    public static class Sound {
        private final AudioPlayer player;
        private final SoundClip clip;

        Sound(AudioPlayer player, SoundClip clip) {
            this.player = player;
            this.clip = clip;
        }

        public void play() {
            player.playClip(clip);
        }
    }

    private final GameInstance game;
    private String music;
    private boolean available;
    private int[] sources = new int[SOURCES];
    private int musicSource;
    /**
     * Clip name to OpenAL buffer id, filled on a clip's first play; two clips with the same name
     * share the first one's data.
     */
    private final Map buffers = new HashMap();
    private final Map clips = new HashMap();
    private OggStream musicStream;
    private InputStream musicInput;
    /**
     * Decode scratch of 8192 samples per channel, resized on each openMusic.
     */
    private short[] pcm;
    private ByteBuffer musicData;

    public AudioPlayer(GameInstance game) {
        this.game = game;
        try {
            if (!AL.isCreated()) {
                AL.create();
            }
            for (int i = 0; i < SOURCES; i++) {
                sources[i] = AL10.alGenSources();
            }
            musicSource = AL10.alGenSources();
            // An OpenAL error or any exception here leaves available false, and sound stays off
            // for this player.
            available = AL10.alGetError() == AL10.AL_NO_ERROR;
        } catch (Throwable e) {
            LOG.warn("Sound is off: OpenAL is not available: " + e);
        }
    }

    /** Starts the music file given; null stops the music. */
    public void play(String music) {
        // Asking for the music already playing, or null twice, returns at once, so callers may
        // repeat the request every frame without restarting the track.
        if (music == null ? this.music == null : music.equals(this.music)) {
            return;
        }
        LOG.info("music: " + music);
        this.music = music;
        stopMusic();
        if (music != null && available) {
            musicStream = openMusic();
            if (musicStream != null) {
                LOG.info("playing " + music + ": " + musicStream.getRate() + " Hz, " + musicStream.getChannels()
                        + " channel(s)");
            }
            for (int i = 0; i < MUSIC_BUFFERS && musicStream != null; i++) {
                queueMusic(AL10.alGenBuffers());
            }
            AL10.alSourcePlay(musicSource);
        }
    }

    /** Opens the music file from its start, closing the one open before. */
    private OggStream openMusic() {
        // Closed first so that looping back to the start does not leave the previous stream open.
        closeMusic();
        try {
            musicInput = new BufferedInputStream(new FileInputStream(
                    game.getGameContext().getTextureManager().locate(music)));
            OggStream stream = new OggStream(musicInput);
            pcm = new short[8192 * stream.getChannels()];
            return stream;
        } catch (IOException e) {
            LOG.warn("music " + music + " cannot be played: " + e);
            return null;
        }
    }

    /**
     * Decodes about a quarter of a second of music into the buffer and queues it, from the start
     * again at the end; false (and the buffer deleted) where there was nothing to queue.
     */
    private boolean queueMusic(int buffer) {
        int channels = musicStream.getChannels();
        int rate = musicStream.getRate();
        // Samples wanted per buffer; e.g. 44100 Hz stereo gives 44100 / 4 * 2 = 22050 shorts.
        int wanted = rate / 4 * channels;
        // One read can overshoot the target by up to pcm.length, hence the extra room; e.g. 22050
        // + 16384 shorts need 76868 bytes.
        if (musicData == null || musicData.capacity() < (wanted + pcm.length) * 2) {
            musicData = ByteBuffer.allocateDirect((wanted + pcm.length) * 2).order(ByteOrder.nativeOrder());
        }
        musicData.clear();
        ShortBuffer shorts = musicData.asShortBuffer();
        boolean reopened = false;
        try {
            // A negative count is the end of the file: it reopens once for the loop, and if the
            // fresh stream also ends at once it stops instead of spinning.
            while (shorts.position() < wanted) {
                int count = musicStream.read(pcm);
                if (count >= 0) {
                    shorts.put(pcm, 0, count);
                    reopened = false;
                } else if (reopened || (musicStream = openMusic()) == null) {
                    break;
                } else {
                    reopened = true;
                }
            }
        } catch (IOException e) {
            LOG.warn("music " + music + ": " + e);
            musicStream = null;
        }
        // With nothing decoded the buffer is deleted rather than queued, so the music queue
        // shrinks by one.
        if (shorts.position() == 0) {
            AL10.alDeleteBuffers(buffer);
            return false;
        }
        // The short view counts in shorts, so the byte limit is twice its position.
        musicData.limit(shorts.position() * 2);
        AL10.alBufferData(buffer, channels == 1 ? AL10.AL_FORMAT_MONO16 : AL10.AL_FORMAT_STEREO16, musicData, rate);
        AL10.alSourceQueueBuffers(musicSource, buffer);
        return true;
    }

    private void stopMusic() {
        if (!available) {
            return;
        }
        AL10.alSourceStop(musicSource);
        // Every queued buffer is unqueued and deleted, leaving the source empty for the next
        // track.
        for (int n = AL10.alGetSourcei(musicSource, AL10.AL_BUFFERS_QUEUED); n > 0; n--) {
            AL10.alDeleteBuffers(AL10.alSourceUnqueueBuffers(musicSource));
        }
        musicStream = null;
        closeMusic();
    }

    private void closeMusic() {
        try {
            if (musicInput != null) {
                musicInput.close();
            }
        } catch (IOException e) {
            LOG.warn(e, e);
        }
        musicInput = null;
    }

    /** True while music is playing. */
    public boolean isMusicPlaying() {
        return available && AL10.alGetSourcei(musicSource, AL10.AL_SOURCE_STATE) == AL10.AL_PLAYING;
    }

    public Sound createSound(SoundClip clip) {
        return new Sound(this, clip);
    }

    public Sound createSoundAt(SoundClip clip, Vec2 position) {
        return new Sound(this, clip);
    }

    /** Plays the clip on a free source; true where it started. */
    boolean playClip(SoundClip clip) {
        if (!available || clip == null || clip.data == null) {
            return false;
        }
        LOG.debug("sound: " + clip.name);
        Integer buffer = (Integer) buffers.get(clip.name);
        if (buffer == null) {
            buffer = Integer.valueOf(AL10.alGenBuffers());
            // Rewound because the upload reads from the buffer's current position.
            clip.data.buffer.rewind();
            AL10.alBufferData(buffer.intValue(), clip.data.format, clip.data.buffer, clip.data.sampleRate);
            buffers.put(clip.name, buffer);
        }
        // The first source that is not playing is taken; its current sound, if stopped or
        // finished, is replaced.
        for (int i = 0; i < SOURCES; i++) {
            int state = AL10.alGetSourcei(sources[i], AL10.AL_SOURCE_STATE);
            if (state != AL10.AL_PLAYING) {
                AL10.alSourcei(sources[i], AL10.AL_BUFFER, buffer.intValue());
                AL10.alSourcePlay(sources[i]);
                return AL10.alGetError() == AL10.AL_NO_ERROR;
            }
        }
        return false;
    }

    private void playSound(String path) {
        // Cached only while sound is on; otherwise the lookup gives null and playClip returns
        // false.
        if (available && !clips.containsKey(path)) {
            clips.put(path, game.getGameContext().getSound(path));
        }
        playClip((SoundClip) clips.get(path));
    }

    public void playClick() {
        playSound("sounds/click.wav");
    }

    public void playChatSound() {
        playSound("sounds/chat.wav");
    }

    /** Waits the delay in ms, then plays the chat sound of the audio player last made (DelayedSoundTask). */
    static void playChatSoundAfter(int delay) {
        try {
            // Blocks the calling thread; an interrupt skips the sound.
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            return;
        }
        AudioPlayer player = GameInstance.getAudio();
        if (player != null) {
            player.playChatSound();
        }
    }

    /** Without focus the game is silent. */
    public void setFocused(boolean focused) {
        if (available) {
            // Gain 0 mutes the listener without stopping sources, so sound resumes where it is on
            // regaining focus.
            AL10.alListenerf(AL10.AL_GAIN, focused ? 1f : 0f);
        }
    }

    /** Refills the music's played buffers; restarts it where it ran dry. */
    public void update() {
        if (!available || musicStream == null) {
            return;
        }
        // Each finished buffer is refilled and requeued; once the stream is gone the rest are left
        // unqueued.
        for (int n = AL10.alGetSourcei(musicSource, AL10.AL_BUFFERS_PROCESSED); n > 0 && musicStream != null; n--) {
            queueMusic(AL10.alSourceUnqueueBuffers(musicSource));
        }
        // A source that ran dry stops even with buffers queued again, so it is restarted here.
        if (!isMusicPlaying() && AL10.alGetSourcei(musicSource, AL10.AL_BUFFERS_QUEUED) > 0) {
            AL10.alSourcePlay(musicSource);
        }
    }

    public void shutdown() {
        // The music is stopped and its buffers freed before OpenAL is destroyed.
        play(null);
        if (available) {
            available = false;
            AL.destroy();
        }
    }
}
