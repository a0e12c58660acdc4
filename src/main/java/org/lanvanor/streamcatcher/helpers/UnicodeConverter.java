package org.lanvanor.streamcatcher.helpers;

/**
 * Turns the escaped unicode sequences the server sends (a backslash, 'u' and four hex digits) into
 * the characters they stand for. Anything that is not a complete sequence is kept as it is.
 */
public class UnicodeConverter {

    /**
     * Null in gives null out.
     */
    public static String decode(String text) {
        if (text == null) {
            return null;
        }

        StringBuilder result = new StringBuilder(text.length());
        int index = 0;
        while (index < text.length()) {
            if (isEscapeAt(text, index)) {
                result.append((char) Integer.parseInt(text.substring(index + 2, index + 6), 16));
                index += 6;
            } else {
                result.append(text.charAt(index));
                index++;
            }
        }
        return result.toString();
    }

    /**
     * True when a backslash, a 'u' and four hex digits start at the given index.
     */
    private static boolean isEscapeAt(String text, int index) {
        if (index + 6 > text.length() || text.charAt(index) != '\\' || text.charAt(index + 1) != 'u') {
            return false;
        }
        for (int i = index + 2; i < index + 6; i++) {
            // parseInt applies this same digit test, so it cannot throw once the check passes.
            if (Character.digit(text.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
