// Stand-in for litesuits android-common's com.litesuits.common.assist.Toastor (not served by Maven
// Central): showSingletonToast(int) reuses one short Toast, so a new message replaces the one
// still showing instead of queueing behind it.
package com.litesuits.common.assist;

import android.content.Context;
import android.widget.Toast;

public class Toastor {

    private final Context context;
    private Toast toast;

    public Toastor(Context context) {
        this.context = context.getApplicationContext();
    }

    public void showSingletonToast(int resId) {
        if (toast == null) {
            toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(resId);
        }
        toast.show();
    }
}
