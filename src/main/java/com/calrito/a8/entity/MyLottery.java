/*
 * Holds one bet content string; scheme details keep these in a LinkedList.
 */
package com.calrito.a8.entity;

/**
 * 方案投注内容
 */
public class MyLottery {
    private String content;//投注内容

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
