package com.alipay.security.mobile.module.b.a;

import java.security.MessageDigest;

public final class a {

    /**
     * Check if a String is whitespace, empty ("") or null.
     *
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is null, empty or whitespace
     */
    public static boolean a(String str) {
        int strLen;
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
     * Get the lowercase hex SHA-1 of the UTF-8 bytes of a string
     *
     * @param data the string to hash
     * @return the hex digest, or null if the string is blank or hashing fails
     */
    public static String b(final String data) {

        try {
            // A blank input returns null before any hashing, so an all-whitespace string never
            // gets a digest.
            if (a(data)) {
                return null;
            }
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(data.getBytes("UTF-8"));

            byte[] an = sha1.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < an.length; i++) {
                // "%02x" keeps the leading zero and prints a negative byte unsigned, so -1 becomes
                // "ff"; 20 SHA-1 bytes always give 40 hex characters.
                sb.append(String.format("%02x", an[i]));
            }
            return sb.toString();
        } catch (Exception e) {
        }

        // Reached when hashing or UTF-8 encoding throws.
        return null;
    }

}
