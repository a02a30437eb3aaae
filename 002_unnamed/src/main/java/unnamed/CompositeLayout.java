/*
 * Lays children out in one row. measure sums their widths and keeps the largest height, and layout
 * places them left to right until the row's width is used up. handleEvent passes events to the
 * child under the event's position. addChild remembers the last TrackingElement added, which
 * getTrackingChild returns. measure must run after children change, since getWidth and getHeight
 * only return its stored totals.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class CompositeLayout extends LayoutElement
{

    private int totalWidth;
    private int maxHeight;
    private TrackingElement trackingChild;

    public void addChild(LayoutElement child)
    {
        children.add(child);
        if (child instanceof TrackingElement)
        {
            trackingChild = (TrackingElement)child;
        }
    }

    /**
     * Example: children 10 wide by 5 high and 20 wide by 8 high give a width of 30 and a height of
     * 8; with no children both are 0.
     */
    @Override
    public void measure()
    {
        totalWidth = 0;
        maxHeight = 0;
        LayoutElement child;
        for (Iterator iterator = children.iterator(); iterator.hasNext(); totalWidth += child.getWidth())
        {
            child = (LayoutElement)iterator.next();
            if (child.getHeight() > maxHeight)
            {
                maxHeight = child.getHeight();
            }
        }

    }

    @Override
    public int getHeight()
    {
        return maxHeight;
    }

    @Override
    public int getWidth()
    {
        return totalWidth;
    }

    /**
     * Every child gets the row's width and height, and only its x changes. A child that crosses x
     * + width is still laid out; only the ones after it are skipped.
     */
    @Override
    public void layout(float f, int x, int y, int width, int height)
    {
        int childX = x;
        int childY = y;
        int index = 0;
        int count = children.size();
        do
        {
            if (index >= count)
            {
                break;
            }
            LayoutElement child = (LayoutElement)children.get(index);
            // childX equals x at index 0, so a Spacer in first position is skipped and takes no
            // space.
            if (index != 0 || x != childX || !(child instanceof Spacer))
            {
                child.layout(f, childX, childY, width, height);
                childX += child.getWidth();
                // Stops once childX passes x + width, so children past the available width are not
                // laid out.
                if (childX > x + width)
                {
                    break;
                }
            }
            index++;
        } while (true);
    }

    /**
     * Walks the children with left as each one's starting offset and stops as soon as the event is
     * consumed. Children that neither cover the position nor are focusable have their focus
     * cleared.
     */
    @Override
    public void handleEvent(Event event)
    {
        int left = 0;
        for (int k = 0; k < children.size() && !event.isConsumed(); k++)
        {
            LayoutElement child = (LayoutElement)children.get(k);
            // Focusable children get the event even outside their span; the position is rebased to
            // the child's left edge.
            if (overlaps(event, left, child) || child.isFocusable())
            {
                child.handleEvent(event.slice(event.getPosition() - left, event.getLength()));
            } else if (!child.isFocusable() || !event.matches(0))
            {
                child.clearFocus();
            }
            left += child.getWidth();
        }

    }

    /**
     * Both edges count: a child at left 0 that is 10 wide covers positions 0 to 10, so position 10
     * also reaches the next child, which starts at 10.
     */
    private boolean overlaps(Event event, int left, LayoutElement child)
    {
        if (left <= event.getPosition() && left + child.getWidth() >= event.getPosition())
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Returns only this element, whatever the position.
     */
    @Override
    public List childrenFor(int position)
    {
        return Arrays.asList(new LayoutElement[] {
            this
        });
    }

    public List getChildren()
    {
        return children;
    }

    /**
     * Concatenates the children's strings with no separator.
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        LayoutElement child;
        for (Iterator iterator = children.iterator(); iterator.hasNext(); builder.append(child.toString()))
        {
            child = (LayoutElement)iterator.next();
        }

        return builder.toString();
    }

    public TrackingElement getTrackingChild()
    {
        return trackingChild;
    }
}
