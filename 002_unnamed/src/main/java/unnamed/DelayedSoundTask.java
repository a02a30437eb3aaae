package unnamed;

class DelayedSoundTask implements Runnable {
    private final boolean shortDelay;

    DelayedSoundTask(boolean flag) {
        super();
        shortDelay = flag;
    }

    public void run() {
        // Passes 1000 when built with true, otherwise 1500.
        SoundPlayer.access$000(shortDelay ? 1000 : 1500);
    }
}
