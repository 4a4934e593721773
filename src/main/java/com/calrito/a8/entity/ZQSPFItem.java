/*
 * Holds one match entry: the codes array, separate flags for the home, draw and away options, the
 * list of chosen odds, a count and a map of odds keyed by string. Items sort numerically by the
 * first entry of codes. getItemId gives no per-item id.
 */
package com.calrito.a8.entity;

import com.calrito.a8.interfaces.IAdapterItem;

import java.util.ArrayList;
import java.util.HashMap;

public class ZQSPFItem implements IAdapterItem, Comparable<ZQSPFItem> {

    /**
     * 场次及对阵名称
     */
    private String[] codes;

    private boolean odd_home_select;

    private boolean odd_draw_select;

    private boolean odd_away_select;

    /**
     * 选择的赔率集合
     */
    private ArrayList<String> odd_select;

    private int selectNum;

    private HashMap<String, Double> odd_sp;

    /**
     * Keeps the passed array, list and map references rather than copies, so later changes made by
     * the caller show through the getters.
     */
    public ZQSPFItem(String[] codes, boolean odd_home_select, boolean odd_draw_select, boolean odd_away_select,
            ArrayList<String> odd_select, int selectNum, HashMap<String, Double> odd_sp) {
        super();
        this.codes = codes;
        this.odd_home_select = odd_home_select;
        this.odd_draw_select = odd_draw_select;
        this.odd_away_select = odd_away_select;
        this.odd_select = odd_select;
        this.selectNum = selectNum;
        this.odd_sp = odd_sp;
    }

    public String[] getCodes() {
        return codes;
    }

    public void setCodes(String[] codes) {
        this.codes = codes;
    }

    public boolean isOdd_home_select() {
        return odd_home_select;
    }

    public void setOdd_home_select(boolean odd_home_select) {
        this.odd_home_select = odd_home_select;
    }

    public boolean isOdd_draw_select() {
        return odd_draw_select;
    }

    public void setOdd_draw_select(boolean odd_draw_select) {
        this.odd_draw_select = odd_draw_select;
    }

    public boolean isOdd_away_select() {
        return odd_away_select;
    }

    public void setOdd_away_select(boolean odd_away_select) {
        this.odd_away_select = odd_away_select;
    }

    public ArrayList<String> getOdd_select() {
        return odd_select;
    }

    public void setOdd_select(ArrayList<String> odd_select) {
        this.odd_select = odd_select;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    public HashMap<String, Double> getOdd_sp() {
        return odd_sp;
    }

    public void setOdd_sp(HashMap<String, Double> odd_sp) {
        this.odd_sp = odd_sp;
    }

    /**
     * Always returns 0, so this id cannot tell items apart.
     */
    @Override
    public long getItemId() {
        return 0;
    }

    /**
     * Compares Integer.valueOf(codes[0]) for both items; for example, "2" against "15" gives a
     * negative result, putting "2" first. Any exception from a missing array, an index out of
     * range, a null entry or non-numeric text is swallowed, and the method returns 0, treating the
     * pair as equal.
     */
    @Override
    public int compareTo(ZQSPFItem another) {
        int i = 0;
        try {
            Integer index1 = Integer.valueOf(this.codes[0]);
            Integer index2 = Integer.valueOf(another.codes[0]);
            i = index1.compareTo(index2);
        } catch (Exception e) {

        }
        return i;

    }

}
