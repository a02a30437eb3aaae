/*
 * Uses an empty string as the default value in both lookup forms; reset keeps no state.
 */
package unnamed;

class EmptyStringHandler extends ValueHandler
{

    @Override
	Object defaultValue(ValueSource source, ReadContext context)
    {
        return "";
    }

    @Override
	Object defaultValue(RecordReader reader, CellInputStream cells, Object record)
    {
        return "";
    }

    @Override
	void reset(Object state)
    {
    }
}
