// Stand-in for litesuits android-common's com.litesuits.common.assist.Check (not served by Maven
// Central): isNull(Object) and isEmpty(Collection).
package com.litesuits.common.assist;

import java.util.Collection;

public class Check {

    public static boolean isNull(Object o) {
        return o == null;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
