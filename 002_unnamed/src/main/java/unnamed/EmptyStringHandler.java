package unnamed;

/**
 * Both default paths give an empty string, never null. reset has no state to clear.
 */
class EmptyStringHandler extends ValueHandler
{

    @Override
	Object defaultValue(ValueSource obj, ReadContext r)
    {
        return "";
    }

    @Override
	Object defaultValue(RecordReader r, CellInputStream cellinputstream, Object obj)
    {
        return "";
    }

    @Override
	void reset(Object obj)
    {
    }
}
