/*
 * Window that draws a round overlay's level icons, level labels and two kinds of markers, and
 * turns key presses into level selections, shortcut codes, focus moves or button clicks. All
 * drawing and selection data lives on the owning overlay. The overlay's effects are started,
 * updated and fed events alongside the window, and its cleanup runs when the window closes.
 */
package unnamed;

import java.awt.Point;
import java.util.List;

import org.lwjgl.input.Keyboard;

class MenuScreenProxy extends Window {
    final RoundOverlay owner;

    MenuScreenProxy(final RoundOverlay overlay, final Window parent) {
        super( parent );
        this.owner = overlay;
    }

    @Override
    protected void render(float delta) {
        super.render( delta );
        // Icons are drawn under a pushed scale, which is popped before the labels so the text
        // keeps its natural size.
        RenderState.push();
        RenderState.setColor( Color2.NORMAL );
        RenderState.scale( owner.scale );
        for (int i = 0; i < owner.levelPositions.size(); ++i) {
            final Point point = (Point) owner.levelPositions.get(i);
            owner.levelIcon.draw( point.x, point.y, 3);
        }
        RenderState.pop();
        RenderState.setColor( Color2.HIGHLIGHT );
        for (int i = 0; i < owner.levelPositions.size(); ++i) {
            // A copy is scaled by hand so the owner's stored positions stay unscaled. The label
            // sits 15 above the icon, and the level number sits one glyph height below the label.
            final Point point = new Point((Point) owner.levelPositions.get(i));
            point.x *= owner.scale;
            point.y *= owner.scale;
            point.y -= 15;
            owner.font.draw("Lvl", point.x, point.y, 1);
            final int height = owner.font.getGlyph('L').getHeight();
            owner.font.draw(((Integer) owner.levels.get(i)).toString(), point.x, point.y - height, 1);
        }
        RenderState.setColor( Color2.NORMAL );
        // Markers are drawn at their stored positions without scaling.
        for (int i = 0; i < owner.firstMarkerPositions.size(); ++i) {
            final Point point = (Point) owner.firstMarkerPositions.get(i);
            owner.firstMarker.draw( point.x, point.y, 36);
        }
        for (int i = 0; i < owner.secondMarkerPositions.size(); ++i) {
            final Point point = (Point) owner.secondMarkerPositions.get(i);
            owner.secondMarker.draw( point.x, point.y, 36);
        }
    }

    // handles number keys, shortcut keys and navigation bindings
    @Override
    public void handleInput(final InputEvent event) {
        // Tab is dropped before the window's own handling, so nothing reacts to it.
        if (event.getKeyCode() == Keyboard.KEY_TAB) {
            return;
        }
        // The window's own widgets get the event first, and anything they consume is not handled
        // here.
        super.handleInput( event );
        if (event.isConsumed()) {
            return;
        }
        if (event.isKeyPressed()) {
            if (owner.buttons != null && owner.buttons.size() > 0) {
                if (event.getChar() >= '0' && event.getChar() <= '9') {
                    // Digits map to button indices with 0 as the tenth: '1' gives 0, '9' gives 8,
                    // and '0' gives -1, which becomes 9.
                    int value = event.getChar() - 48 - 1;
                    event.consume();
                    if (value == -1) {
                        value = 9;
                    }
                    // A digit past the last button picks nothing.
                    if (value >= owner.buttons.size()) {
                        return;
                    }

                    final Button button = (Button) owner.buttons.get(value);
                    // An unlocked, available entry closes the window and reports its index;
                    // otherwise the button is clicked so its own action runs.
                    if ( ! owner.isLocked(value) && owner.isAvailable(value)) {
                        setVisible(false);
                        owner.selectionListener.onSelect(value);
                    } else {
                        button.doClick();
                    }
                }
            }
            if (event.isConsumed()) {
                return;
            }
            // R and C close the window and report the fixed codes 1001 and 1000. They do not
            // consume the event, so the navigation checks below still run.
            if (event.getKeyCode() == Keyboard.KEY_R) {
                setVisible(false);
                owner.selectionListener.onSelect(1001);
            } else if (event.getKeyCode() == Keyboard.KEY_C) {
                setVisible(false);
                owner.selectionListener.onSelect(1000);
            }
            if (event.isConsumed()) {
                return;
            }
            if (event.matches( owner.bindings.up)) {
                moveFocus(Direction.UP);
                event.consume();
            } else if (event.matches( owner.bindings.right)) {
                moveFocus(Direction.RIGHT);
                event.consume();
            } else if (event.matches( owner.bindings.down)) {
                moveFocus(Direction.DOWN);
                event.consume();
            } else if (event.matches( owner.bindings.left)) {
                moveFocus(Direction.LEFT);
                event.consume();
            } else {
                // A confirm key clicks the focused widget only when it is a Button, and the first
                // matching binding ends the search.
                for (final BindingSet binding : (List<BindingSet>) owner.bindings.confirmKeys) {
                    if (event.matches( binding)) {
                        final Widget focused = getFocused();
                        if (focused instanceof Button) {
                            ((Button) focused).doClick();
                            event.consume();
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onOpen() {
        super.onOpen();
        owner.effects.start();
    }

    @Override
    public void update(float delta) {
        super.update( delta );
        owner.effects.update(delta);
    }

    @Override
    public void handleEvent(Event event) {
        // Effects see each event before the window handles it.
        owner.effects.handleEvent(event);
        super.handleEvent(event);
    }

    @Override
    public void onClose() {
        super.onClose();
        owner.cleanup();
    }
}
