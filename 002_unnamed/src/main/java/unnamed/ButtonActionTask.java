package unnamed;

/**
 * Queued by ButtonActionListener2: releases the dialog's frame once it is hidden.
 */
class ButtonActionTask implements Runnable {
    private final ButtonActionListener2 listener;

    ButtonActionTask(ButtonActionListener2 listener) {
        this.listener = listener;
    }

    public void run() {
        listener.owner.frame.dispose();
    }
}
