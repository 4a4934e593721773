/*
 * Adds a list of MatchorderEuro options to the shared scheme details; unlike in PhoneDetailPublic,
 * the setter accepts any List.
 */
package com.calrito.a8.entity;

import java.util.List;

/**
 * 方案详情（冠军、冠亚军）
 */
public class PhoneDetailPublicEuro extends PhoneDetailPublicCommon {
    private List<MatchorderEuro> matchorder;//选项列表

    public List<MatchorderEuro> getMatchorder() {
        return matchorder;
    }

    public void setMatchorder(List<MatchorderEuro> matchorder) {
        this.matchorder = matchorder;
    }
}
