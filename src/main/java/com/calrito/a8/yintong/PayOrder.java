/*
 * Holds a payment order as plain string fields, each with a getter and setter. fastjson reads the
 * getters both for the JSON body and for the content BaseHelper.sortParam signs, so each field's
 * name is also its parameter name in the request. A field left null or empty is absent from the
 * signed content, and fastjson also omits null fields from the JSON body by default.
 */
package com.calrito.a8.yintong;

/**
 * 连连支付订单（需要加签名的支付对象）
 */
public class PayOrder {
	private String oid_partner;// 商户号
	private String sign_type;// 签名方式
	private String busi_partner;// 商户业务类型
	private String no_order;// 商户唯一订单号
	private String dt_order;// 商户业务时间
	/**
	 * Kept as a string, so it is signed exactly as set: "10.00" and "10" produce different
	 * signatures.
	 */
	private String money_order;// 商品金额
	private String notify_url;// 商户服务器通知地址
	private String name_goods;// 商品名称
	private String user_id;// 商户用户唯一标示
	private String id_no;// 客户身份证号
	private String no_agree;// 协议号
	private String acct_name;// 真实姓名
	private String card_no;// 银行卡号
	private String risk_item;// 风控参数
	/**
	 * sortParam skips this key by name, so its value never feeds into the signature it holds.
	 * toJSONString still writes it once set.
	 */
	private String sign;// 签名

	public String getOid_partner() {
		return oid_partner;
	}

	public void setOid_partner(String oid_partner) {
		this.oid_partner = oid_partner;
	}

	public String getSign_type() {
		return sign_type;
	}

	public void setSign_type(String sign_type) {
		this.sign_type = sign_type;
	}

	public String getBusi_partner() {
		return busi_partner;
	}

	public void setBusi_partner(String busi_partner) {
		this.busi_partner = busi_partner;
	}

	public String getNo_order() {
		return no_order;
	}

	public void setNo_order(String no_order) {
		this.no_order = no_order;
	}

	public String getDt_order() {
		return dt_order;
	}

	public void setDt_order(String dt_order) {
		this.dt_order = dt_order;
	}

	public String getMoney_order() {
		return money_order;
	}

	public void setMoney_order(String money_order) {
		this.money_order = money_order;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public String getName_goods() {
		return name_goods;
	}

	public void setName_goods(String name_goods) {
		this.name_goods = name_goods;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getId_no() {
		return id_no;
	}

	public void setId_no(String id_no) {
		this.id_no = id_no;
	}

	public String getNo_agree() {
		return no_agree;
	}

	public void setNo_agree(String no_agree) {
		this.no_agree = no_agree;
	}

	public String getAcct_name() {
		return acct_name;
	}

	public void setAcct_name(String acct_name) {
		this.acct_name = acct_name;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getRisk_item() {
		return risk_item;
	}

	public void setRisk_item(String risk_item) {
		this.risk_item = risk_item;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
