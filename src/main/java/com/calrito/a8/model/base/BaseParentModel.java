/*
 * Stores a date, a weekday and an integer session count, set once in the constructor. There are no
 * getters, so only subclasses read them.
 */
package com.calrito.a8.model.base;

/**
 * @Description: 比分集合
 * 
 */
public class BaseParentModel {
    protected String data;//日期
    protected String week;//星期
    protected int session;//场次

    public BaseParentModel(String data, String week, int session) {
        this.data = data;
        this.week = week;
        this.session = session;
    }
}
