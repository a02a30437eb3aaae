/*
 * Runnable that plays the chat sound after a delay of 1000 when shortDelay is set, otherwise 1500.
 */
package unnamed;

class DelayedSoundTask implements Runnable {
    private final boolean shortDelay;

    DelayedSoundTask(boolean shortDelay) {
        super();
        this.shortDelay = shortDelay;
    }

    public void run() {
        AudioPlayer.playChatSoundAfter(shortDelay ? 1000 : 1500);
    }
}
