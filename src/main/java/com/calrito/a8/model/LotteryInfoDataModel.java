/*
 * Builds fixed prize-level tables, one per lottery type, as lists of PrizeLevel objects. Each
 * static method allocates a fresh ArrayList, appends its levels in a set order and returns it. No
 * state is shared between calls, so a caller may add, remove or reorder entries without affecting
 * the list the next call returns. Every entry leaves the second PrizeLevel argument empty. The
 * third argument holds a numeric string only in create11Data and createGD115Data and is empty
 * everywhere else.
 */
package com.calrito.a8.model;

import com.calrito.a8.entity.PrizeLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields and only static methods, so it is used without creating an instance.
 */
public class LotteryInfoDataModel {

    /**
     * 时时彩定义奖级；
     */
    public static List<PrizeLevel> createShiData() {
        // Nine levels; list positions follow the add order, so inserting a level here shifts the
        // index of every level after it.
        List<PrizeLevel> prizeLevels = new ArrayList<>();
        prizeLevels.add(new PrizeLevel("五星", "", ""));
        prizeLevels.add(new PrizeLevel("三星", "", ""));
        prizeLevels.add(new PrizeLevel("两星", "", ""));
        prizeLevels.add(new PrizeLevel("一星", "", ""));
        prizeLevels.add(new PrizeLevel("大小单双", "", ""));
        prizeLevels.add(new PrizeLevel("二星组选", "", ""));
        prizeLevels.add(new PrizeLevel("五星通选一等奖", "", ""));
        prizeLevels.add(new PrizeLevel("五星通选二等奖", "", ""));
        prizeLevels.add(new PrizeLevel("五星通选三等奖", "", ""));
        return prizeLevels;

    }

    /**
     * 11选5定义奖级；
     */
    public static List<PrizeLevel> create11Data() {
        // Twelve levels, each with a numeric string as third argument: "任五" gets "540" and "前三直选"
        // gets "1170". Names and values match createGD115Data entry for entry, but the two are
        // separate code, so editing one table leaves the other unchanged.
        List<PrizeLevel> prizeLevels = new ArrayList<>();
        prizeLevels.add(new PrizeLevel("前一", "", "13"));
        prizeLevels.add(new PrizeLevel("任二", "", "6"));
        prizeLevels.add(new PrizeLevel("任三", "", "19"));
        prizeLevels.add(new PrizeLevel("任四", "", "78"));
        prizeLevels.add(new PrizeLevel("任五", "", "540"));
        prizeLevels.add(new PrizeLevel("任六", "", "90"));
        prizeLevels.add(new PrizeLevel("任七", "", "26"));
        prizeLevels.add(new PrizeLevel("任八", "", "9"));
        prizeLevels.add(new PrizeLevel("前二组选", "", "65"));
        prizeLevels.add(new PrizeLevel("前三组选", "", "195"));
        prizeLevels.add(new PrizeLevel("前二直选", "", "130"));
        prizeLevels.add(new PrizeLevel("前三直选", "", "1170"));
        return prizeLevels;

    }
    /**
     * 11选5定义奖级；
     */
    public static List<PrizeLevel> create115Data() {
        // Same count of twelve as create11Data, but with different labels ("前一直选", "任选二" and so
        // on) and every value empty. A label comparison written against one of these lists will
        // not match entries in the other.
        List<PrizeLevel> prizeLevels = new ArrayList<>();
        prizeLevels.add(new PrizeLevel("前一直选", "", ""));
        prizeLevels.add(new PrizeLevel("任选二", "", ""));
        prizeLevels.add(new PrizeLevel("任选三", "", ""));
        prizeLevels.add(new PrizeLevel("任选四", "", ""));
        prizeLevels.add(new PrizeLevel("任选五", "", ""));
        prizeLevels.add(new PrizeLevel("任选六", "", ""));
        prizeLevels.add(new PrizeLevel("任选七", "", ""));
        prizeLevels.add(new PrizeLevel("任选八", "", ""));
        prizeLevels.add(new PrizeLevel("前二直选", "", ""));
        prizeLevels.add(new PrizeLevel("前三直选", "", ""));
        prizeLevels.add(new PrizeLevel("前二组选", "", ""));
        prizeLevels.add(new PrizeLevel("前三组选", "", ""));
        return prizeLevels;

    }
    /**
     * 广东11选5定义奖级；
     */
    public static List<PrizeLevel> createGD115Data() {
        // Built as its own list with the same twelve name and value pairs as create11Data, in the
        // same order.
        List<PrizeLevel> prizeLevels = new ArrayList<>();
        prizeLevels.add(new PrizeLevel("前一", "", "13"));
        prizeLevels.add(new PrizeLevel("任二", "", "6"));
        prizeLevels.add(new PrizeLevel("任三", "", "19"));
        prizeLevels.add(new PrizeLevel("任四", "", "78"));
        prizeLevels.add(new PrizeLevel("任五", "", "540"));
        prizeLevels.add(new PrizeLevel("任六", "", "90"));
        prizeLevels.add(new PrizeLevel("任七", "", "26"));
        prizeLevels.add(new PrizeLevel("任八", "", "9"));
        prizeLevels.add(new PrizeLevel("前二组选", "", "65"));
        prizeLevels.add(new PrizeLevel("前三组选", "", "195"));
        prizeLevels.add(new PrizeLevel("前二直选", "", "130"));
        prizeLevels.add(new PrizeLevel("前三直选", "", "1170"));
        return prizeLevels;
    }


