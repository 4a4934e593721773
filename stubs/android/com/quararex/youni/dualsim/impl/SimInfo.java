// Stand-in for MediaTek's framework class SimInfo (MTK phones only, in no registry), used by
// DualSimApis_MTK_6573.prepareDualSimApis. This device has no MTK SIM information, so the list of
// SIMs is empty.
package com.quararex.youni.dualsim.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SimInfo {

    /** Slot of the SIM (0 or 1), -1 when not inserted. */
    public int mSlot = -1;
    public long mSimId;

    public static List<SimInfo> getAllSIMList(Context context) {
        return new ArrayList<SimInfo>();
    }
}
