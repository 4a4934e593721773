/*
 * Stores named settings in two places, the JVM system properties and a file under external storage
 * at .SystemConfig/<name>, and reads them back with the file as a fallback. The getter tries
 * System.getProperty first and consults b.a with the same relative path only when a.a rejects that
 * value. The writer and the reader must therefore agree on the .SystemConfig prefix.
 */
package com.alipay.security.mobile.module.c;

import android.os.Environment;

import com.alipay.security.mobile.module.storage.file.a;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class a_2 {

    /**
     * get a system property, falling back to the copy stored on disk
     */
    public static String a(String name) {

        String str = "";
        // read from memory
        try {
            str = System.getProperty(name);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (a.a(str)) {
            // read from disk
            str = b.a(".SystemConfig" + File.separator + name);
        }

        return str;
    }

    /**
     * set a system property and store a copy on external storage
     */
    public static void a(String name, String value) {

      
      try {
          // The property is set only when a.a(value) returns false, but the file write below does
          // not depend on that check.
          if(!a.a(value)){
              System.setProperty(name, value);
          }             
      } catch (Throwable t) {
          // do nothing
      }

      if (b.a()) {
          String configDirStr = ".SystemConfig" + File.separator + name;
          FileWriter fw = null;
          try {
              if (b.a()) {
                  File configDatafile = new File(Environment
                          .getExternalStorageDirectory(), configDirStr);
                  if (!configDatafile.exists()) {
                      configDatafile.getParentFile().mkdirs();
                  }
                  String fileName = configDatafile.getAbsolutePath();
                  File tmpFile = new File(fileName);
                  // The append flag is false, so the file is truncated and each call replaces the
                  // stored value rather than adding to it.
                  fw = new FileWriter(tmpFile, false);
                  fw.write(value);
              }
          } catch (Exception e) {
          } finally {
              if (fw != null) {
                  try {
                      fw.close();
                  } catch (IOException e1) {
                  }
              }
          }
      }
    }

}
