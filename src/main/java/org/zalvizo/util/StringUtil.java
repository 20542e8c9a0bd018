package org.zalvizo.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * <strong>Class Description</strong> This class provides common utility methods
 * for working with <code>String</code>'s.
 */
public class StringUtil {

    /** Token used to replace space holders. */
    public static final String TOKEN_NAME = "[PARAM_VALUE_";

    /** Ending character to use with tokens. */
    public static final String TOKEN_END_CHARACTER = "]";

    /** Message to display for unknow values. */
    public static final String NO_VALUE = "--";

    /** Private constructor. */
    private StringUtil() {
    }

    /**
     * Validate if <code> value </code> is null or an empty string.
     *
     * @param value
     *            - value to check
     * @return boolean <code> true </code> if <code> value </code> is empty.
     */
    public static boolean isEmpty(final String value) {
        // Whitespace-only strings count as empty, since trim() removes them.
        return (value == null || value.trim().equals(""));
    }

    /**
     * Split a string using a list of delimiters. If the <code>String</code> or
     * delimiter value is null, or <code>String</code> contains no tokens, then
     * an empty list will be returned.
     *
     * @param content
     *            - string to split
     * @param delimiters
     *            - value used to split the string, multiple tokens can be
     *            passed with a '' seperator
     *            <p>
     *
     * @return List - the trimmed tokens
     */
    public static List<String> getSplitList(final String content, final String delimiters) {
        // Both null checks return this same empty, modifiable list.
        final List<String> result = new ArrayList<String>();
        if (content == null)
            return result;
        if (delimiters == null)
            return result;

        // Inserting a space after each delimiter turns adjacent delimiters into a blank token,
        // which trims to "". With "," as the delimiter, "a,,b" gives ["a", "", "b"] rather than
        // ["a", "b"], and "a," gives ["a", ""]. The whole delimiters string is matched as one unit
        // here, while StringTokenizer treats each character as a separator.
        final String modifiedContent = StringUtil.replaceWith(content, delimiters, delimiters + " ");
        final StringTokenizer tokenizer = new StringTokenizer(modifiedContent, delimiters);
        String next = "";
        while (tokenizer.hasMoreTokens()) {
            next = tokenizer.nextToken().trim();
            result.add(next);
        }
        return result;
    }

    /**
     * <code>replaceWith</code> - Method to parse a string for a replacement
     * value and then returns a new string with all replacement values replaced
     *
     * @param source
     *            - string to search
     * @param replacementString
     *            - string to use to find replacement value
     * @param replacementValue
     *            - value to insert in place of set replacement string
     *            <p>
     *
     * @return String The completed string with all replacements
     *         <p>
     */
    public static String replaceWith(final String source, final String replacementString, final String replacementValue) {

        String modifiedReplacementValue = replacementValue;
        // A null replacement value removes each match.
        if (modifiedReplacementValue == null)
            modifiedReplacementValue = "";
        final StringBuffer sb = new StringBuffer();
        // replacementString must be non-empty. An empty string matches at index 0 and the
        // recursion never shortens the source.
        int index = source.indexOf(replacementString);
        String result;
        if (index < 0) {

            result = source;
        } else {

            // Recurses on the text after the match, one stack frame per occurrence. Inserted text
            // is never rescanned, so replacing "a" with "aa" in "aa" gives "aaaa".
            result = replaceWith(source.substring(index + replacementString.length(), source
                .length()), replacementString, modifiedReplacementValue);
            sb.append(source.substring(0, index));
            sb.append(modifiedReplacementValue);
            sb.append(result);
            result = sb.toString();
        }
        return result;
    }

    /**
     * Replaces <code> value </code> with <code> replaceValue </code> if it equals
     * <code> compareValue </code>.
     *
     * @param value
     *            - value to check
     * @param compareValue
     *            - value to compare <code> value </code> against
     * @param replaceValue
     *            - value to replace <code> value </code> with if it equals <code>
     *            compareValue </code>
     * @return String <code> replaceValue </code> if <code> value </code> equals
     *         <code> compareValue </code>, otherwise <code> value </code>.
     */
    public static String validateAndReplace(final String value, final String compareValue, final String replaceValue) {
        // A null value is replaced only when compareValue is also null. Otherwise null is
        // returned.
        if (value == null) {
            if (compareValue == null) {
                return replaceValue;
            }
            return value;
        }
        if (value.equals(compareValue)) {
            return replaceValue;
        }
        return value;
    }

    /**
     * Converts null string to an empty string equivalent.
     *
     * @param input
     *            - string to convert
     *            <p>
     *
     * @return String - "" if <code> input </code> is null.
     */
    public static String convertNullString(final String input) {
        return (input == null) ? "" : input;
    }

