/*
 * Wraps one MarkupData. The copy constructor gives the copy its own MarkupData built from the
 * source's, and createEmpty returns an element whose data has an empty name and value.
 */
package unnamed;

public class MarkupElement
{

    private MarkupData data;

    protected MarkupElement()
    {
    }

    protected MarkupElement(MarkupElement source)
    {
        data = new MarkupData(source.data);
    }

    /**
     * Always returns "<>", whatever the data holds.
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("<");
        builder.append(">");
        return builder.toString();
    }

    public MarkupData getData()
    {
        return data;
    }

    public void setData(MarkupData data)
    {
        this.data = data;
    }

    public static MarkupElement createEmpty()
    {
        MarkupElement element = new MarkupElement();
        MarkupData data = new MarkupData();
        data.setName("");
        data.setValue("");
        element.setData(data);
        return element;
    }

    public static final Serializer NONE = new EmptySerializer();

}
