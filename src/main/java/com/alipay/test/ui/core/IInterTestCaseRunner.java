package com.alipay.test.ui.core;

import android.app.Activity;

import java.util.List;

/**
 * TestCaseSuiteRunner.
 */
public interface IInterTestCaseRunner {

    /**
     * run with activity context.
     * @param context Activity Context.
     * @param testCaseNames test case names. specified run target.
     */
    void runWithActivity(Activity context, List<String> testCaseNames);
}
