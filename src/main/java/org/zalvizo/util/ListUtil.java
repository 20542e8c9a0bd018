package org.zalvizo.util;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * utility for dealing with lists
 */
public final class ListUtil {

    /** Logger for this class. **/
    private static final Logger LOG = Logger.getLogger(ListUtil.class);

    /**
     * private constructor.
     */
    private ListUtil() {
    }

    /**
     * Returns the number value of the item in the list at the position index
     * @param list the list to interrogate
     * @param index the index for the item to return
     * @return an int of the item. -1 is returns if the item cannot be converted.
     */
    public static int getValue(final List list, final int index) {
        try {
            // Parses the element's toString(). Only NumberFormatException is caught, so a null
            // element or an out-of-range index still throws.
            return Integer.parseInt(list.get(index).toString());
        } catch (NumberFormatException nfe) {
            LOG.warn("NumberFormatException for index: " + index + " and list: " + list);
            // -1 also results when the element really is -1, so callers cannot tell the two apart.
            return -1;
        }
    }
}
