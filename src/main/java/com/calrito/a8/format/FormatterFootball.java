/*
 * Turns a JSON array of string-array match rows into a list of parent models, one per distinct
 * value of column 18. splitCode parses and groups the rows in a TreeMap. formating consumes that
 * map and builds, for each group, a SparseArray from a flag to one match model per row, for all
 * flags 1000 to 1012 or for one given flag. splitMacth parses column 16 as a nested JSON array of
 * five sub-arrays and dispatches on the flag. Each splitter picks a sub-array, one character of
 * column 8 or 19 as sale status, and a slice of column 7.
 */
package com.calrito.a8.format;

import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.calrito.a8.format.base.BaseFormatter;
import com.calrito.a8.model.MatchBQCModel;
import com.calrito.a8.model.MatchCBFModel;
import com.calrito.a8.model.MatchHEModel;
import com.calrito.a8.model.MatchHGModel;
import com.calrito.a8.model.MatchHHModel;
import com.calrito.a8.model.MatchJQSModel;
import com.calrito.a8.model.MatchRSPFModel;
import com.calrito.a8.model.MatchSPFModel;
import com.calrito.a8.model.ParentFootballModel;
import com.calrito.a8.model.base.BaseMatchModel;
import com.calrito.a8.model.base.BaseParentModel;
import com.calrito.a8.util.Constants;
import com.calrito.a8.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class FormatterFootball extends BaseFormatter {
    // Groups the raw match rows by their date field (index 18).
    @Override
    protected TreeMap<String, List<String[]>> splitCode(String code) {
        // Each row must be a JSON array of strings with at least 19 entries, since index 18 is
        // read below.
        List<String[]> result = JSON.parseArray(code, String[].class);
        // TreeMap orders groups by natural String order of the key, so formating emits parent
        // models in ascending key order; rows inside a group keep input order.
        TreeMap<String, List<String[]>> map = new TreeMap<>();
        for (String[] str : result) {
            String data = str[18];
            // The first row for a key creates its list, and later rows with that key are appended.
            if (map.containsKey(data)) {
                List<String[]> strs = map.get(data);
                strs.add(str);
                map.put(data, strs);
            } else {
                List<String[]> strs = new ArrayList<>();
                strs.add(str);
                map.put(data, strs);
            }
        }
        return map;
    }

    @Override
    protected ArrayList<BaseParentModel> formating(TreeMap<String, List<String[]>> map) {
        ArrayList<BaseParentModel> treeList = new ArrayList<>();
        Iterator<String> iterator = map.keySet().iterator();

        while (iterator.hasNext()) {
            String key = iterator.next();
            List<String[]> strs = map.get(key);
            // Each group gets its own SparseArray, so parent models share no mapping.
            SparseArray<ArrayList<BaseMatchModel>> array = new SparseArray<>();

            // Fills thirteen keys, 1000 through 1012, in increasing order, so SparseArray.append
            // adds each at the end; a key no case in splitMacth matches yields a list of nulls,
            // one per row.
            for (int i = 1000; i < 1013; i++) {
                array.append(i, StringArray2List(strs, i));
            }
            // The third argument is the group's row count, the same as each list's size.
            ParentFootballModel pModel = new ParentFootballModel(key, Utils.splitWeek(key), strs.size(), array);
            treeList.add(pModel);
        }

        return treeList;
    }

    @Override
    protected ArrayList<BaseParentModel> formating(TreeMap<String, List<String[]>> map,int flag){
        ArrayList<BaseParentModel> treeList = new ArrayList<>();
        Iterator<String> iterator = map.keySet().iterator();

        while (iterator.hasNext()) {
            String key = iterator.next();
            List<String[]> strs = map.get(key);
            SparseArray<ArrayList<BaseMatchModel>> array = new SparseArray<>();

            // Only the given flag is filled, leaving the parent model with one list.
            array.append(flag,StringArray2List(strs,flag));
            ParentFootballModel pModel = new ParentFootballModel(key, Utils.splitWeek(key), strs.size(), array);
            treeList.add(pModel);
        }

        return treeList;
    }

    /**
     * One model per row, in row order, all built with the same flag.
     */
    private ArrayList<BaseMatchModel> StringArray2List(List<String[]> strs, int flag) {
        ArrayList<BaseMatchModel> list = new ArrayList<>();

        for (String[] strings : strs) {
            list.add(splitMacth(strings, flag));
        }

        return list;
    }

    private BaseMatchModel splitMacth(String[] str, int flag) {
        // Column 16 is parsed again for every flag, thirteen times per row in the all-flags path;
        // the splitters read sub-arrays 0 to 4.
        List<String[]> sps = JSON.parseArray(str[16], String[].class);

        BaseMatchModel model = null;

        // SPF, RSPF, BQC, CBF and JQS run with tag true for one flag and tag false for its
        // D-prefixed flag, which only switches the sale-status column from 8 to 19; HG, HH and HE
        // have no such variant, and an unmatched flag returns null.
        switch (flag) {
            case Constants.FORMAT_FLAG_F_SPF:
                model = splitSPF(str, sps, true);
                break;
            case Constants.FORMAT_FLAG_F_RSPF:
                model = splitRSPF(str, sps, true);
                break;
            case Constants.FORMAT_FLAG_F_HG:
                model = splitHG(str, sps);
                break;
            case Constants.FORMAT_FLAG_F_HH:
                model = splitHH(str, sps);
                break;
            case Constants.FORMAT_FLAG_F_HE:
                model = splitHE(str, sps);
                break;
            case Constants.FORMAT_FLAG_F_BQC:
                model = splitBQC(str, sps, true);
                break;
            case Constants.FORMAT_FLAG_F_CBF:
                model = splitCBF(str, sps, true);
                break;
            case Constants.FORMAT_FLAG_F_JQS:
                model = splitJQS(str, sps, true);
                break;
            case Constants.FORMAT_FLAG_F_DSPF:
                model = splitSPF(str, sps, false);
                break;
            case Constants.FORMAT_FLAG_F_DRSPF:
                model = splitRSPF(str, sps, false);
                break;
            case Constants.FORMAT_FLAG_F_DBQC:
                model = splitBQC(str, sps, false);
                break;
            case Constants.FORMAT_FLAG_F_DCBF:
                model = splitCBF(str, sps, false);
                break;
            case Constants.FORMAT_FLAG_F_DJQS:
                model = splitJQS(str, sps, false);
                break;
        }

        return model;
    }

    private MatchSPFModel splitSPF(String[] str, List<String[]> sps, boolean tag) {
        // Keeps the 11 characters at positions 5 to 15 of column 7, which must be at least 16
        // characters long.
        String stopTime = str[7].substring(5, 16);
        boolean saleStatus;
        if (tag) {
            // Each market reads its own position of the status string: SPF 0, JQS 1, CBF 2, BQC 3,
            // RSPF 4; the value is true only for "1".
            saleStatus = str[8].substring(0, 1).equals("1");
        } else {
            saleStatus = str[19].substring(0, 1).equals("1");
        }
        String[] sp = sps.get(0);

        MatchSPFModel model = new MatchSPFModel(str[0], str[2], str[1], str[18], str[3], str[4], stopTime, str[17], saleStatus, 0, sp);

        return model;
    }

    private MatchRSPFModel splitRSPF(String[] str, List<String[]> sps, boolean tag) {

        // Column 5 must be a plain integer, possibly negative, or parseInt throws
        // NumberFormatException.
        int concedeNum = Integer.parseInt(str[5]);
        String stopTime = str[7].substring(5, 16);
        boolean saleStatus;
        if (tag) {
            saleStatus = str[8].substring(4, 5).equals("1");
        } else {
            saleStatus = str[19].substring(4, 5).equals("1");
        }
        // Sub-array 1 is passed whole, with no element split off as concedeNum, because concedeNum
        // comes from column 5.
        String[] sp = sps.get(1);

        MatchRSPFModel model = new MatchRSPFModel(str[0], str[2], str[1], str[18], str[3], str[4], stopTime, str[17], saleStatus, 0, concedeNum, sp);

        return model;
    }

    private MatchBQCModel splitBQC(String[] str, List<String[]> sps, boolean tag) {
        String stopTime = str[7].substring(5, 16);
        boolean saleStatus;
        if (tag) {
            saleStatus = str[8].substring(3, 4).equals("1");
        } else {
            saleStatus = str[19].substring(3, 4).equals("1");
        }
        String[] sp = sps.get(4);

        MatchBQCModel model = new MatchBQCModel(str[0], str[2], str[1], str[18], str[3], str[4], stopTime, str[17], saleStatus, 0, sp);

        return model;
    }

    private MatchCBFModel splitCBF(String[] str, List<String[]> sps, boolean tag) {
        String stopTime = str[7].substring(5, 16);
        boolean saleStatus;
        if (tag) {
            saleStatus = str[8].substring(2, 3).equals("1");
        } else {
            saleStatus = str[19].substring(2, 3).equals("1");
        }
        String[] sp = sps.get(3);

        MatchCBFModel model = new MatchCBFModel(str[0], str[2], str[1], str[18], str[3], str[4], stopTime, str[17], saleStatus, 0, sp);

        return model;
    }

    private MatchJQSModel splitJQS(String[] str, List<String[]> sps, boolean tag) {
        String stopTime = str[7].substring(5, 16);
        boolean saleStatus;
        if (tag) {
            saleStatus = str[8].substring(1, 2).equals("1");
        } else {
            saleStatus = str[19].substring(1, 2).equals("1");
        }
        String[] sp = sps.get(2);

        MatchJQSModel model = new MatchJQSModel(str[0], str[2], str[1], str[18], str[3], str[4], stopTime, str[17], saleStatus, 0, sp);

        return model;
    }

    private MatchHEModel splitHE(String[] str, List<String[]> sps) {

        int concedeNum = Integer.parseInt(str[5]);
        String stopTime = str[7].substring(5, 16);
        boolean saleStatus;
        // saleStatus is true when position 0 or position 4 of column 8 is "1", and false only when
        // neither is.
        if (!(str[8].substring(0, 1).equals("1") || str[8].substring(4, 5).equals("1"))) {
            saleStatus = false;
        } else {
            saleStatus = true;
        }
        String[] sp;
        // The sign of concedeNum chooses the pair: for -1, sp is element 0 of sub-array 0 and
        // element 2 of sub-array 1; for +1, it is element 0 of sub-array 1 and element 2 of
        // sub-array 0.
        if (concedeNum < 0) {
            sp = new String[]{sps.get(0)[0], sps.get(1)[2]};
        } else if (concedeNum > 0) {
            sp = new String[]{sps.get(1)[0], sps.get(0)[2]};
        } else {
            // A zero concedeNum reads no sub-array and uses fixed "0.00" strings.
            sp = new String[]{"0.00", "0.00"};
        }

        MatchHEModel model = new MatchHEModel(str[0], str[2], str[1], str[18], str[3], str[4], stopTime, str[17], saleStatus, 0, sp);

        return model;
    }

    private MatchHGModel splitHG(String[] str, List<String[]> sps) {
        int concedeNum = Integer.parseInt(str[5]);
        String stopTime = str[7].substring(5, 16);
        // Six slots: 0–2 from sub-array 0 and 3–5 from sub-array 1; either one shorter than three
        // makes arraycopy throw.
        String[] sp = new String[6];
        System.arraycopy(sps.get(0), 0, sp, 0, 3);
        System.arraycopy(sps.get(1), 0, sp, 3, 3);

        // Column 8 is always used, position 0 for saleStatus and position 4 for saleStatus_r, the
        // same positions splitSPF and splitRSPF use.
        boolean saleStatus = str[8].substring(0, 1).equals("1");
        boolean saleStatus_r = str[8].substring(4, 5).equals("1");

        MatchHGModel model = new MatchHGModel(str[0], str[2], str[1], str[18], str[3], str[4], stopTime, str[17], saleStatus, 0, concedeNum, saleStatus_r, sp);

        return model;
    }

    private MatchHHModel splitHH(String[] str, List<String[]> sps) {

        int concedeNum = Integer.parseInt(str[5]);
        String stopTime = str[7].substring(5, 16);

        // Fifty-four slots filled back to back: 3 from sub-array 0 at 0, 3 from sub-array 1 at 3,
        // 8 from sub-array 2 at 6, 31 from sub-array 3 at 14, and 9 from sub-array 4 at 45
        // (3+3+8+31+9 = 54).
        String[] sp = new String[54];
        System.arraycopy(sps.get(0), 0, sp, 0, 3);
        System.arraycopy(sps.get(1), 0, sp, 3, 3);
        System.arraycopy(sps.get(2), 0, sp, 6, 8);
        System.arraycopy(sps.get(3), 0, sp, 14, 31);
        System.arraycopy(sps.get(4), 0, sp, 45, 9);

        boolean saleStatus = str[8].substring(0, 1).equals("1");
        boolean saleStatus_r = str[8].substring(4, 5).equals("1");

        MatchHHModel model = new MatchHHModel(str[0], str[2], str[1], str[18], str[3], str[4], stopTime, str[17], saleStatus, 0, concedeNum, saleStatus_r, sp);

        return model;
    }
}
