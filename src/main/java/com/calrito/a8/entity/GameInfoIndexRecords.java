/*
 * Sale status record for one lottery type: its code, a description and a status flag, all kept as
 * unparsed strings.
 */
package com.calrito.a8.entity;

/**
 * 彩种销售状态
 */
public class GameInfoIndexRecords {
    private String name;//彩种编号
    private String desc;//描述
    private String flag;//状态

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
