/*
 * Exercises three helpers under Robolectric, judged only by calls and the results the tests
 * expect. One test stores a named value with external storage mounted, another with it removed. A
 * third hashes a string and writes then reads a map under a preferences name. @After clears both
 * property names so a value cannot leak into the next test.
 */
package com.alipay.security.mobile.module.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Environment;

import com.alipay.security.mobile.module.b.a.a;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Examples: system property with a disk copy (a_2), SHA-1 hex (b.a.a), preference map (c). */
@RunWith(RobolectricTestRunner.class)
public class SecurityModuleTest {
    private static final String NAME = "a8.example.utdid";
    private static final String NAME2 = "a8.example.unkept";

    @After
    public void clear() {
        System.clearProperty(NAME);
        System.clearProperty(NAME2);
    }

    @Test
    public void propertyFallsBackToItsDiskCopy() {
        // With storage mounted, the test expects the value to come back even after its system
        // property is cleared.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        a_2.a(NAME, "WX3f9Q");
        System.out.println("property " + System.getProperty(NAME) + ", read " + a_2.a(NAME));
        System.clearProperty(NAME);
        System.out.println("blank property, disk copy " + a_2.a(NAME));
        assertEquals("WX3f9Q", a_2.a(NAME));
    }

    @Test
    public void withoutExternalStorageNothingIsKept() {
        // With storage removed, the read works only while the property is set and gives null once
        // it is cleared.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        a_2.a(NAME2, "WX3f9Q");
        assertEquals("WX3f9Q", a_2.a(NAME2));
        System.clearProperty(NAME2);
        assertNull(a_2.a(NAME2));
    }

    @Test
    public void sha1HexAndPreferenceMap() {
        System.out.println("sha1(abc) = " + a.b("abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", a.b("abc"));
        // A blank input gives null rather than a digest.
        assertNull(a.b("  "));

        Context ctx = RuntimeEnvironment.getApplication();
        Map<String, String> old = new HashMap<String, String>();
        old.put("old", "x");
        // The test expects the second write to replace the map rather than merge into it:
        // afterwards "old" yields the default passed in.
        c.a(ctx, "secuinfo", old);
        Map<String, String> map = new HashMap<String, String>();
        map.put("apdid", "A1");
        c.a(ctx, "secuinfo", map);
        System.out.println("apdid = " + c.a(ctx, "secuinfo", "apdid", null));
        assertEquals("A1", c.a(ctx, "secuinfo", "apdid", null));
        assertEquals("gone", c.a(ctx, "secuinfo", "old", "gone"));
    }
}
