/*
 * Holds a list of recommended app entries; instances are compared and hashed by that list alone.
 */
package com.calrito.a8.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用推荐信息
 * 
 */
public class YingYongTuiJianInfo {

    /**
     * 应用信息
     */
    private List<YingYongItemInfo> apps = new ArrayList<YingYongItemInfo>();

    /**
     * Returns the live list. The field starts as an empty ArrayList, so the result is non-null
     * unless setApps(null) was called.
     */
    public List<YingYongItemInfo> getApps() {
        return apps;
    }

    /**
     * Replaces the list reference itself; the initial empty list is dropped, not merged.
     */
    public void setApps(List<YingYongItemInfo> apps) {
        this.apps = apps;
    }

    @Override
    public String toString() {
        return "YingYongTuiJianInfo [apps=" + apps + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((apps == null) ? 0 : apps.hashCode());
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
        YingYongTuiJianInfo other = (YingYongTuiJianInfo) obj;
        // Two instances are equal when their lists hold equal elements in the same order.
        if (apps == null) {
            if (other.apps != null)
                return false;
        } else if (!apps.equals(other.apps))
            return false;
        return true;
    }

}
