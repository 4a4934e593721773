/*
 * Holds football matches as lists keyed by int in a SparseArray, on top of BaseParentModel's date,
 * week and session. The constructor's array replaces the empty default, and getArray returns it
 * without copying.
 */
package com.calrito.a8.model;

import android.util.SparseArray;

import com.calrito.a8.model.base.BaseMatchModel;
import com.calrito.a8.model.base.BaseParentModel;

import java.util.ArrayList;

public class ParentFootballModel extends BaseParentModel {
    protected SparseArray<ArrayList<BaseMatchModel>> array = new SparseArray<>();

    public ParentFootballModel(String data, String week, int session, SparseArray<ArrayList<BaseMatchModel>> array) {
        super(data, week, session);
        this.array = array;
    }

    public SparseArray<ArrayList<BaseMatchModel>> getArray() {
        return array;
    }


}
