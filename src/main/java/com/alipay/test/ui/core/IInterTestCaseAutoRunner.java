package com.alipay.test.ui.core;

import android.app.Activity;

/**
 * TestCaseAutoRunner.
 */
public interface IInterTestCaseAutoRunner {

    /**
     * Auto run specific target test cases.
     *
     * @param activity Activity context
     */
    void autoRunWithActivity(Activity activity);
}
