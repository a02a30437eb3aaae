package unnamed;

import org.apache.log4j.Logger;

public class Diagnostics {
    /**
     * Logs where it was called from, as an error with the stack trace.
     */
    public static void logCallStack(Logger logger) {
        Exception here = new Exception("call stack");
        logger.error(here, here);
    }
}
