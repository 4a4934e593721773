/*
 * One bet line in the list. It holds the code string, a description, the single or multiple type,
 * the money and the bet count, all set through the constructor or setters. It implements
 * IAdapterItem so the adapters that take such items can list it.
 */
package com.calrito.a8.entity;

import com.calrito.a8.interfaces.IAdapterItem;

/**
 * 足彩投注列表中的一注
 */
public class BettingItem implements IAdapterItem {
    private String code;//投注号码
    private String desc;//注数金额说明
    private String type;//单式/复式
    private int money;//金额
    private int count;//注数

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public BettingItem(String code, String desc, String type, int money, int count) {
        this.code = code;
        this.desc = desc;
        this.type = type;
        this.money = money;
        this.count = count;
    }

    /**
     * Every bet reports id 0, so ids cannot tell two bets apart; the list position must be used
     * instead.
     */
    @Override
    public long getItemId() {
        return 0;
    }
}
