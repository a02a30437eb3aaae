package unnamed;

import org.apache.log4j.Logger;

/**
 * The log of the ValueComponent editors.
 */
class ValueComponents {
    static final Logger log = Logger.getLogger(ValueComponent.class);
}
