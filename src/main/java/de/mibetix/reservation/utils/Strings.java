package de.mibetix.reservation.utils;

/**
 * Class with helper operations on strings
 */
public final class Strings {

    private Strings() {

    }

    /**
     * Checks if the value is null, empty or contains only whitespace
     *
     * @param value
     * @return if value is null, empty or blank
     */
    public static boolean isBlank(CharSequence value) {
        // Trim removes characters up to the space character, so "  \t" counts as blank.
        return value == null || value.toString().trim().length() == 0;
    }

    /**
     * @see #isBlank(CharSequence)
     */
    public static boolean isNullOrEmpty(String value) {
        // Unlike isBlank, a string of whitespace is not empty here.
        return value == null || value.length() == 0;
    }

    /**
     * Checks if the string `s' is NULL, empty or blank, returning `def' if this is the
     * case. Returns `s' otherwise.
     *
     * @param s
     * @param def
     * @return not blank string
     */
    public static String valueOrDefault(String s, String def) {
        // Example: valueOrDefault("  ", "x") returns "x".
        return isBlank(s) ? def : s;
    }

    /**
     * Truncates the string s after the `maxlen' character returning the new
     * string.
     *
     * @param s
     * @param maxlen
     * @return
     */
    public static String truncateAt(String s, int maxlen) {
        // Throws on a null s, and on a negative maxlen when s is not empty. Example:
        // truncateAt("abcdef", 3) returns "abc".
        if (s.length() > maxlen) {
            return s.substring(0, maxlen);
        } else {
            return s;
        }
    }
}
