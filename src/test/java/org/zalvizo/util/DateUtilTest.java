/*
 * Checks that formatCalendar writes a 24-hour clock and a one-based month.
 */
package org.zalvizo.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void formatCalendarKeepsTheAfternoonHour() {
        // Calendar.MARCH prints as 3, hour 13 stays 13, and fields are not zero-padded.
        assertEquals("3/7/2005 13:5:9", DateUtil.formatCalendar(new GregorianCalendar(2005, Calendar.MARCH, 7, 13, 5, 9)));
    }
}
