/*
 * Modal prompt that captures one key or mouse button for a binding slot. A full-window translucent
 * backdrop darkens what lies behind it, and the overridden setVisible shows and hides the backdrop
 * together with the dialog. Escape reports null to the callback, Backspace reports a NULL-type
 * binding, and any other key or any mouse button reports a new binding. After reporting, the
 * dialog hides itself.
 */
package unnamed;

import org.lwjgl.input.Keyboard;

public class RebindKeyDialog extends Window {
    private Window backdrop;
    private BindingListener bindingCallback;
    private Panel content;

    public RebindKeyDialog(Window owner,
                           BindingSet bindingSet,
                           int index,
                           BindingListener callback) {

        super(owner, "");
        setResizable(false);
        setName("RebindKeyDialog");

        // The backdrop is a separate modal window, so it must be hidden whenever the dialog is
        // hidden, which setVisible handles.
        backdrop = new Window(null);
        backdrop.setMovable(false);
        backdrop.setName("Darkenbackgroundwindow");
        backdrop.setModal(true);

        Panel backdropPanel = backdrop.addPanel(0, 0);
        backdropPanel.add(new BackdropFill(new Color2(0.5f, 0.5f, 0.5f, 0.5f)), GameContext.getCamera());
        backdropPanel.setSize(backdrop.getSize());

        backdrop.setVisible(true);
        backdrop.pack();

        KeyBinding binding = null;
        // index may point past the end of the list. The dialog then offers to create a binding
        // instead of editing one.
        if (bindingSet.getBindings().size() > index) {
            binding = (KeyBinding) bindingSet.getBindings().get(index);
        }

        String type;
        // Slot 0 is labelled "primary" and slot 1 "secondary". Any other slot shows its number, so
        // index 2 gives the title "Create new 2 binding for ...".
        if (index == 0) {
            type = "primary";
        } else if (index == 1) {
            type = "secondary";
        } else {
            type = Integer.toString(index);
        }

        String title;
        if (binding != null) {
            title = "Edit " + type + " binding for " + bindingSet.getName();
        } else {
            title = "Create new " + type + " binding for " + bindingSet.getName();
        }

        setTitle(title);

        content = addPanel(0, 0);
        content.add(GameContext.getHealthBar(), GameContext.getCamera());
        content.add(GameContext.getPowerBar(), new Insets2(1, 1, 5));

        bindingCallback = callback;

        String text = "";
        if (binding != null) {
            text += "Currently bound to " + binding.toString();
        } else {
            text += "Currently unboud";
        }

        text += "\nPress any key or mouse button to change";
        text += "\n\nESCAPE to cancel";
        text += "\nBACKSPACE to clear";

        Label helpText = new Label(text, GameContext.getLevelData(), GameContext.getFog());
        content.add(helpText);

        // layout

        helpText.setSize(helpText.getPreferredSize());
        content.setSize(content.getPreferredSize());
        setSize(getPreferredSize());
        // Centres the dialog within a 1024 by 768 area. A dialog 400 wide and 200 high is placed
        // at (312, 284).
        setLocation((1024 - getWidth()) / 2, (768 - getHeight()) / 2);

        setCloseable(true);
        setVisible(true);

        pack();
    }

    @Override
    public void onKeyPress(InputEvent e) {
        if (e.getKeyCode() == Keyboard.KEY_ESCAPE) {
            // escape key: cancel
            bindingCallback.onBinding(null);
        } else if (e.getKeyCode() == Keyboard.KEY_BACK) {
            // backspace key: clear the binding
            bindingCallback.onBinding(new KeyBinding(BindingType.NULL, 0));
        } else {
            // The raw key code is stored with the KEYBOARD type.
            bindingCallback.onBinding(new KeyBinding(BindingType.KEYBOARD, e.getKeyCode()));
        }
        e.consume();
        setVisible(false);
    }

    @Override
    public void onMouseEvent(Event e) {
        // Events with a negative button number pass through without ending the capture.
        if (e.getButton() < 0) {
            return;
        }

        bindingCallback.onBinding(new KeyBinding(BindingType.MOUSE, e.getButton()));
        setVisible(false);
        e.consume();
    }

    @Override
    public void setVisible(boolean visible) {
        // Returning early on an unchanged state keeps the backdrop from being toggled twice.
        if (isVisible() == visible) {
            return;
        }

        super.setVisible(visible);
        backdrop.setVisible(visible);
    }

}
