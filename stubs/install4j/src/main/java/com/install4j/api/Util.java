// Stand-in for the install4j host API (not served by any registry): only what 001_part's scripts call.
package com.install4j.api;

public class Util {
    public static boolean isWindows() {
        return System.getProperty("os.name", "").startsWith("Windows");
    }
}
