package unnamed;

public class MarkupElement
{

    private MarkupData data;

    protected MarkupElement()
    {
    }

    /**
     * A new MarkupData is built from the source's data rather than sharing the same object.
     */
    protected MarkupElement(MarkupElement markupelement)
    {
        data = new MarkupData(markupelement.data);
    }

    @Override
    public String toString()
    {
        StringBuilder stringbuilder = new StringBuilder();
        // Prints "<>" only; the data is not included.
        stringbuilder.append("<");
        stringbuilder.append(">");
        return stringbuilder.toString();
    }

    public MarkupData getData()
    {
        return data;
    }

    public void setData(MarkupData markupdata)
    {
        data = markupdata;
    }

    /**
     * Name and value are set to empty strings, not left null.
     */
    public static MarkupElement createEmpty()
    {
        MarkupElement markupelement = new MarkupElement();
        MarkupData markupdata = new MarkupData();
        markupdata.setName("");
        markupdata.setValue("");
        markupelement.setData(markupdata);
        return markupelement;
    }

    public static final Serializer NONE = new EmptySerializer();

}
