/*
 * Groups basketball match lists under the date, week and session held by BaseParentModel. It keeps
 * nine lists over five match model types; four of those types appear twice, once under a plain
 * name and once under a d-prefixed name. The constructor sets none of the lists, so each getter
 * returns null until its setter has been called. Setters store the caller's list reference, not a
 * copy.
 */
package com.calrito.a8.model;

import com.calrito.a8.model.base.BaseParentModel;

import java.util.ArrayList;

public class ParentBasketballModel extends BaseParentModel {
    /**
     * MatchBHHModel is the only type with a single list; each of the other four types has a
     * second, d-prefixed field below.
     */
    protected ArrayList<MatchBDXFModel> dxfModels;
    protected ArrayList<MatchBHHModel> hhModels;
    protected ArrayList<MatchBRSFModel> rsfModels;
    protected ArrayList<MatchBSFCModel> sfcModels;
    protected ArrayList<MatchBSFModel> sfModels;
    /**
     * Shares its element type with dxfModels but is a separate field, so filling one leaves the
     * other null.
     */
    protected ArrayList<MatchBDXFModel> ddxfModels;
    protected ArrayList<MatchBRSFModel> drsfModels;
    protected ArrayList<MatchBSFCModel> dsfcModels;
    protected ArrayList<MatchBSFModel> dsfModels;

    public ArrayList<MatchBDXFModel> getDxfModels() {
        return dxfModels;
    }

    public void setDxfModels(ArrayList<MatchBDXFModel> dxfModels) {
        this.dxfModels = dxfModels;
    }

    public ArrayList<MatchBHHModel> getHhModels() {
        return hhModels;
    }

    public void setHhModels(ArrayList<MatchBHHModel> hhModels) {
        this.hhModels = hhModels;
    }

    public ArrayList<MatchBRSFModel> getRsfModels() {
        return rsfModels;
    }

    public void setRsfModels(ArrayList<MatchBRSFModel> rsfModels) {
        this.rsfModels = rsfModels;
    }

    public ArrayList<MatchBSFCModel> getSfcModels() {
        return sfcModels;
    }

    public void setSfcModels(ArrayList<MatchBSFCModel> sfcModels) {
        this.sfcModels = sfcModels;
    }

    public ArrayList<MatchBSFModel> getSfModels() {
        return sfModels;
    }

    public void setSfModels(ArrayList<MatchBSFModel> sfModels) {
        this.sfModels = sfModels;
    }

    public ArrayList<MatchBDXFModel> getDdxfModels() {
        return ddxfModels;
    }

    public void setDdxfModels(ArrayList<MatchBDXFModel> ddxfModels) {
        this.ddxfModels = ddxfModels;
    }

    public ArrayList<MatchBRSFModel> getDrsfModels() {
        return drsfModels;
    }

    public void setDrsfModels(ArrayList<MatchBRSFModel> drsfModels) {
        this.drsfModels = drsfModels;
    }

    public ArrayList<MatchBSFCModel> getDsfcModels() {
        return dsfcModels;
    }

    public void setDsfcModels(ArrayList<MatchBSFCModel> dsfcModels) {
        this.dsfcModels = dsfcModels;
    }

    public ArrayList<MatchBSFModel> getDsfModels() {
        return dsfModels;
    }

    public void setDsfModels(ArrayList<MatchBSFModel> dsfModels) {
        this.dsfModels = dsfModels;
    }

    /**
     * Only the base fields are set here; all nine lists start null.
     */
    public ParentBasketballModel(String data, String week, int session) {
        super(data, week, session);
    }
}
