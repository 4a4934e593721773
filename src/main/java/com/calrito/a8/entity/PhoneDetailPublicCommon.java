/*
 * Gathers the scheme-detail properties shared by PhoneDetailPublic and PhoneDetailPublicEuro,
 * which extend it and add only their own matchorder list with a different element type. Fields are
 * protected, so subclasses can read them directly as well as through the getters. Every scalar is
 * a String, so money, counts, progress and flags are kept as text, and whoever uses them must
 * parse them or compare them by content. The two lists are stored and returned by reference, and
 * nothing here checks one field against another.
 */
package com.calrito.a8.entity;

import java.util.LinkedList;

/**
 * 方案详情的公共部分
 */
public class PhoneDetailPublicCommon {
    /**
     * total, money, permoney, amoney, ibonus, winMoney and myPrize are separate strings; no method
     * derives one from another, so changing one leaves the rest as they were.
     */
    protected String total;//方案总金额
    protected String result;//结果
    protected String baodi;//保底
    /**
     * The list is kept by reference: adding to the list returned by getMyLottery changes this
     * object, and the field stays null until setMyLottery is called.
     */
    protected LinkedList<MyLottery> myLottery;//投注内容
    protected String type;//彩种
    protected String projid;//方案编号
    protected String ticheng;//提成
    /**
     * ready, ifile, iopen and similar flags are text, not booleans; a check must compare their
     * content, and null means the value was never set.
     */
    protected String ready;//是否上传
    /**
     * jindu is a String here but an int in PhoneHemai, so moving a progress value between the two
     * needs a conversion.
     */
    protected String jindu;//进度
    protected String author;//发起人
    /**
     * addtional is spelled this way in both the field and its accessors; renaming the field also
     * means renaming the getter and setter.
     */
    protected String addtional;//追加
    protected String time;//时间
    /**
     * mynum, left, firstnum and zhushu are counts held as text, and "9" sorts after "10" as
     * strings, so compare them only after parsing.
     */
    protected String mynum;//我认购的份数
    /**
     * termNo and endtime are stored as the given text; nothing here checks the scheme's period or
     * deadline against the current time.
     */
    protected String termNo;//期号
    protected String money;//金额
    protected String permoney;//每份金额
    protected String left;//剩余份数
    protected String opencode;//开奖号码
    /**
     * multiple and zhushu are separate strings, and no product of them is computed here.
     */
    protected String multiple;//倍数
    protected String winMoney;//中奖金额
    protected String note;//备注
    protected String firstnum;//首份
    protected String zhushu;//注数
    protected String iopen;//保密设置
    /**
     * cname and cdesc are free text with no length limit in this class.
     */
    protected String cname;//方案标题
    protected String cdesc;//方案描述
    /**
     * igaunum and igagnum differ by one letter yet hold different values, so take care not to swap
     * their setters.
     */
    protected String igaunum;//过关数
    protected String igagnum;//过关场数
    protected String ifile;//是否文件上传
    protected String amoney;//税后奖金
    protected String gameName;//彩种名称
    protected String ticketStatus;//出票状态
    /**
     * gameid and gameName are kept apart from type, and no method checks that they agree.
     */
    protected String gameid;//彩种编号
    protected String ibonus;//奖金
    protected String iowins;//中奖
    protected String cast;//出票
    /**
     * hmUser holds HemaiUser elements by reference, like myLottery, and stays null until set.
     */
    protected LinkedList<HemaiUser> hmUser;//合买用户
    protected String endtime;//截止时间
    protected String myPrize;//我的奖金
    /**
     * istate, ticketStatus, cast and result are independent status strings; none is updated when
     * another changes.
     */
    protected String istate;//方案状态
    /**
     * gold and silver are also held by PhoneHemai as strings under the same names.
     */
    protected String gold;//金星
    protected String silver;//银星

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getBaodi() {
        return baodi;
    }

    public void setBaodi(String baodi) {
        this.baodi = baodi;
    }

    public LinkedList<MyLottery> getMyLottery() {
        return myLottery;
    }

    public void setMyLottery(LinkedList<MyLottery> myLottery) {
        this.myLottery = myLottery;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProjid() {
        return projid;
    }

    public void setProjid(String projid) {
        this.projid = projid;
    }

    public String getTicheng() {
        return ticheng;
    }

    public void setTicheng(String ticheng) {
        this.ticheng = ticheng;
    }

    public String getReady() {
        return ready;
    }

    public void setReady(String ready) {
        this.ready = ready;
    }

    public String getJindu() {
        return jindu;
    }

    public void setJindu(String jindu) {
        this.jindu = jindu;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAddtional() {
        return addtional;
    }

    public void setAddtional(String addtional) {
        this.addtional = addtional;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMynum() {
        return mynum;
    }

    public void setMynum(String mynum) {
        this.mynum = mynum;
    }

    public String getTermNo() {
        return termNo;
    }

    public void setTermNo(String termNo) {
        this.termNo = termNo;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPermoney() {
        return permoney;
    }

    public void setPermoney(String permoney) {
        this.permoney = permoney;
    }

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getOpencode() {
        return opencode;
    }

    public void setOpencode(String opencode) {
        this.opencode = opencode;
    }

    public String getMultiple() {
        return multiple;
    }

    public void setMultiple(String multiple) {
        this.multiple = multiple;
    }

    public String getWinMoney() {
        return winMoney;
    }

    public void setWinMoney(String winMoney) {
        this.winMoney = winMoney;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getFirstnum() {
        return firstnum;
    }

    public void setFirstnum(String firstnum) {
        this.firstnum = firstnum;
    }

    public String getZhushu() {
        return zhushu;
    }

    public void setZhushu(String zhushu) {
        this.zhushu = zhushu;
    }

    public String getIopen() {
        return iopen;
    }

    public void setIopen(String iopen) {
        this.iopen = iopen;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCdesc() {
        return cdesc;
    }

    public void setCdesc(String cdesc) {
        this.cdesc = cdesc;
    }

    public String getIgaunum() {
        return igaunum;
    }

    public void setIgaunum(String igaunum) {
        this.igaunum = igaunum;
    }

    public String getIgagnum() {
        return igagnum;
    }

    public void setIgagnum(String igagnum) {
        this.igagnum = igagnum;
    }

    public String getIfile() {
        return ifile;
    }

    public void setIfile(String ifile) {
        this.ifile = ifile;
    }

    public String getAmoney() {
        return amoney;
    }

    public void setAmoney(String amoney) {
        this.amoney = amoney;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getIbonus() {
        return ibonus;
    }

    public void setIbonus(String ibonus) {
        this.ibonus = ibonus;
    }

    public String getIowins() {
        return iowins;
    }

    public void setIowins(String iowins) {
        this.iowins = iowins;
    }

    public String getCast() {
        return cast;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public LinkedList<HemaiUser> getHmUser() {
        return hmUser;
    }

    public void setHmUser(LinkedList<HemaiUser> hmUser) {
        this.hmUser = hmUser;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getMyPrize() {
        return myPrize;
    }

    public void setMyPrize(String myPrize) {
        this.myPrize = myPrize;
    }

    public String getIstate() {
        return istate;
    }

    public void setIstate(String istate) {
        this.istate = istate;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getSilver() {
        return silver;
    }

    public void setSilver(String silver) {
        this.silver = silver;
    }
}
