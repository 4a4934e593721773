// Stand-in for LitePal's org.litepal.LitePalApplication (not served by Maven Central): keeps the
// context that org.litepal.crud.DataSupport opens its SQLite database with.
package org.litepal;

import android.content.Context;

/**
 * Unlike LitePal's class, this is not an Application subclass.
 */
public class LitePalApplication {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePalApplication.initialize(context) was not called");
        }
        return sContext;
    }
}
