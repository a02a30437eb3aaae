package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * A Swing dialog for the display's gamma and brightness (DisplaySettings), opened from the options
 * screen: two KeyedSliders move the preview's offset, x the gamma and y the brightness; each change
 * is applied to the display and saved. Escape closes it.
 */
class SettingsDialog extends JDialog {
    private static final float[] GAMMA = {0.5f, 0.75f, 1f, 1.25f, 1.5f, 1.75f, 2f};
    private static final float[] BRIGHTNESS = {-0.5f, -0.25f, 0f, 0.25f, 0.5f};

    private final GameInstance game;
    final Preview preview = new Preview();
    final KeyListener keyListener = new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                dispose();
            }
        }
    };

    SettingsDialog(GameInstance game) {
        super((java.awt.Frame) null, "Gamma and brightness");
        this.game = game;
        DisplaySettings display = game.getOptions().getDisplaySettings();
        preview.offset.x = display.gamma;
        preview.offset.y = display.brightness;
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        getContentPane().add(new KeyedSlider(this, "Gamma", GAMMA, nearest(GAMMA, display.gamma), true));
        getContentPane().add(new KeyedSlider(this, "Brightness", BRIGHTNESS,
                nearest(BRIGHTNESS, display.brightness), false));
        getContentPane().add(preview);
        pack();
    }

    private static int nearest(float[] steps, float value) {
        int best = 0;
        for (int i = 1; i < steps.length; i++) {
            if (Math.abs(steps[i] - value) < Math.abs(steps[best] - value)) {
                best = i;
            }
        }
        return best;
    }

    static void refreshPreview(SettingsDialog dialog) {
        final GameInstance game = dialog.game;
        final DisplaySettings display = game.getOptions().getDisplaySettings();
        display.gamma = dialog.preview.offset.x;
        display.brightness = dialog.preview.offset.y;
        // The display and the options file belong to the game thread.
        game.getUpdater().post(new Runnable() {
            public void run() {
                game.getDisplay().getGammaControl().apply(display.gamma);
                game.getDisplay().getBrightnessControl().update(display.brightness);
                game.saveOptions();
            }
        });
        dialog.preview.repaint();
    }

    /** A grey ramp as the offset (gamma, brightness) shows it. */
    static class Preview extends JComponent {
        final Vec2 offset = new Vec2();

        Preview() {
            setPreferredSize(new Dimension(256, 32));
        }

        protected void paintComponent(Graphics g) {
            for (int i = 0; i < 8; i++) {
                float v = (float) Math.pow(i / 7f, 1f / offset.x) + offset.y;
                int c = (int) (255 * Math.max(0f, Math.min(1f, v)));
                g.setColor(new Color(c, c, c));
                g.fillRect(i * getWidth() / 8, 0, getWidth() / 8 + 1, getHeight());
            }
        }
    }
}
