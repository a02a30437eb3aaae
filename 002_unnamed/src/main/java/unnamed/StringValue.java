/*
 * A mutable holder for one string; toString returns the held value, which is null until setValue
 * is called.
 */
package unnamed;

public class StringValue
{

    private String value;

    public StringValue()
    {
    }

    @Override
    public String toString()
    {
        return value;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String s)
    {
        value = s;
    }

    public static final Command CONVERTER = new StringConverter();

}
