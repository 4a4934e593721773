/*
 * Home page banner and activity payload: a total count kept as a string plus the list of records.
 * The count is never checked against the list's size.
 */
package com.calrito.a8.entity;

import java.util.List;

/**
 * 首页广告/活动
 */
public class HdIndex {
    private String total;//条数
    private List<HdIndexRecords> records;//广告列表

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<HdIndexRecords> getRecords() {
        return records;
    }

    public void setRecords(List<HdIndexRecords> records) {
        this.records = records;
    }
}