    /**
     * Utility method used to search an input string for certain sub strings
     * with defined replacement values.
     *
     * @param constant
     *            - whole string to search
     * @param substrings
     *            - substrings to search for
     * @param substitutes
     *            - substrings to use a replacements
     * @return String replacement value.
     */
    public static String replace(final String constant, final String[] substrings, final String[] substitutes) {
        String testString = constant;
        int start = 0;
        int end = -1;
        // Pairs are applied in order, each to the output of the previous one. With pairs a→b then
        // b→c, "a" becomes "c". substitutes needs at least as many entries as substrings.
        for (int i = 0; i < substrings.length; i++) {
            final StringBuffer buffer = new StringBuffer();
            // start indexes the text before this pair's replacements, so text inserted by the same
            // pair is not matched again.
            while ((end = testString.indexOf(substrings[i], start)) != -1) {
                buffer.append(testString.substring(start, end));
                buffer.append(substitutes[i]);
                start = end + substrings[i].length();
            }
            buffer.append(testString.substring(start));
            testString = buffer.toString();
            // Resets the scan position for the next pair.
            start = 0;
            end = -1;
        }
        return testString;
    }

    /**
     * Utility method used to search an input string for certain sub strings
     * with defined replacement values.
     *
     * @param input
     *            - whole string to search
     * @param substitutes
     *            - map containing replacement values.
     * @return String replacement value.
     */
    public static String replace(final String input, final Map substitutes) {
        String testString = input;

        final StringBuffer buffer = new StringBuffer();
        // Length of "[PARAM_VALUE_", which is 13. The parameter name starts this many characters
        // after the token.
        final int paramStartIndex = StringUtil.TOKEN_NAME.length();

        String paramName;

        int end = -1;

        int paramNameStart;
        boolean found = true;

        while (true == found) {
            paramNameStart = testString.indexOf(StringUtil.TOKEN_NAME);
            // got to the end of the parameter sub; 0 when there is no closing bracket
            end = testString.indexOf(StringUtil.TOKEN_END_CHARACTER, paramNameStart
                + paramStartIndex) + 1;
            // a token with no closing bracket is kept as plain text
            if (-1 != paramNameStart && 0 != end) {
                // found a substitute value
                // For "Hi [PARAM_VALUE_name]!" the key is "name". A key missing from the map
                // inserts "--".
                paramName = testString.substring(paramNameStart + paramStartIndex, end - 1);

                // add the beginning part of the string to the buffer
                buffer.append(testString.substring(0, paramNameStart));

                final Object value = substitutes.get(paramName);

                // if a value exists in the map, use it
                if (null != value) {
                    buffer.append(value);
                } else {
                    // use a defaule value
                    buffer.append(StringUtil.NO_VALUE);
                }
                // put 'end' at index 0 and continue testing
                testString = testString.substring(end, testString.length());
            } else {
                found = false;
                // add the final string to the buffer and break out of the loop
                buffer.append(testString);
                break;
            }

        }

        return buffer.toString();

    }

    /**
     * Checks to see if the given <CODE>String</CODE> is a valid number.
     *
     * @param s
     *            - the string to check
     *            <p>
     *
     * @return true, if the given <CODE>String</CODE> is a valid number.
     */
    public static boolean isValidNumber(final String s) {
        boolean valid = true;

        if (s == null) {
            return false;
        }

        try {
            // Accepts only decimal int values with an optional sign. "2147483648", "1.5" and " 1"
            // give false.
            Integer.parseInt(s);
        } catch (NumberFormatException nfe) {
            valid = false;
        }
        return valid;
    }

    /**
     * Adds or truncates a string to the desired string length.
     *
     * @param row
     *            the incoming string
     * @param totalLength
     *            the desired length of the result
     * @return the padded or truncated string
     */
    public static String padToTotalLength(final String row, final int totalLength) {
        int difference = 0;
        if (row == null) {
            // A null row receives the full totalLength of padding.
            difference = totalLength;
        } else {
            if (row.length() == totalLength) {
                return row;
            } else if (row.length() > totalLength) {
                // Longer rows are cut with no marker, unlike truncate().
                return row.substring(0, totalLength);
            } else
                difference = totalLength - row.length();
        }
        return StringUtil.pad(StringUtil.convertNullString(row), difference);
    }

    /**
     * Pads a string with a certain number of spaces.
     *
     * @param rowString
     *            the incoming string
     * @param padding
     *            the number of spaces to add to the end of the String.
     * @return String
     */
    public static String pad(final String rowString, final int padding) {
        final StringBuffer buffer = new StringBuffer();
        buffer.append(rowString);
        // Zero or negative padding adds nothing.
        for (int i = 0; i < padding; i++) {
            buffer.append(' ');
        }
        return (buffer.toString());
    }

    /**
     * Truncates a string value if it exceeds a certain length.
     *
     * @param description
     *            a valid description
     * @param maxLength
     *            the maximum length the string can be
     * @return the new string
     */
    public static String truncate(final String description, final int maxLength) {
        String result;
        if (description == null) {
            // A null description becomes "" rather than null.
            result = "";
        } else if (description.length() <= maxLength) {
            result = description;
        } else {
            // The result is maxLength + 2 characters long, so "abcdef" with 3 gives "abc..".
            result = description.substring(0, maxLength) + "..";
        }
        return result;
    }
}
