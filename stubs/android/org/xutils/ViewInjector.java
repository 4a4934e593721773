// Stand-in for xUtils3's org.xutils.ViewInjector (not served by Maven Central): inject(Activity)
// sets the content view from @ContentView and fills the @ViewInject fields by findViewById.
package org.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class ViewInjector {

    private static final String TAG = "ViewInjector";

    ViewInjector() {
    }

    public void inject(Activity activity) {
        // The nearest @ContentView up the app's own class chain wins, as in xUtils.
        for (Class<?> c = activity.getClass(); isAppClass(c); c = c.getSuperclass()) {
            ContentView contentView = c.getAnnotation(ContentView.class);
            if (contentView != null) {
                activity.setContentView(contentView.value());
                break;
            }
        }
        for (Class<?> c = activity.getClass(); isAppClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject == null || Modifier.isStatic(field.getModifiers())
                        || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                View view = activity.findViewById(viewInject.value());
                if (view == null) {
                    Log.e(TAG, "no view " + viewInject.value() + " for " + c.getName() + "." + field.getName());
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(activity, view);
                } catch (Exception e) {
                    // A view of the wrong type is reported and skipped, like xUtils does.
                    Log.e(TAG, "cannot inject " + c.getName() + "." + field.getName(), e);
                }
            }
        }
    }

    private static boolean isAppClass(Class<?> c) {
        if (c == null) {
            return false;
        }
        String name = c.getName();
        return !(name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax."));
    }
}
