/*
 * Window that adds keyboard navigation to a TeamMenu. It refreshes the menu each time it opens,
 * moves focus with the menu's up, right, down and left bindings, and clicks the focused button on
 * a confirm binding.
 */
package unnamed;

import java.util.List;

class MenuKeyHandler extends Window {
    final TeamMenu owner;

    MenuKeyHandler(TeamMenu menu, Window window) {
        super(window);
        owner = menu;
    }

    @Override
    public void onOpen() {
        super.onOpen();
        owner.refresh();
    }

    @Override
    public void handleInput(InputEvent ev) {
        super.handleInput(ev);
        // If the base window's handling already consumed the event, nothing more happens, so one
        // press drives at most one action.
        if (ev.isConsumed()) {
            return;
        }
        // Only presses are handled; releases fall through untouched.
        if (ev.isPressed()) {
            if (ev.matches(owner.keys.up)) {
                moveFocus(Direction.UP);
                ev.consume();
                return;
            }
            if (ev.matches(owner.keys.right)) {
                moveFocus(Direction.RIGHT);
                ev.consume();
                return;
            }
            if (ev.matches(owner.keys.down)) {
                moveFocus(Direction.DOWN);
                ev.consume();
                return;
            }
            if (ev.matches(owner.keys.left)) {
                moveFocus(Direction.LEFT);
                ev.consume();
                return;
            }
            // Confirm bindings are checked in list order. The first match clicks the focused
            // widget only if it is a Button, then consumes the event. If the focused widget is not
            // a Button, the event stays unconsumed.
            for (BindingSet confirmKey : (List<BindingSet>) owner.keys.confirmKeys) {
                if (!ev.matches(confirmKey)) {
                    continue;
                }
                Widget widget = getFocused();
                if (widget instanceof Button) {
                    ((Button) widget).doClick();
                    ev.consume();
                    break;
                }
            }
        }
    }
}
