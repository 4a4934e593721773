/*
 * Wraps a trace list result as a total count, the offset of the next record and a linked list of
 * Records, with equals and hashCode over those three fields. The total and nextoffset values are
 * kept as strings and never parsed here.
 */
package com.calrito.a8.entity;

import java.util.LinkedList;

/**
 * 包含用户追号列表信息的封装类
 * 
 */
public class UserTraceList {

    /**
     * 所查询的记录的总条数
     */
    private String total;

    /**
     * 下一条记录的偏移量
     */
    private String nextoffset;

    /**
     * 所有记录的集合
     */
    private LinkedList<Records> records;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getNextoffset() {
        return nextoffset;
    }

    public void setNextoffset(String nextoffset) {
        this.nextoffset = nextoffset;
    }

    /**
     * Returns the stored LinkedList itself, so changes made through it show up in this object's
     * equals and hashCode.
     */
    public LinkedList<Records> getRecords() {
        return records;
    }

    public void setRecords(LinkedList<Records> records) {
        this.records = records;
    }

    @Override
    public String toString() {
        return "UserTraceList [total=" + total + ", nextoffset=" + nextoffset + ", records=" + records + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the fields in the order nextoffset, records, total, multiplying by 31 before each
        // one, and a null field adds 0. So an instance with all fields null hashes to 31 * 31 * 31
        // = 29791.
        result = prime * result + ((nextoffset == null) ? 0 : nextoffset.hashCode());
        result = prime * result + ((records == null) ? 0 : records.hashCode());
        result = prime * result + ((total == null) ? 0 : total.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        UserTraceList other = (UserTraceList) obj;
        if (nextoffset == null) {
            if (other.nextoffset != null)
                return false;
        } else if (!nextoffset.equals(other.nextoffset))
            return false;
        // The records are compared by LinkedList equality, element by element in order.
        if (records == null) {
            if (other.records != null)
                return false;
        } else if (!records.equals(other.records))
            return false;
        if (total == null) {
            if (other.total != null)
                return false;
        } else if (!total.equals(other.total))
            return false;
        return true;
    }

}
