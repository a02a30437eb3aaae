// Stand-in for the install4j host API (not served by any registry): the base class of a compiled script.
package com.install4j.runtime.installer.helper;

public abstract class Script {
    protected abstract Object evaluate(Object[] params) throws Exception;
}
