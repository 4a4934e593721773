/*
 * Turns a JSON array of string-array match rows into a list of parent models, one per distinct
 * value of column 17. splitCode parses the text and groups rows in a TreeMap. formating consumes
 * that map and, for each group, builds a SparseArray from a flag to one match model per row,
 * either for all flags 1013 to 1021 or for one given flag. splitMacth parses each row's column 15
 * as a nested JSON array and dispatches on the flag. The chosen splitter then takes its values
 * from a fixed sub-array, one character of a sale-status column, and a slice of column 6.
 */
package com.calrito.a8.format;

import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.calrito.a8.format.base.BaseFormatter;
import com.calrito.a8.model.MatchBDXFModel;
import com.calrito.a8.model.MatchBHHModel;
import com.calrito.a8.model.MatchBRSFModel;
import com.calrito.a8.model.MatchBSFCModel;
import com.calrito.a8.model.MatchBSFModel;
import com.calrito.a8.model.ParentFootballModel;
import com.calrito.a8.model.base.BaseMatchModel;
import com.calrito.a8.model.base.BaseParentModel;
import com.calrito.a8.util.Constants;
import com.calrito.a8.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class FormatterBasketball extends BaseFormatter {

    // Groups the raw match rows by their date field (index 17).
    @Override
    protected TreeMap<String, List<String[]>> splitCode(String code) {
        // Each element must be a JSON array of strings; a row with fewer than 18 entries fails
        // here with ArrayIndexOutOfBoundsException when index 17 is read.
        List<String[]> result = JSON.parseArray(code, String[].class);
        // TreeMap keeps the groups in natural String order of the key, so formating emits parent
        // models in ascending key order while rows inside a group keep their input order.
        TreeMap<String, List<String[]>> map = new TreeMap<>();
        for (String[] str : result) {
            String data = str[17];
            // The first row seen for a key creates its list; every later row with the same key is
            // appended to that list.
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
            // A fresh SparseArray per group, so each parent model owns its own flag-to-list
            // mapping.
            SparseArray<ArrayList<BaseMatchModel>> array = new SparseArray<>();


            // Fills nine keys, 1013 through 1021, in increasing order, which SparseArray.append
            // stores by adding at the end; a key that matches no case in splitMacth still gets a
            // list, holding one null per row.
            for (int i = 1013; i < 1022; i++) {
                array.append(i, StringArray2List(strs, i));
            }

            // The third argument is the group's row count, equal to the size of every list in the
            // array.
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

            // Only the given flag is filled, so the parent model carries a single list instead of
            // nine.
            array.append(flag,StringArray2List(strs,flag));
            ParentFootballModel pModel = new ParentFootballModel(key, Utils.splitWeek(key), strs.size(), array);
            treeList.add(pModel);
            }

        return treeList;
    }

    /**
     * Converts every row with the same flag and keeps row order, so the result has exactly
     * strs.size() entries.
     */
    private ArrayList<BaseMatchModel> StringArray2List(List<String[]> strs, int flag) {
        ArrayList<BaseMatchModel> list = new ArrayList<>();

        for (String[] strings : strs) {
            list.add(splitMacth(strings, flag));
        }

        return list;
    }

    private BaseMatchModel splitMacth(String[] str, int flag) {
        // Column 15 is re-parsed once per flag, so the all-flags path parses each row nine times;
        // the splitters index sub-arrays 0 to 3 of it.
        List<String[]> sps = JSON.parseArray(str[15], String[].class);

        BaseMatchModel model = null;

        // The SF, RSF, DXF and SFC splitters run with tag true for one flag and tag false for its
        // D-prefixed flag, and tag only selects whether sale status is read from column 7 or
        // column 18; an unmatched flag leaves model null.
        switch (flag) {
            case Constants.FORMAT_FLAG_B_SF:
                model = splitSF(str, sps, true);
                break;
            case Constants.FORMAT_FLAG_B_RSF:
                model = splitRSF(str, sps, true);
                break;
            case Constants.FORMAT_FLAG_B_DXF:
                model = splitDXF(str, sps, true);
                break;
            case Constants.FORMAT_FLAG_B_HH:
                model = splitHH(str, sps);
                break;
            case Constants.FORMAT_FLAG_B_SFC:
                model = splitSFC(str, sps, true);
                break;
            case Constants.FORMAT_FLAG_B_DSFC:
                model = splitSFC(str, sps, false);
                break;
            case Constants.FORMAT_FLAG_B_DSF:
                model = splitSF(str, sps, false);
                break;
            case Constants.FORMAT_FLAG_B_DRSF:
                model = splitRSF(str, sps, false);
                break;
            case Constants.FORMAT_FLAG_B_DDXF:
                model = splitDXF(str, sps, false);
                break;
        }

        return model;
    }

    private MatchBSFModel splitSF(String[] str, List<String[]> sps, boolean tag) {
        String[] sp = sps.get(0);

        boolean saleStatus;
        if (tag) {
            // saleStatus is true only when the character at position 0 is "1"; each market reads
            // its own position: 0 here, 1 for RSF, 2 for DXF and 3 for SFC.
            saleStatus = str[7].substring(0, 1).equals("1");
        } else {
            saleStatus = str[18].substring(0, 1).equals("1");
        }
        // substring(5, 16) keeps the 11 characters at positions 5 to 15, so column 6 must be at
        // least 16 characters long or this throws StringIndexOutOfBoundsException.
        String stopTime = str[6].substring(5, 16);

        MatchBSFModel model = new MatchBSFModel(str[0], str[2], str[1], str[17], str[3], str[4], stopTime, str[16], saleStatus, 0, sp);

        return model;
    }

    private MatchBRSFModel splitRSF(String[] str, List<String[]> sps, boolean tag) {

        // Sub-array 1 holds at least three values: element 0 becomes concedeNum and elements 1 and
        // 2 become the two-entry sp.
        String[] sp = {sps.get(1)[1], sps.get(1)[2]};
        String concedeNum = sps.get(1)[0];

        boolean saleStatus;
        if (tag) {
            saleStatus = str[7].substring(1, 2).equals("1");
        } else {
            saleStatus = str[18].substring(1, 2).equals("1");
        }
        String stopTime = str[6].substring(5, 16);

        MatchBRSFModel model = new MatchBRSFModel(str[0], str[2], str[1], str[17], str[3], str[4], stopTime, str[16], saleStatus, 0, concedeNum, sp);

        return model;
    }

    private MatchBSFCModel splitSFC(String[] str, List<String[]> sps, boolean tag) {
        String[] sp = sps.get(3);

        boolean saleStatus;
        if (tag) {
            saleStatus = str[7].substring(3, 4).equals("1");
        } else {
            saleStatus = str[18].substring(3, 4).equals("1");
        }
        String stopTime = str[6].substring(5, 16);

        MatchBSFCModel model = new MatchBSFCModel(str[0], str[2], str[1], str[17], str[3], str[4], stopTime, str[16], saleStatus, 0, sp);

        return model;
    }

    private MatchBDXFModel splitDXF(String[] str, List<String[]> sps, boolean tag) {
        // Same layout as splitRSF but from sub-array 2: element 0 is concedeNum and elements 1 and
        // 2 are sp.
        String[] sp = {sps.get(2)[1], sps.get(2)[2]};
        String concedeNum = sps.get(2)[0];

        boolean saleStatus;
        if (tag) {
            saleStatus = str[7].substring(2, 3).equals("1");
        } else {
            saleStatus = str[18].substring(2, 3).equals("1");
        }
        String stopTime = str[6].substring(5, 16);

        MatchBDXFModel model = new MatchBDXFModel(str[0], str[2], str[1], str[17], str[3], str[4], stopTime, str[16], saleStatus, 0, concedeNum, sp);

        return model;
    }

    private MatchBHHModel splitHH(String[] str, List<String[]> sps) {

        String[] sp_r = new String[2];
        sp_r[0] = sps.get(1)[1];
        sp_r[1] = sps.get(1)[2];

        String[] sp_d = new String[2];
        sp_d[0] = sps.get(2)[1];
        sp_d[1] = sps.get(2)[2];

        // Eighteen slots: 0–1 from the first two of sub-array 0, 2–3 and 4–5 from elements 1–2 of
        // sub-arrays 1 and 2, and 6–17 from the first twelve of sub-array 3; a sub-array 3 shorter
        // than twelve makes arraycopy throw.
        String[] sp = new String[18];
        System.arraycopy(sps.get(0), 0, sp, 0, 2);
        System.arraycopy(sp_r, 0, sp, 2, 2);
        System.arraycopy(sp_d, 0, sp, 4, 2);
        System.arraycopy(sps.get(3), 0, sp, 6, 12);

        String concedeNum = sps.get(1)[0];
        String totalNum = sps.get(2)[0];

        // There is no tag here, so column 7 is always used, with positions 0, 1 and 2 giving the
        // three sale flags.
        boolean saleStatus = str[7].substring(0, 1).equals("1");
        boolean saleStatus_r = str[7].substring(1, 2).equals("1");
        boolean saleStatus_d = str[7].substring(2, 3).equals("1");
        String stopTime = str[6].substring(5, 16);

        MatchBHHModel model = new MatchBHHModel(str[0], str[2], str[1], str[17], str[3], str[4], stopTime, str[16], 0, concedeNum, totalNum, saleStatus, saleStatus_r, saleStatus_d, sp);

        return model;
    }


}
