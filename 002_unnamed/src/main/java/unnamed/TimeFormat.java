package unnamed;

/**
 * Formats a duration in milliseconds as text, e.g. "1 hour 5 minutes" or, short, "1h 5m".
 */
public class TimeFormat {
    public static String formatDuration(long millis, boolean longUnits) {
        long seconds = millis / 1000L;
        long[] values = {seconds / 3600L, seconds / 60L % 60L, seconds % 60L};
        String[] units = longUnits ? new String[]{" hour", " minute", " second"} : new String[]{"h", "m", "s"};
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < values.length; ++i) {
            // Zero parts are left out, except that a zero duration still reads "0 seconds".
            if (values[i] == 0L && (i < 2 || text.length() > 0)) {
                continue;
            }
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(values[i]).append(units[i]);
            if (longUnits && values[i] != 1L) {
                text.append('s');
            }
        }
        return text.toString();
    }
}
