package com.alipay.test.ui.core;

import android.app.Activity;

/**
 * TestCaseRunner.
 */
public interface ITestCaseRunner {

    /**
     * Run single targetClass to invoke target method.
     *
     * @param context Activity context
     */
    void execute(Activity context);
}
