/*
 * Holds five voice filter values. The fields have no setters, so the values cannot change after
 * construction.
 */
package unnamed;

public class VoiceFilterSettings
{

    /**
     * The arguments come in the order gain, attack, release, threshold, floor, which differs from
     * the order of the getters.
     */
    public VoiceFilterSettings(float gain, float attack, float release, float threshold, float floor)
    {
        this.gain = gain;
        this.attack = attack;
        this.release = release;
        this.threshold = threshold;
        this.floor = floor;
    }

    public float getGain()
    {
        return gain;
    }

    public float getThreshold()
    {
        return threshold;
    }

    public float getAttack()
    {
        return attack;
    }

    public float getFloor()
    {
        return floor;
    }

    public float getRelease()
    {
        return release;
    }

    /**
     * Gain 1.0, attack 0.1, release 0.35, threshold 0.125, floor 0.35; FriendChatManager uses
     * these for every voice chat.
     */
    public static final VoiceFilterSettings DEFAULT = new VoiceFilterSettings(1.0F, 0.1F, 0.35F, 0.125F, 0.35F);
    private float gain;
    private float attack;
    private float release;
    private float threshold;
    private float floor;

}
