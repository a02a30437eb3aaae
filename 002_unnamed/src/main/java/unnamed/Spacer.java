package unnamed;

/**
 * Empty room in a row layout; a leading one takes no space (CompositeLayout).
 */
public abstract class Spacer extends LayoutElement {
}
