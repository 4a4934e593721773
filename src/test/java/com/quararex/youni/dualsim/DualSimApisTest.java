/*
 * Checks, under Robolectric, how the dual-SIM implementations behave on a device whose single
 * TelephonyManager is shadowed with one ready SIM. oneSim fills that shadow before each test, and
 * pick() probes the vendor implementations in a fixed order with testDualSimApis, falling back to
 * DualSimApis_Standard_Default when none of them answers true. The first test expects that
 * fallback and reads the operator name, state and IMSI through it. It then checks that a send
 * leaves no SMS on the shadowed SmsManager. The second test expects the QRD implementation to read
 * the slot state but to fail both of its probes.
 */
package com.quararex.youni.dualsim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.quararex.youni.dualsim.impl.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

/** Example: a phone with one SIM; the caller tries each vendor implementation, then the default. */
@RunWith(RobolectricTestRunner.class)
public class DualSimApisTest {
    private Context ctx;

    @Before
    public void oneSim() {
        ctx = RuntimeEnvironment.getApplication();
        // Every implementation built from ctx sees this one shadowed TelephonyManager, so the
        // values set below are the only SIM data the tests can read back.
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE));
        tm.setSimOperator("46000");
        tm.setSimOperatorName("中国移动");
        tm.setSimState(TelephonyManager.SIM_STATE_READY);
        tm.setSubscriberId("460001234567890");
    }

    private DualSimApis pick() {
        DualSimApis[] vendors = {new DualSimApis_MTK_6573(ctx), new DualSimApis_QUALCOMM_HTC(ctx),
                new DualSimApis_QUALCOMM_QRD(ctx), new DualSimApis_QUALCOMM_SAMSUNG3(ctx),
                new DualSimApis_QUALCOMM_ZTC(ctx), new DualSimApis_Spreadtrum_1(ctx), new DualSimApis_Spreadtrum_2(ctx)};
        for (DualSimApis api : vendors) {
            // The first implementation whose probe passes wins, so the array order is the
            // priority: a class placed earlier hides any later one that would also pass.
            if (api.testDualSimApis()) return api;
        }
        return new DualSimApis_Standard_Default(ctx);
    }

    @Test
    public void readsTheSimAndSendsThroughThePickedImplementation() {
        DualSimApis api = pick();
        int slot = api.getFirstSlotSimId();
        System.out.println(api.getClass().getSimpleName() + " slot " + slot + ": " + api.getSimOperator(slot) + " "
                + api.getSimOperatorName(slot) + " state " + api.getSimState(slot) + " imsi " + api.getSubscriberId(slot));
        // No vendor probe is expected to pass here, so a change that makes one of them succeed
        // fails at this line, before any value is checked.
        assertEquals(DualSimApis_Standard_Default.class, api.getClass());
        assertEquals("中国移动", api.getSimOperatorName(slot));
        assertEquals(TelephonyManager.SIM_STATE_READY, api.getSimState(slot));
        // The IMSI is read through the second slot id, yet the test expects the single value the
        // shadow holds.
        assertEquals("460001234567890", api.getSubscriberId(api.getSecondSlotSimId()));

        // ISms.sendText is gone from Android 15: the send is swallowed and no SMS leaves.
        api.sendTextMessage("10086", null, "CXYE", null, null, slot);
        System.out.println("sent: " + shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertFalse(api.testSendTextMessage());
        // Null means the shadowed SmsManager recorded no sendTextMessage call, so nothing reached
        // the default SmsManager.
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    @Test
    public void qrdReadsBySlotButDeclinesWithoutItsSmsOverload() {
        DualSimApis qrd = new DualSimApis_QUALCOMM_QRD(ctx);
        assertEquals(TelephonyManager.SIM_STATE_READY, qrd.getSimState(0));
        assertFalse(qrd.testSendTextMessage());
        // Since this probe fails even though slot reads work, pick() passes over the QRD
        // implementation on this device.
        assertFalse(qrd.testDualSimApis());
    }
}
