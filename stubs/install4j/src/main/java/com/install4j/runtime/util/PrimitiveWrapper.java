// Stand-in for the install4j host API (not served by any registry): boxes a script's result.
package com.install4j.runtime.util;

public class PrimitiveWrapper {
    public static Object wrap(boolean value) {
        return Boolean.valueOf(value);
    }
}
