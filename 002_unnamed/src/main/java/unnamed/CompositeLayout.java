package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Lays children out in a row: the width is the sum of the child widths and the height is the
 * tallest child.
 */
public class CompositeLayout extends LayoutElement
{

    private int totalSize;
    private int maxSize;
    private TrackingElement trackingChild;

    /**
     * Only the most recently added TrackingElement is kept as trackingChild.
     */
    public void addChild(LayoutElement layoutelement)
    {
        children.add(layoutelement);
        if (layoutelement instanceof TrackingElement)
        {
            trackingChild = (TrackingElement)layoutelement;
        }
    }

    @Override
    public void measure()
    {
        totalSize = 0;
        maxSize = 0;
        LayoutElement layoutelement;
        // The width is added in the loop update, after the height check for the same child.
        for (Iterator iterator = children.iterator(); iterator.hasNext(); totalSize += layoutelement.getWidth())
        {
            layoutelement = (LayoutElement)iterator.next();
            if (layoutelement.getHeight() > maxSize)
            {
                maxSize = layoutelement.getHeight();
            }
        }

    }

    @Override
    public int getHeight()
    {
        return maxSize;
    }

    @Override
    public int getWidth()
    {
        return totalSize;
    }

    @Override
    public void layout(float f, int j, int k, int l, int i1)
    {
        int j1 = j;
        int k1 = k;
        int l1 = 0;
        int i2 = children.size();
        do
        {
            if (l1 >= i2)
            {
                break;
            }
            LayoutElement layoutelement = (LayoutElement)children.get(l1);
            // j1 equals j at index 0, so a Spacer in first position is skipped and takes no space.
            if (l1 != 0 || j != j1 || !(layoutelement instanceof Spacer))
            {
                layoutelement.layout(f, j1, k1, l, i1);
                j1 += layoutelement.getWidth();
                // Stops once the running x passes j + l, so children past the available width are
                // not laid out.
                if (j1 > j + l)
                {
                    break;
                }
            }
            l1++;
        } while (true);
    }

    @Override
    public void handleEvent(Event event)
    {
        int j = 0;
        // Dispatch stops as soon as a child consumes the event.
        for (int k = 0; k < children.size() && !event.isConsumed(); k++)
        {
            LayoutElement layoutelement = (LayoutElement)children.get(k);
            // Focusable children get the event even outside their span; the position is rebased to
            // the child's left edge j.
            if (overlaps(event, j, layoutelement) || layoutelement.isFocusable())
            {
                layoutelement.handleEvent(event.slice(event.getPosition() - j, event.getLength()));
            } else if (!layoutelement.isFocusable() || !event.matches(0))
            {
                layoutelement.clearFocus();
            }
            j += layoutelement.getWidth();
        }

    }

    private boolean overlaps(Event event, int j, LayoutElement layoutelement)
    {
        // Both edges are inclusive, so a position on a shared border hits two neighbours and the
        // earlier one gets it first.
        if (j <= event.getPosition() && j + layoutelement.getWidth() >= event.getPosition())
        {
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    public List childrenFor(int j)
    {
        return Arrays.asList(new LayoutElement[] {
            this
        });
    }

    public List getChildren()
    {
        return children;
    }

    @Override
    public String toString()
    {
        StringBuilder stringbuilder = new StringBuilder();
        LayoutElement layoutelement;
        for (Iterator iterator = children.iterator(); iterator.hasNext(); stringbuilder.append(layoutelement.toString()))
        {
            layoutelement = (LayoutElement)iterator.next();
        }

        return stringbuilder.toString();
    }

    public TrackingElement getTrackingChild()
    {
        return trackingChild;
    }
}
