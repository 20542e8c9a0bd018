/*
 * Checks StringUtil's token replacement and padding on edge input.
 */
package org.zalvizo.util;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void replaceKeepsAnUnclosedTokenAsText() {
        // Only a closed token is replaced; the unclosed one stays as plain text.
        assertEquals("Hi x, [PARAM_VALUE_name", StringUtil.replace("Hi [PARAM_VALUE_who], [PARAM_VALUE_name",
                Collections.singletonMap("who", "x")));
    }

    @Test
    public void padToTotalLengthPadsANullRowWithSpacesOnly() {
        // A null row counts as empty, so all four places are spaces.
        assertEquals("    ", StringUtil.padToTotalLength(null, 4));
    }
}
