package org.zalvizo.util;

import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Various date utility fctory methods.
 */
public final class DateUtil {

    /** Constant representing Monday. */
    public static final int MONDAY = Calendar.MONDAY;

    /** Constant representing Tuesday. */
    public static final int TUESDAY = Calendar.TUESDAY;

    /** Constant representing Wednesday. */
    public static final int WEDNESDAY = Calendar.WEDNESDAY;

    /** Constant representing Thursday. */
    public static final int THURSDAY = Calendar.THURSDAY;

    /** Constant representing Friday. */
    public static final int FRIDAY = Calendar.FRIDAY;

    /** Constant representing Saturday. */
    public static final int SATURDAY = Calendar.SATURDAY;

    /** Constant representing Sunday. */
    public static final int SUNDAY = Calendar.SUNDAY;

    /**
     * private constructor.
     */
    private DateUtil() {
        // empty
    }

    /**
     * Check to see if two dates are equal. This only checks day, month, and year spans values
     * within a Date are ignored.
     * @param date1 first date to check
     * @param date2 second date to check
     * @return true, if the date spans are the same
     */
    public static boolean datesAreEqual(final Date date1, final Date date2) {
        boolean isEqual = false;
        // A null in either argument gives false, even when both are null.
        if (date1 == null || date2 == null) {
            isEqual = false;
        } else {
            // Both calendars use the JVM default time zone, so whether two instants fall on the
            // same day depends on that zone.
            final Calendar cal1 = new GregorianCalendar();
            final Calendar cal2 = new GregorianCalendar();
            cal1.setTime(date1);
            cal2.setTime(date2);

            // Only day, month and year are compared, so 00:01 and 23:59 on the same day count as
            // equal.
            if (cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)
                && (cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH))
                && (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR))) {
                isEqual = true;
            } else {
                isEqual = false;
            }
        }
        return isEqual;
    }

    /**
     * Utility method that converts a java.util.Date to a java.sql.Date.
     * @param date Date parameter that needs to be converted
     * @return a java.sql.Date representation of <CODE>date</CODE>. Will be null, if a null valued
     *         <CODE>Date</CODE> is passed.
     */
    public static java.sql.Date convertToSqlDate(final Date date) {
        // A null date gives null rather than an exception.
        java.sql.Date sqlDate = null;
        if (date == null) {
            sqlDate = null;
        } else {
            final long milliSeconds = date.getTime();
            // The millisecond value is passed through unchanged; the time of day is not cleared
            // here.
            sqlDate = new java.sql.Date(milliSeconds);
        }
        return sqlDate;
    }

    /**
     * Checks to see if the current time is in the morning or afternoon hours.
     * @return <CODE>true</CODE> is the current hour of the day is 12 PM or later,
     *         <CODE>false</CODE> otherwise.
     */
    public static boolean isAfternoon() {
        boolean afternoon = false;
        // Uses the current time in the JVM default time zone.
        afternoon = isAfternoon(new Date());
        return afternoon;
    }

    /**
     * Checks to see if the given time is in the morning or afternoon hours.
     * @param date Date and time value that needs to be checked
     * @return <CODE>true</CODE> is the hour of the day is 12 PM or later, <CODE>false</CODE>
     *         otherwise or if <CODE>date</CODE> is null.
     */
    public static boolean isAfternoon(final Date date) {
        if (date == null) {
            return false;
        }

        final Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);

        boolean isAfternoon = false;
        // HOUR_OF_DAY runs 0-23, so 11:59 gives false and 12:00 onward gives true.
        if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
            isAfternoon = false;
        } else {
            isAfternoon = true;
        }

        return isAfternoon;
    }

    /**
     * Adds the specified number of days to a given date and returns the result as a java.util.Date
     * object. A negative number of days subtracts days.
     * @param date This is the Date on which the <CODE>days</CODE> need to be added
     * @param days This represents the number of days that needs to be added to <CODE>date</CODE>
     * @return This method returns the <CODE>date</CODE> parameter, that has been adjusted by a
     *         <CODE>days</CODE> number of days, or null if <CODE>date</CODE> is null.
     */
    public static Date addDays(final Date date, final int days) {

        if (date == null) {
            return null;
        }

        final Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Adds calendar days and rolls month and year as needed, so Jan 31 + 1 gives Feb 1. The
        // wall-clock time is kept, so across a daylight-saving change the elapsed time is not
        // exactly 24 hours per day.
        calendar.add(Calendar.DATE, days);

        return calendar.getTime();
    }

    /**
     * This checks to see if the first date occurs before the second date based on what the field
     * value is. For example, to determine if the first date's day occurs before the second date's
     * day, you could pass in<BR>
     *
     * <CODE>isCalendarBefore(Calendar.DAY_OF_MONTH, date1, date2)</CODE><BR>
     * To compare months:<BR>
     * <CODE>isCalendarBefore(Calendar.MONTH, date1, date2)</CODE> <BR>
     * To compare years:<BR>
     * <CODE>isCalendarBefore(Calendar.YEAR, date1, date2)</CODE> <BR>
     * <BR>
     * For any other field, the underlying <CODE>Calendar.before()</CODE> call is made
     * to determine if <CODE>Calendar calendar1</CODE> occurs before <CODE>Calendar calendar2</CODE>.
     * @param field This field represents the field in the calendar to use for the before date
     *            check.
     * @param calendar1 This is the calendar value that needs to be before <CODE>calendar2</CODE>
     *            for success to be returned.
     * @param calendar2 This is the calendar value that needs to be after <CODE>calendar1</CODE>
     *            for success to be returned.
     * @return <CODE>true</CODE> if <CODE>calendar1</CODE> occurs before <CODE>calendar2</CODE> for
     *         the specified <CODE>field</CODE> of the calendars.
     */
    public static boolean isCalendarBefore(
                                           final int field,
                                           final Calendar calendar1,
                                           final Calendar calendar2) {

        // Null calendars are rejected with an unchecked exception instead of returning false.
        if (calendar1 == null || calendar2 == null) {
            throw new InvalidParameterException("DateUtilities.isCalendarDayBefore()"
                                                    + ": parameter is null");
        }

        // Every branch below overwrites this value.
        boolean isBefore = true;

        // YEAR, MONTH and DAY_OF_MONTH each compare that single field only. For MONTH, Dec 2004
        // against Jan 2005 gives false, because 11 < 0 is false.
        if (field == Calendar.YEAR) {
            isBefore = isYearBefore(calendar1, calendar2);
        } else if (field == Calendar.MONTH) {
            isBefore = isMonthBefore(calendar1, calendar2);
        } else if (field == Calendar.DAY_OF_MONTH) {
            isBefore = isDateBefore(calendar1, calendar2);
        } else {
            // For any other field the field value is ignored and the full instants are compared.
            isBefore = calendar1.before(calendar2);
        }
        return isBefore;
    }

    /**
     * Checks to see if <CODE>calendar1</CODE> day occurs before <CODE>calendar2</CODE> day.
     * @param calendar1 This is the calendar value that needs to be before <CODE>calendar2</CODE>
     *            for success to be returned.
     * @param calendar2 This is the calendar value that needs to be after <CODE>calendar1</CODE>
     *            for success to be returned.
     * @return <CODE>true</CODE> if <CODE>calendar1</CODE> is before <CODE>calendar2</CODE> for the
     *         the Date of Month of the calendar.
     */
    private static boolean isDateBefore(final Calendar calendar1, final Calendar calendar2) {
        // Only day numbers are compared, so Jan 31 against Mar 1 gives false.
        return calendar1.get(Calendar.DAY_OF_MONTH) < calendar2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Checks to see if <CODE>calendar1</CODE> month occurs before <CODE>calendar2</CODE> month.
     * @param calendar1 This is the calendar value that needs to be before <CODE>calendar2</CODE>
     *            for success to be returned.
     * @param calendar2 This is the calendar value that needs to be after <CODE>calendar1</CODE>
     *            for success to be returned.
     * @return <CODE>true</CODE> if <CODE>calendar1</CODE> is before <CODE>calendar2</CODE> for the
     *         the month of the calendar.
     */
    private static boolean isMonthBefore(final Calendar calendar1, final Calendar calendar2) {
        // MONTH is zero-based (January is 0), which does not change the ordering.
        return calendar1.get(Calendar.MONTH) < calendar2.get(Calendar.MONTH);
    }

    /**
     * Checks to see if <CODE>calendar1</CODE> year occurs before <CODE>calendar2</CODE> year.
     * @param calendar1 This is the calendar value that needs to be before <CODE>calendar2</CODE>
     *            for success to be returned.
     * @param calendar2 This is the calendar value that needs to be after <CODE>calendar1</CODE>
     *            for success to be returned.
     * @return <CODE>true</CODE> if <CODE>calendar1</CODE> is before <CODE>calendar2</CODE> for the
     *         the year of the calendar.
     */
    private static boolean isYearBefore(final Calendar calendar1, final Calendar calendar2) {
        return calendar1.get(Calendar.YEAR) < calendar2.get(Calendar.YEAR);
    }

    /**
     * Checks to see if the day of month of one date falls before that of the other
     * @param early The expected earlier date
     * @param late the expect later date
     * @return <CODE>true</CODE> if <CODE>early</CODE> is befreo <CODE>late</CODE>
     */
    public static boolean isDateBefore(final Date early, final Date late) {
        // Delegates to the Calendar overload, so months and years play no part. Only the
        // day-of-month numbers decide.
        final Calendar earlyCal = new GregorianCalendar();
        earlyCal.setTime(early);

        final Calendar lateCal = new GregorianCalendar();
        lateCal.setTime(late);

        return isDateBefore(earlyCal, lateCal);
    }

    /**
     * Formats a given calendar object in a long format (month/day/year hour:minute:second)
     * @param cal calendar value that needs to be formatted
     * @return a <CODE>String</CODE> for the calendar in a format
     */
    public static String formatCalendar(final Calendar cal) {
        if (cal == null) {
            // Returns the text "null" rather than a null reference.
            return "null";
        }
        final int year = cal.get(Calendar.YEAR);
        // MONTH is zero-based, so +1 gives 1-12 for display.
        final int month = cal.get(Calendar.MONTH) + 1;
        final int day = cal.get(Calendar.DAY_OF_MONTH);
        // HOUR_OF_DAY is the 24-hour field (0-23), so 13:05 prints hour 13.
        final int hour = cal.get(Calendar.HOUR_OF_DAY);
        final int min = cal.get(Calendar.MINUTE);
        final int sec = cal.get(Calendar.SECOND);
        // The leading "" makes this string concatenation. Without it, month + '/' would be integer
        // addition. Fields are not zero-padded, for example "3/7/2005 1:5:9".
        return "" + month + '/' + day + '/' + year + ' ' + hour + ':' + min + ':' + sec;
    }

    /**
     * Transforms a given date into a string value, using the given pattern
     * @param date the date to format
     * @param pattern the <CODE>SimpleDateFormat</CODE> pattern to use
     * @return a <CODE>String</CODE> representing the given date in the given pattern
     */
    public static String formatDate(final java.util.Date date, final String pattern) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. An
        // invalid pattern throws IllegalArgumentException.
        final SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(date);
    }

    /**
     * Checks to see if the given date reps the given day of the week
     * @param date date to check
     * @param day integer constants representing the days
     * @return <CODE>true</CODE> if <CODE>date</CODE> is on <CODE>day</CODE>
     */
    public static boolean isDateOnDay(final Date date, final int day) {
        if (date == null) {
            return false;
        }

        final Calendar cal = new GregorianCalendar();
        cal.setTime(date);

        boolean onDay = false;
        // day must be a Calendar DAY_OF_WEEK value. The class constants match it, with SUNDAY = 1
        // through SATURDAY = 7.
        if (day == cal.get(Calendar.DAY_OF_WEEK)) {
            onDay = true;
        }
        return onDay;
    }

    /**
     * Computes the number of days in between two days
     * @param startDate The start date
     * @param endDate the end date
     * @return The number of days between the start and end dates. This value may
     *         be negative if the end date occurs before the start date.
     */
    public static int calculateDaysBetween(final Date startDate, final Date endDate) {
        if (startDate == null || endDate == null) {
            throw new InvalidParameterException("start date or end date "
                                                    + "parameters are null");
        }

        // Same calendar day gives 0 even when the times differ.
        if (datesAreEqual(startDate, endDate)) {
            return 0;
        }

        boolean negative = false;
        Date currentDate = startDate;
        Date targetDate = endDate;
        // Swaps the dates so the loop below always walks forward. The sign is restored afterwards.
        if (targetDate.before(currentDate)) {
            final Date temp = currentDate;
            currentDate = targetDate;
            targetDate = temp;
            negative = true;
        }

        int days = 0;

        // Steps one calendar day at a time until day, month and year match, so the cost grows with
        // the span. Jan 1 to Mar 1 2005 takes 59 steps. 23:00 to 01:00 the next day counts as 1.
        while (datesAreEqual(currentDate, targetDate) == false) {
            currentDate = addDays(currentDate, 1);
            days++;
        }
        // For example, start Mar 1 and end Jan 1 2005 gives -59.
        if (negative == true) {
            // reverse the days.
            days = days * -1;
        }

        return days;
    }

    /**
     * Gets the day of month. For example, if the date was May 3rd, 2005, this
     * method would return 3 as the value of the day of month.
     * @param date
     *            the date to inspect
     * @return
     *            the day of the month (an integer ranging from 1 - 31)
     */
    public static int getDayOfMonth(final Date date) {
        if (date == null) {
            throw new InvalidParameterException("Incoming date is null!");
        }

        final Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Ranges 1-31, in the default time zone.
        final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        return dayOfMonth;
    }

    /**
     * Gets the numerical value based on the month for today's date.
     * @return int
     */
    public static int getMonthForToday() {
        final java.util.Date date = new Date();
        final Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        final int calendarMonth = calendar.get(Calendar.MONTH);
        // MONTH is zero-based, so +1 makes January 1 and December 12.
        return calendarMonth + 1;
    }

    /**
     * Gets the numerical value of the year for today's date.
     * @return int
     */
    public static int getYearForToday() {
        final java.util.Date date = new Date();
        final Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Year of the current instant in the default time zone.
        return calendar.get(Calendar.YEAR);
    }
}
