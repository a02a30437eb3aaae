package unnamed;

/**
 * LZMA state machine. The state (0 to 11) records the kinds of the latest packets: states 0 to 6
 * follow a literal, 7 to 11 follow a match, a rep match or a short rep.
 */
public class LzmaBase {

    public static int initialState()
    {
        return 0;
    }

    public static int updateChar(final int state)
    {
        if (state < 4)
        {
            return 0;
        }
        if (state < 10)
        {
            return state - 3;
        }
        return state - 6;
    }

    public static int updateMatch(final int state)
    {
        return state < 7 ? 7 : 10;
    }

    public static int updateRep(final int state)
    {
        return state < 7 ? 8 : 11;
    }

    public static int updateShortRep(final int state)
    {
        return state < 7 ? 9 : 11;
    }

    public static boolean isCharState(final int state)
    {
        return state < 7;
    }

    /**
     * Match lengths 2, 3 and 4 each have their own distance-slot tree; longer lengths share the
     * fourth.
     */
    public static int getLenToPosState(final int len)
    {
        return Math.min(len - 2, 3);
    }
}
