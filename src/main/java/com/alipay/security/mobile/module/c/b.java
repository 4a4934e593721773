/*
 * Two static helpers for external storage: a() reports whether it is mounted for reading and
 * writing, and a(String) resolves the name against the storage root.
 */
package com.alipay.security.mobile.module.c;

import android.os.Environment;

import java.io.File;

public final class b {

    /**
     * Whether external storage is mounted for reading and writing
     */
    public static boolean a() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Read the text of a file under external storage, as c.a.a.b reads a path; null if missing
     */
    public static String a(String fileName) {
        File f = new File(Environment.getExternalStorageDirectory(), fileName);
        // The absolute path goes unchanged to c.a.a.b, whose result is returned as is; a() is not
        // checked first.
        return com.alipay.security.mobile.module.c.a.a.b(f.getAbsolutePath());
    }

}
