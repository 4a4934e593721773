/*
 * Offers two static helpers: a blank test for strings, and a reader that returns the contents of a
 * UTF-8 text file as one string. The reader drops line breaks, so a file with several lines comes
 * back concatenated.
 */
package com.alipay.security.mobile.module.c.a;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class a {

    /**
     * Check if a String is whitespace, empty ("") or null.
     */
    public static boolean a(String str) {
        int strLen;
        // The short-circuit keeps null from reaching length(), and strLen is assigned only when
        // str is non-null.
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }

        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Read the text from file, lines joined without separators; null if the file does not exist
     */
    public static String b(String filePath) {

        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();

        try {
            File f = new File(filePath);
            // A missing file returns null, but an existing empty file returns an empty string.
            if (!f.exists()) {
                return null;
            }
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(filePath), "UTF-8"));
            String text = null;
            while ((text = reader.readLine()) != null) {
                // readLine strips each line terminator, so lines "ab" and "cd" yield "abcd".
                sb.append(text);

            }
        } catch (IOException e) {

        } finally {
            try {
                reader.close();
            } catch (Throwable t) {
                // do nothing
            }
        }

        return sb.toString();
    }

}
