/*
 * Builds a modal bug report window over the parent window. It first captures the screen as PNG
 * bytes, then lays out the buttons along the bottom and stacks the fields upward, sizing the
 * window to what was placed. Submit hands the whole form to BugReportListener.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

/**
 * The bug report form, opened from the main menu: the type of the bug, a title and a description,
 * sent with a screenshot of the screen as it was when the form opened (BugReportListener).
 * Hardware Info shows the hardware report.
 */
public class BugReportForm {
	private static final Logger LOG = Logger.getLogger(BugReportForm.class);
	static final String[] BUG_TYPES = { "Gameplay", "Graphics", "Sound", "Network", "Other" };

	final GameInstance game;
	final Window parentFrame;
	final Window window;
	final TypeButton bugType = new TypeButton();
	final TextField titleText = new TextField("", UiStyle.font());
	final TextField descriptionText = new TextField("", UiStyle.font());
	final Button submitButton;
	Attachment screenshot;

	public BugReportForm(final GameInstance game, Window parentFrame) {
		this.game = game;
		this.parentFrame = parentFrame;
		try {
			// The capture runs before the window is created, so the image shows the screen without
			// this form.
			BufferedImage image = ScreenCapture.capture(0, 0, RenderState.getWidth(), RenderState.getHeight(), false);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			screenshot = new Attachment();
			screenshot.setName("screenshot.png");
			screenshot.setData(png.toByteArray());
		} catch (Exception e) {
			// On any failure the screenshot stays null, and the form still opens.
			LOG.warn("no screenshot for the bug report: " + e);
		}
		window = new Window(parentFrame, "Report a Bug");
		window.setModal(true);
		Panel panel = window.createPanel(0, 0);
		panel.add(UiStyle.panelBackground(), new Insets2(0, 0, 0));
		int gap = UiStyle.spacing();
		// The widget set counts y from the bottom: the buttons first, the type at the top.
		submitButton = panel.addButton("Submit", 100, gap);
		submitButton.setDefault(true);
		submitButton.addListener(new BugReportListener(this));
		// Hardware Info sits right of Submit. With Submit 80 wide and gap 5, its x is 100 + 80 + 5
		// = 185.
		Button hardware = panel.addButton("Hardware Info", 100 + submitButton.getWidth() + gap, gap);
		hardware.addListener(new ActionListener2() {
			public void onEvent(ActionEvent2 e) {
				if (e.getType() == ActionType.BUTTON_CLICKED)
					new HardwareReportDialog(game, window);
			}
		});
		Button cancel = panel.addButton("Cancel", hardware.getLocation().x + hardware.getWidth() + gap, gap);
		cancel.setCancel(true);
		cancel.addListener(new ActionListener2() {
			public void onEvent(ActionEvent2 e) {
				if (e.getType() == ActionType.BUTTON_CLICKED)
					dispose();
			}
		});
		// Fields start just above the buttons, at two gaps plus the button height. Each addField
		// returns the y for the next row up. With gap 5 and button height 20, Description sits at
		// y 30.
		int y = addField(panel, "Description", descriptionText, 2 * gap + submitButton.getHeight());
		y = addField(panel, "Title", titleText, y);
		panel.addLabel("Type", gap, y);
		panel.add(bugType);
		bugType.setLocation(100, y);
		y += bugType.getHeight() + gap;
		// The content is 440 wide. Its height is the final y, which covers the type row plus a
		// gap. The frame size is added to both.
		window.setSize(440 + window.getFrameSize().width, y + window.getFrameSize().height);
		panel.setSize(window.getContentSize());
		window.center();
		window.activate();
		titleText.requestFocus();
	}

	/**
	 * Returns the y for the next row, which is this row's y plus the box height plus a gap. The
	 * text field is widened to 320 inside a 330 box.
	 */
	private int addField(Panel panel, String name, TextField field, int y) {
		int gap = UiStyle.spacing();
		panel.addLabel(name, gap, y);
		FieldBox box = new FieldBox(field);
		panel.add(box);
		field.setPreferredSize(new Dimension(320, field.getPreferredSize().height));
		box.setSize(330, UiStyle.fieldHeight());
		box.setLocation(100, y);
		return y + box.getHeight() + gap;
	}

	public void setVisible(boolean visible) {
		window.setVisible(visible);
	}

	public void dispose() {
		window.dispose();
	}

	/** A button that steps through the bug types when clicked. */
	static class TypeButton extends Button implements ActionListener2 {
		private int selected;

		TypeButton() {
			super(BUG_TYPES[0]);
			setWidth(120);
			addListener(this);
		}

		/**
		 * Returns the selected name from BUG_TYPES as a String.
		 */
		public Object getSelectedItem() {
			return BUG_TYPES[selected];
		}

		public void onEvent(ActionEvent2 e) {
			if (e.getType() == ActionType.BUTTON_CLICKED) {
				// The modulo wraps the choice, so a click on Other returns to Gameplay.
				selected = (selected + 1) % BUG_TYPES.length;
				setText(BUG_TYPES[selected]);
			}
		}
	}
}
