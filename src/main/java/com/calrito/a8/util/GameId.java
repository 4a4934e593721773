/*
 * Holds the string ids of lottery games and play types, plus checks that group some of them. The
 * fields are static but not final, so any code can reassign an id and change the result of every
 * check below.
 */
package com.calrito.a8.util;

/**
 * 游戏的id信息,包括彩种id 和 二级菜单的玩法id
 *
 */
public class GameId {
	public static String SSQ = "01";//双色球
	public static String L3D = "03";//福彩3D
	public static String QLC = "07"; //7乐彩
	public static String DLT = "50";//大乐透
	public static String QXC = "51";//7星彩
	public static String PLW = "52";//排列5
	public static String PLS = "53";//排列3
	public static String SSC = "04";	//时时彩
	public static String XSSC = "20";	//新时时彩
	public static String L11X5 = "54";	//11选5
	public static String GD115 = "55";  //广东11选5
	public static String SD115 = "56";  //山东11选5
	public static String KLPK =  "58";  //快乐扑克
	
	public static String SFC = "80"; //胜负彩
	public static String RXJ = "81"; //任选9
	public static String JQC = "82"; //进球彩
	public static String BQC = "83"; //半全场
	
	public static String BD_SF = "84";
	public static String BD_SPF = "85"; 
	public static String BD_CBF = "86";
	public static String BD_BQC = "87";
	public static String BD_SX =  "88";
	public static String BD_JQS = "89";
	
	public static String JCZQ_HH = "70";//竞彩足球混合
	public static String JCZQ_RQ = "72";//竞彩足球混合让球
	public static String JCZQ_SPF = "90";//竞彩足球胜平负
	public static String JCZQ_CBF = "91";//竞彩足球猜比分
	public static String JCZQ_BQC = "92";//竞彩足球猜半全场
	public static String JCZQ_JQS = "93";//竞彩足球进球数
	
	public static String JCLQ_HH = "71";//竞彩篮球混合
	public static String JCLQ_SF = "94";//竞彩篮球胜负
	public static String JCLQ_RSF = "95";//竞彩篮球让分胜负
	public static String JCLQ_SFC = "96";//竞彩篮球胜分差
	public static String JCLQ_DX = "97";//竞彩篮球大小分
	
	public static String GJ = "98";//冠军
	public static String GYJ = "99";//冠亚军
	
	/**
	 * Each check calls equals on the constant, so a null id returns false.
	 */
	public static boolean isBdContains(String id) {
		// Only four of the six BD ids count; "84" and "85" return false.
		return BD_BQC.equals(id) || BD_JQS.equals(id) || BD_CBF.equals(id)
				|| BD_SX.equals(id);
	}
	
	/**
	 * Covers the four single-play football ids; the mixed ids "70" and "72" return false.
	 */
	public static boolean isJczqContains(String id){
		return JCZQ_SPF.equals(id) || JCZQ_CBF.equals(id) ||
				JCZQ_BQC.equals(id) || JCZQ_JQS.equals(id);
	}
	
	/**
	 * True for the three basketball play ids other than "97", and false for the mixed id "71".
	 */
	public static boolean isJclqHidesDxf(String id){
		return JCLQ_SF.equals(id) || JCLQ_SFC.equals(id) || JCLQ_RSF.equals(id);
	}
	
	public static boolean isJclqHidesRf(String id){
		return JCLQ_SF.equals(id) || JCLQ_SFC.equals(id) || JCLQ_DX.equals(id);
	}
}
