/*
 * Holds match rows as a list of string arrays, one array of fields per match.
 */
package com.calrito.a8.entity;

import java.util.List;

/**
 * 北京单场对阵
 */
public class BDItem {
    private List<String[]> content;//对阵数据，每场一行

    public List<String[]> getContent() {
        return content;
    }

    public void setContent(List<String[]> content) {
        this.content = content;
    }
}
