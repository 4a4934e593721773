/*
 * Plain holder for a result payload: a String expect, gid and tmoney as ints, and lists of
 * CodeResult and RowResult entries. The getters return the stored lists themselves, so edits made
 * through them change this object.
 */
package com.calrito.a8.entity;

import java.util.List;

public class BonusResult {

    private String expect;

    private List<CodeResult> result;

    private int tmoney;

    private int gid;

    private List<RowResult> row;

    public String getExpect() {
        return expect;
    }

    public void setExpect(String expect) {
        this.expect = expect;
    }

    public List<CodeResult> getResult() {
        return result;
    }

    public void setResult(List<CodeResult> result) {
        this.result = result;
    }

    public int getTmoney() {
        return tmoney;
    }

    public void setTmoney(int tmoney) {
        this.tmoney = tmoney;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public List<RowResult> getRow() {
        return row;
    }

    public void setRow(List<RowResult> row) {
        this.row = row;
    }

}
