/*
 * Holds one champion-style option: a string id and name plus an int result.
 */
package com.calrito.a8.entity;

/**
 * 方案中的一个冠军/冠亚军选项
 */
public class MatchorderEuro {
    private String id;//编号
    private String name;//选项
    /**
     * As a primitive int, caiguo reads 0 when never set, so an unset value cannot be told apart
     * from an explicit 0.
     */
    private int caiguo;//彩果

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCaiguo() {
        return caiguo;
    }

    public void setCaiguo(int caiguo) {
        this.caiguo = caiguo;
    }
}
