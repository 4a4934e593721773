/*
 * Adds a LinkedList of Matchorder entries to the shared scheme details; the setter accepts only a
 * LinkedList, not any List.
 */
package com.calrito.a8.entity;

import java.util.LinkedList;

/**
 * 方案详情（竞彩、北单）
 */
public class PhoneDetailPublic extends PhoneDetailPublicCommon {
    private LinkedList<Matchorder> matchorder;//对阵列表

    public LinkedList<Matchorder> getMatchorder() {
        return matchorder;
    }

    public void setMatchorder(LinkedList<Matchorder> matchorder) {
        this.matchorder = matchorder;
    }
}
