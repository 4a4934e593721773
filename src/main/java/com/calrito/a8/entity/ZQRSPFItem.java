/*
 * Holds one match entry: a codes array whose first entry is read as an integer, three flags for
 * the home, draw and away choices, the chosen odds, a selection count and a map of odds by key.
 * Items sort by that first code entry taken as a number. getItemId gives no per-item id.
 */
package com.calrito.a8.entity;

import com.calrito.a8.interfaces.IAdapterItem;

import java.util.ArrayList;
import java.util.HashMap;

public class ZQRSPFItem implements IAdapterItem, Comparable<ZQRSPFItem> {

    private String[] codes; //场次及对阵名称

    private boolean odd_home_select;

    private boolean odd_draw_select;

    private boolean odd_away_select; //checkBox

    private ArrayList<String> odd_select; //选择的赔率集合

    private int selectNum;

    private HashMap<String, Double> odd_sp;

    /**
     * Stores every argument as given, so the caller's codes array, odd_select list and odd_sp map
     * stay shared with this item.
     */
    public ZQRSPFItem(String[] codes, boolean odd_home_select, boolean odd_draw_select, boolean odd_away_select,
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
     * Returns 0 for every item, whatever its contents.
     */
    @Override
    public long getItemId() {
        return 0;
    }

    /**
     * Orders by codes[0] parsed as an integer, so "9" sorts before "10", although string order
     * would put "10" first. If either item has a null or empty codes array, a null first entry or
     * a first entry that is not an integer, the exception is caught and i stays 0, so the pair
     * compares as equal.
     */
    @Override
    public int compareTo(ZQRSPFItem another) {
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
