// Stand-in for litesuits android-common's com.litesuits.common.utils.NumberUtil (not served by
// Maven Central): convertToDouble / convertToInteger give null for text that is not a number.
package com.litesuits.common.utils;

public class NumberUtil {

    public static Double convertToDouble(String dStr) {
        try {
            return Double.valueOf(dStr);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Integer convertToInteger(String intStr) {
        try {
            return Integer.valueOf(intStr);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
