/*
 * Builds request parameter maps for account, order and query calls. Every method that takes an
 * IHttpsService also starts a PublicHttpsThread with the map, that callback and a fixed integer,
 * so results reach the caller through the callback, not through return values. getInstance lazily
 * creates one shared instance, and every method replaces the map and thread fields with fresh
 * objects. Because each thread is handed its map reference before the field is reassigned, a later
 * call never changes parameters that were already given to a running thread.
 */
package com.calrito.a8.interfaces.impl;

import com.calrito.a8.interfaces.IHttpsService;
import com.calrito.a8.thread.PublicHttpsThread;

import java.util.HashMap;
import java.util.Map;

public class PublicHttpData {
	/**
	 * Created on the first getInstance call and reused by every call after that.
	 */
	private static PublicHttpData instance = null;
	private PublicHttpsThread thread;
	/**
	 * Replaced by a new HashMap on every call, so entries never carry over from one request to the
	 * next.
	 */
	private Map<String, Object> map;

	public PublicHttpData() {
	}

	public static PublicHttpData getInstance() {
		if (instance == null) {
			instance = new PublicHttpData();
		}
		return instance;

	}

	public void phoneLogin(String user, String password,
			IHttpsService iHttpsService) {
		
		map = new HashMap<String, Object>();
		map.put("user", user);
		map.put("password", password);
		// version is stored as the String 20 here, while most other methods store an Integer, and
		// cfrom is fixed to android.
		map.put("version", "20");
		map.put("cfrom", "android");
		// Each sending method passes its own integer as the thread's third argument: 1 here, 10
		// for phoneUserInfo, 16, 2, 17, 23 and 19 in the methods below.
		thread = new PublicHttpsThread(map, iHttpsService, 1);
		thread.start();
		
	}
	public void phoneUserInfo(String user, String password,
			IHttpsService iHttpsService) {
		map = new HashMap<String, Object>();
		map.put("user", user);
		map.put("password", password);
		map.put("version", "20");
		thread = new PublicHttpsThread(map,iHttpsService,10);
		thread.start();
	}
	
	public void phoneImageLoad(
			IHttpsService iHttpsService) {
		
		map = new HashMap<String, Object>();
		// Here version is the Integer 22, and the map holds no credentials.
		map.put("version", 22);
		thread = new PublicHttpsThread(map, iHttpsService,
				16);
		thread.start();
		
	}
	
	public void phoneRegister(IHttpsService iHttpsService, String user,
			String password, Integer version, String eamil, String channel) {
		 map = new HashMap<String, Object>();
		 map.put("user", user);
		 map.put("password", password);
		 map.put("version", version);
		 // The argument spelled eamil is sent under the key email.
		 map.put("email", eamil);
		 map.put("channel", channel);
		 thread = new PublicHttpsThread(map, iHttpsService,
		 2);
		 thread.start();
		 
	}
	public void phoneBuy(IHttpsService iHttpsService, String user,
			String password, Integer version, String lotteryType, String term,
			String codes, String money, String multiple, String oneMoney,
			String from, String chaseMoney, String num, String autocancel,
			String projectType, String tnum, String bnum){
		map=new HashMap<String, Object>();
		map.put("user", user);
		map.put("password", password);
		map.put("version", version);
		map.put("lotteryType", lotteryType);
		map.put("term", term);
		map.put("codes", codes);
		map.put("money", money);
		map.put("multiple", multiple);
		map.put("oneMoney", oneMoney);
		map.put("from", from);
		// projectType is sent under the key playtype.
		map.put("playtype", projectType);
		map.put("tnum", tnum);
		map.put("bnum", bnum);
		// chaseMoney, num and autocancel are added only when they are non-null and non-empty, so
		// an empty string leaves the key out entirely instead of sending a blank value.
		if (chaseMoney!=null&&!chaseMoney.isEmpty()) {
			map.put("chaseMoney", chaseMoney);
		}
		if (num!=null&&!num.isEmpty()) {
			map.put("num", num);
		}
		if (autocancel!=null&&!autocancel.isEmpty()) {
			map.put("autocancel", autocancel);
		}
		thread=new PublicHttpsThread(map, iHttpsService, 17);
		thread.start();
		
	}
	public void phoneYhk(IHttpsService iHttpsService, String user,
			String password, Integer version, String province, String city,
			String bank, String subbranch, String bankNumber) {
		map = new HashMap<String, Object>();
		map.put("user", user);
		map.put("password", password);
		map.put("version", version);
		map.put("province", province);
		map.put("city", city);
		map.put("bank", bank);
		map.put("subbranch", subbranch);
		map.put("bankNumber", bankNumber);
		thread = new PublicHttpsThread(map, iHttpsService, 23);
		thread.start();
	}
	public void phoneUserSet(IHttpsService iHttpsService, String user,
			String password, Integer version, String name, String idno) {
		map = new HashMap<String, Object>();
		map.put("user", user);
		map.put("password", password);
		map.put("version", version);
		map.put("name", name);
		map.put("idno", idno);
		thread = new PublicHttpsThread(map, iHttpsService, 19);
		thread.start();
	}
	
