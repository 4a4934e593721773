// Stand-in for litesuits android-common's com.litesuits.android.log.Log (not served by Maven
// Central): the d/e/i/v forms the app calls, passed on to android.util.Log. A null message is not
// logged (returns -1); an object tag logs under its simple class name; a list of objects is
// joined into one message.
package com.litesuits.android.log;

public final class Log {

    private Log() {
    }

    public static int d(String tag, String msg) {
        return msg == null ? -1 : android.util.Log.d(tag, msg);
    }

    public static int e(String tag, String msg) {
        return msg == null ? -1 : android.util.Log.e(tag, msg);
    }

    public static int i(String tag, String msg) {
        return msg == null ? -1 : android.util.Log.i(tag, msg);
    }

    public static int i(String tag, Object... msg) {
        return android.util.Log.i(tag, join(msg));
    }

    public static int i(Object tag, String msg) {
        return msg == null ? -1 : android.util.Log.i(tagOf(tag), msg);
    }

    public static int v(Object tag, String msg) {
        return msg == null ? -1 : android.util.Log.v(tagOf(tag), msg);
    }

    private static String tagOf(Object tag) {
        return tag instanceof Class ? ((Class<?>) tag).getSimpleName() : tag.getClass().getSimpleName();
    }

    private static String join(Object... msg) {
        StringBuilder sb = new StringBuilder();
        if (msg != null) {
            for (Object o : msg) {
                if (o != null) {
                    sb.append(o);
                }
            }
        }
        return sb.toString();
    }
}
