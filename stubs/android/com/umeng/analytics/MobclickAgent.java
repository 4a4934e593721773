// Stand-in for Umeng's com.umeng.analytics.MobclickAgent. Analytics does nothing here: every call
// is a no-op, so no data leaves the app. It stands in for the served
// com.umeng.analytics:analytics:6.0.1 because that version lacks updateOnlineConfig(Context),
// which YLoadActivity calls.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void updateOnlineConfig(Context context) {
    }
}