	public void phoneUserSetTwo(String user,
			String password, Integer version, String phone,String vphone) {
		map = new HashMap<String, Object>();
		map.put("user", user);
		map.put("password", password);
		map.put("version", version);
		map.put("phone",phone);
		map.put("vphone",vphone);
	}

	public void phoneUserSetThree(String user,
			String password, Integer version, String phone) {
		map = new HashMap<String, Object>();
		map.put("user", user);
		map.put("password", password);
		map.put("version", version);
		map.put("phone", phone);
	}



	public void phoneTixian(String user,
							String password, Integer version, String money) {
		map = new HashMap<String, Object>();
		map.put("user", user);
		map.put("password", password);
		map.put("version", version);
		map.put("money", money);
	}

	public void phoneCharge(String user,
			String password, Integer version, String cardnum, String cardpass,
			String bankNumber, String name, String idno,
			String money, String channel, String phone, String dealid, String banktype, String type) {
		map = new HashMap<String, Object>();
		map.put("user", user);
		map.put("password", password);
		map.put("version", version);
		// cardnum, cardpass, dealid, banktype and type are checked only for null, so unlike in
		// phoneBuy an empty string is still put into the map.
		if (cardnum!=null) {
			map.put("cardnum", cardnum);
		}
		if (cardpass!=null) {
			map.put("cardpass", cardpass);
		}
		map.put("money", money);
		map.put("channel", channel);
		if (dealid!=null) {
			map.put("dealid", dealid);
		}
		if (banktype!=null) {
			map.put("banktype", banktype);
		}
		if (type!=null) {
			// type is stored under the key payType.
			map.put("payType", type);
		}

	}

	public void phoneRecord(String user,
			String password, Integer version, Integer page,String result) {
		map = new HashMap<String, Object>();
		map.put("user", user);
		map.put("password", password);
		map.put("version", version);
		map.put("page", page);
		// result must not be null, because equals is called on it; passing the fixed literal
		// leaves the result key out, and any other value is added as is.
		if(!result.equals("\u5168\u90e8")){
			map.put("result", result);
		}
	}
	public void phoneDetail(String user,
			String password, Integer version, String planNo) {
		map = new HashMap<String, Object>();
		map.put("user", user);
		map.put("password", password);
		map.put("version", version);
		map.put("planNo", planNo);
	}
	public void phoneMyHemai(String user,
			String password, Integer version, Integer page) {
		map = new HashMap<String, Object>();
		map.put("user", user);
		map.put("password", password);
		map.put("version", version);
		map.put("page", page);
	}
	public void userTraceList(String user,
			String password, Integer version,Integer count,Integer offset) {
		map = new HashMap<String, Object>();
		map.put("user", user);
		map.put("password", password);
		map.put("version", version);
	}
	public void userTraceDetail(String user,
			String password, Integer version,String planNo) {
		map = new HashMap<String, Object>();
		map.put("user", user);
		map.put("password", password);
		map.put("version", version);
		map.put("planNo", planNo);
	}

	public void userSuggest(String user, Integer version,String ver,
			String comment, String contact) {
		map = new HashMap<String, Object>();
		map.put("user", user);
		// ver and version are separate keys: ver holds the String argument and version the
		// Integer.
		map.put("ver", ver);
		map.put("version", version);
		map.put("comment", comment);
		map.put("contact", contact);
	}

	public void hdQuery(Integer version) {
		map = new HashMap<String, Object>();
		map.put("version", version);
	}

	public void phoneKaijiang(Integer version) {
		map = new HashMap<String, Object>();
		map.put("version", version);
	}

}
