package com.alipay.test.ui.core;

import java.util.List;

/**
 * To get test case plan for List activity to display.
 */
public interface ITestCasePlanQuery {

    /**
     * According to a planName, Queries which test cases need be execution.
     *
     * @param planName a test plan name
     * @return A test case name list.
     */
    public List<String> queryPlanCaseName(String planName);

    /**
     * Get All plan names.
     *
     * @return A list contain all plans names.
     */
    public List<String> queryTestPlanList();
}
