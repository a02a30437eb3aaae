/*
 * Checks sound loading and playback. An Ogg Vorbis resource is decoded by OggStream and analysed
 * for pitch and level, and damaged copies of it must be refused with IOException. WAV and AU files
 * are written with javax.sound, loaded through ResourceContext and played by AudioPlayer. tone
 * reads the resource the Ogg tests share; sound writes a temporary file and returns the loaded
 * clip.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;
import org.lwjgl.openal.AL10;

/**
 * Sound: an Ogg Vorbis file decoded, WAV and AU files loaded and played through OpenAL (OpenAL
 * Soft's null output in the tests), broken Ogg streams refused.
 */
public class SoundTest {

    /** tone1000.ogg: half a second of a 1000 Hz sine at half amplitude, 11025 Hz mono (sox, oggenc). */
    static byte[] tone() throws IOException {
        // Copies the resource one byte at a time until read returns -1.
        InputStream in = SoundTest.class.getResourceAsStream("tone1000.ogg");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0;) {
            out.write(b);
        }
        return out.toByteArray();
    }

    @Test
    public void oggVorbisToneDecoded() throws IOException {
        OggStream stream = new OggStream(new ByteArrayInputStream(tone()));
        assertEquals(11025, stream.getRate());
        assertEquals(1, stream.getChannels());
        // Up to 8192 samples are read per call; pcm holds one second at 11025 Hz, room for the
        // half second expected.
        short[] block = new short[8192];
        short[] pcm = new short[11025];
        int length = 0;
        int peak = 0;
        // read returns the count of samples it filled, or a negative value at the end; each block
        // is appended to pcm and its largest magnitude kept.
        for (int n; (n = stream.read(block)) >= 0; length += n) {
            System.arraycopy(block, 0, pcm, length, n);
            for (int i = 0; i < n; i++) {
                peak = Math.max(peak, Math.abs(block[i]));
            }
        }
        // Half a second at 11025 Hz is 11025 / 2 = 5512 samples, rounded down.
        assertEquals(5512, length);
        int loudest = 0;
        double loudestPower = 0;
        // Probes 50 to 5450 Hz in 50 Hz steps, below the 5512.5 Hz Nyquist limit. The sums
        // correlate the samples with a cosine and a sine, re² + im² is the power at f, and the
        // strongest f must be 1000.
        for (int f = 50; f < 5500; f += 50) {
            double re = 0;
            double im = 0;
            for (int i = 0; i < length; i++) {
                re += pcm[i] * Math.cos(2 * Math.PI * f * i / 11025);
                im += pcm[i] * Math.sin(2 * Math.PI * f * i / 11025);
            }
            if (re * re + im * im > loudestPower) {
                loudestPower = re * re + im * im;
                loudest = f;
            }
        }
        assertEquals(1000, loudest);
        // Half of 16-bit full scale, 32768, is 16384; 1000 either way allows for lossy encoding.
        assertEquals(16384, peak, 1000);
    }

    @Test
    public void brokenOggRefused() throws IOException {
        byte[] ogg = tone();
        byte[] noPage = ogg.clone();
        // Every Ogg page begins with the capture pattern "OggS", so overwriting its first byte
        // leaves no page to find.
        noPage[0] = 'X';
        refused(noPage);
        // A copy cut to its first 100 bytes must be refused as well.
        refused(java.util.Arrays.copyOf(ogg, 100));
        // The first codebook's sync pattern damaged in the setup header.
        byte[] badBook = ogg.clone();
        for (int i = 0; i < badBook.length; i++) {
            // The first bytes B, C, V found are taken as that pattern, and only their first byte
            // is changed.
            if (badBook[i] == 'B' && badBook[i + 1] == 'C' && badBook[i + 2] == 'V') {
                badBook[i] = 'X';
                break;
            }
        }
        refused(badBook);
    }

    static void refused(byte[] ogg) {
        // Construction must throw IOException; reaching fail means the broken stream was accepted.
        try {
            new OggStream(new ByteArrayInputStream(ogg));
            fail("broken stream decoded");
        } catch (IOException expected) {
        }
    }

    /** A sound file of one 16-bit sample value, 1234, then silence, loaded as the game loads its sounds. */
    static SoundClip sound(String name, AudioFileFormat.Type type, int channels, int rate, boolean bigEndian)
            throws IOException {
        AudioFormat format = new AudioFormat(rate, 16, channels, true, bigEndian);
        // 400 bytes per channel make 200 frames of 2-byte samples, the frame count handed to
        // AudioInputStream; all samples are zero except the first.
        ByteBuffer samples = ByteBuffer.allocate(400 * channels).order(bigEndian ? ByteOrder.BIG_ENDIAN
                : ByteOrder.LITTLE_ENDIAN);
        // putShort writes in the buffer's chosen byte order, matching the AudioFormat, so the file
        // holds 1234 as its first sample.
        samples.putShort(0, (short) 1234);
        File dir = Files.createTempDirectory("sounds").toFile();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(samples.array()), format, 200), type,
                new File(dir, name));
        return new ResourceContext(dir, dir, true).getSound(name);
    }

    @Test
    public void wavAndAuLoadedAndPlayed() throws IOException {
        SoundClip wav = sound("test.wav", AudioFileFormat.Type.WAVE, 2, 22050, false);
        // Two 16-bit channels must load as AL_FORMAT_STEREO16 and one as AL_FORMAT_MONO16. The
        // rate carries through, and the first sample reads back 1234 from both the little-endian
        // WAV and the big-endian AU.
        assertEquals(AL10.AL_FORMAT_STEREO16, wav.data.format);
        assertEquals(22050, wav.data.sampleRate);
        assertEquals(1234, wav.data.buffer.getShort(0));
        SoundData au = sound("test.au", AudioFileFormat.Type.AU, 1, 8000, true).data;
        assertEquals(AL10.AL_FORMAT_MONO16, au.format);
        assertEquals(8000, au.sampleRate);
        assertEquals(1234, au.buffer.getShort(0));
        AudioPlayer player = new AudioPlayer(null);
        try {
            // playClip reports with true that the clip was played.
            assertTrue("the sound plays", player.playClip(wav));
        } finally {
            player.shutdown();
        }
    }
}