    /**
     * 七星彩定义奖级；
     */
    public static List<PrizeLevel> createXingData() {
        // Six numbered levels from "一等奖" to "六等奖", all values empty; createShuangData builds the
        // same six.
        List<PrizeLevel> prizeLevels = new ArrayList<>();
        prizeLevels.add(new PrizeLevel("一等奖", "", ""));
        prizeLevels.add(new PrizeLevel("二等奖", "", ""));
        prizeLevels.add(new PrizeLevel("三等奖", "", ""));
        prizeLevels.add(new PrizeLevel("四等奖", "", ""));
        prizeLevels.add(new PrizeLevel("五等奖", "", ""));
        prizeLevels.add(new PrizeLevel("六等奖", "", ""));
        return prizeLevels;

    }

    /**
     * 七乐彩
     */
    public static List<PrizeLevel> createLeData() {
        // Seven numbered levels, one more than createXingData, ending at "七等奖".
        List<PrizeLevel> prizeLevels = new ArrayList<>();
        prizeLevels.add(new PrizeLevel("一等奖", "", ""));
        prizeLevels.add(new PrizeLevel("二等奖", "", ""));
        prizeLevels.add(new PrizeLevel("三等奖", "", ""));
        prizeLevels.add(new PrizeLevel("四等奖", "", ""));
        prizeLevels.add(new PrizeLevel("五等奖", "", ""));
        prizeLevels.add(new PrizeLevel("六等奖", "", ""));
        prizeLevels.add(new PrizeLevel("七等奖", "", ""));
        return prizeLevels;

    }

    /**
     * 排列五定义奖级；
     */
    public static List<PrizeLevel> createPai5Data() {
        // Returns a list of size one holding only "一等奖".
        List<PrizeLevel> prizeLevels = new ArrayList<>();
        prizeLevels.add(new PrizeLevel("一等奖", "", ""));
        return prizeLevels;

    }

    /**
     * 排列三定义奖级；
     */
    public static List<PrizeLevel> createPai3Data() {
        List<PrizeLevel> prizeLevels = new ArrayList<>();
        // Three levels. The labels "组三" and "组六" differ from the "组选三" and "组选六" used in
        // create3dData, so the two lists do not share label strings.
        prizeLevels.add(new PrizeLevel("直选", "", ""));
        prizeLevels.add(new PrizeLevel("组三", "", ""));
        prizeLevels.add(new PrizeLevel("组六", "", ""));
        return prizeLevels;

    }

    /**
     * 3D定义奖级；
     */
    public static List<PrizeLevel> create3dData() {
        List<PrizeLevel> prizeLevels = new ArrayList<>();
        prizeLevels.add(new PrizeLevel("直选", "", ""));
        prizeLevels.add(new PrizeLevel("组选三", "", ""));
        prizeLevels.add(new PrizeLevel("组选六", "", ""));
        return prizeLevels;

    }

    /**
     * 双色球定义奖级；
     */
    public static List<PrizeLevel> createShuangData() {
        List<PrizeLevel> prizeLevels = new ArrayList<>();
        prizeLevels.add(new PrizeLevel("一等奖", "", ""));
        prizeLevels.add(new PrizeLevel("二等奖", "", ""));
        prizeLevels.add(new PrizeLevel("三等奖", "", ""));
        prizeLevels.add(new PrizeLevel("四等奖", "", ""));
        prizeLevels.add(new PrizeLevel("五等奖", "", ""));
        prizeLevels.add(new PrizeLevel("六等奖", "", ""));
        return prizeLevels;

    }

    /**
     * 大乐透定义奖级；
     */
    public static List<PrizeLevel> createDLTData() {
        // Eleven levels: the six base levels come first, then five "追加" levels for tiers one to
        // five. Index 6 therefore holds "追加一等奖".
        List<PrizeLevel> prizeLevels = new ArrayList<>();
        prizeLevels.add(new PrizeLevel("一等奖", "", ""));
        prizeLevels.add(new PrizeLevel("二等奖", "", ""));
        prizeLevels.add(new PrizeLevel("三等奖", "", ""));
        prizeLevels.add(new PrizeLevel("四等奖", "", ""));
        prizeLevels.add(new PrizeLevel("五等奖", "", ""));
        prizeLevels.add(new PrizeLevel("六等奖", "", ""));
        prizeLevels.add(new PrizeLevel("追加一等奖", "", ""));
        prizeLevels.add(new PrizeLevel("追加二等奖", "", ""));
        prizeLevels.add(new PrizeLevel("追加三等奖", "", ""));
        prizeLevels.add(new PrizeLevel("追加四等奖", "", ""));
        prizeLevels.add(new PrizeLevel("追加五等奖", "", ""));
        return prizeLevels;

    }

}
