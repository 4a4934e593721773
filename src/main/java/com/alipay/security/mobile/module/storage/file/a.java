/*
 * Blank-string test: a null or empty string, or one made only of whitespace characters, counts as
 * blank.
 */
package com.alipay.security.mobile.module.storage.file;

public final class a {

    /**
     * Check if a String is whitespace, empty ("") or null.
     */
    public static boolean a(String str) {
        int strLen;
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }

        for (int i = 0; i < strLen; i++) {
            // Stops at the first character that is not whitespace, so " ab" returns false after
            // checking two characters.
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }

        return true;
    }

}
