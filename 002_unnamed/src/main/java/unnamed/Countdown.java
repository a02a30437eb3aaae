package unnamed;

import java.util.List;

/**
 * Counts a number of ticks down to zero; tick() steps one tick. A countdown made with event lists
 * counts time instead: restart(time) sets it, tick(duration) takes from it, running the tick
 * events (Runnables) each time and the expire events when it reaches zero.
 */
public class Countdown {
    private int length;
    private int remaining;
    private List onTickEvents;
    private List onExpireEvents;
    private double timeLeft;

    public Countdown(List onExpireEvents) {
        this(null, onExpireEvents);
    }

    public Countdown(List onTickEvents, List onExpireEvents) {
        this(0, true);
        this.onTickEvents = onTickEvents;
        this.onExpireEvents = onExpireEvents;
    }

    /**
     * With startFinished the countdown starts expired and runs only after restart().
     */
    public Countdown(int ticks, boolean startFinished) {
        this.length = ticks;
        this.remaining = startFinished ? 0 : ticks;
    }

    public void restart() {
        this.remaining = this.length;
    }

    public void tick() {
        if (this.remaining > 0) {
            --this.remaining;
        }
    }

    public boolean isFinished() {
        return this.remaining <= 0;
    }

    /**
     * Share of the countdown still left, 1 at the start and 0 when finished; alpha interpolates
     * within the current tick.
     */
    public float getValue(float alpha) {
        if (this.length <= 0 || this.remaining <= 0) {
            return 0.0f;
        }
        return Math.max(0.0f, (this.remaining - alpha) / this.length);
    }

    public void restart(double time) {
        this.timeLeft = time;
    }

    /** True once no time is left. */
    public boolean tick(double duration) {
        this.timeLeft = Math.max(0, this.timeLeft - duration);
        run(this.onTickEvents);
        if (this.timeLeft == 0) {
            run(this.onExpireEvents);
        }
        return this.timeLeft == 0;
    }

    /** Advances the timer given, a Countdown, by duration. */
    public boolean tick(Object timer, double duration) {
        return ((Countdown) timer).tick(duration);
    }

    public double getTimeLeft() {
        return this.timeLeft;
    }

    public double getRemaining() {
        return this.timeLeft;
    }

    private static void run(List events) {
        for (int i = 0; events != null && i < events.size(); i++) {
            ((Runnable) events.get(i)).run();
        }
    }
}
