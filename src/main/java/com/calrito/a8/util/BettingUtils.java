/*
 * Holds betting limits and writes selected bet options as comma-separated text. Each append method
 * walks the option names in order and keeps those present as map keys. It writes the name, its
 * prefix or its mapped value into the caller's buffer, then trims the trailing comma.
 */
package com.calrito.a8.util;

import java.util.Map;

/**
 * 用于计算投注相关的工具类
 */
public class BettingUtils {
	/**
	 * 最大倍数
	 */
	public static final int MAX_MULTIPLE = 50000;
	public static final String MAX_MULTIPLE_STR = MAX_MULTIPLE + "";
	/**
	 * 最大提前期次
	 */
	public static final int MAX_QI = 20;
	public static final String MAX_QI_STR = MAX_QI + "";
	/**
	 * 竞彩最大选择场数
	 */
	public static int MAX_SELECT_MATCH_JC = 15;
	/**
	 * 北单最大选择场数
	 */
	public static int MAX_SELECT_MATCH_BD = 20;
	
	/**
	 * 根据当前是否是单关加载最小选择场数
	 */
	public static int minSelect(boolean isSingle){
		return isSingle?1:2;
	}
	
	public static void appendBetway(Map<String,String> maps,
			StringBuffer sp, StringBuffer zc, String... betways) {
		for (int i = 0; i < betways.length; i++) {
			if (maps.containsKey(betways[i])) {
				sp.append(betways[i]+",");
				// Keeps the text before the first character with code 20018; a matching name
				// without that character makes substring throw.
				zc.append(betways[i].substring(0,betways[i].indexOf(20018))+",");
			}
		}

		if (maps.size() > 0) {
			sp.deleteCharAt(sp.length() - 1);
			zc.deleteCharAt(zc.length() - 1);
		}
	}
	
	public static void appendBetway(Map<String,String> maps,StringBuffer zc, String... betways) {
		if (maps.size() > 0) {
			for (int i = 0; i < betways.length; i++) {
				if (maps.containsKey(betways[i]))
					zc.append(betways[i].substring(0,betways[i].indexOf(20018))+",");
			}
			zc.deleteCharAt(zc.length()-1);
		}
	}
	
	public static void showBetway(Map<String, String> betw,
			StringBuffer text, String... betways) {
		if (betw.size() > 0) {
			int k = 0;
			for (int i = 0; i < betways.length; i++) {
				if (betw.containsKey(betways[i])) {
					k ++;
					// At most three names are shown, because the fourth match stops the loop:
					// matches a,b,c,d,e become "a,b,c" after trimming, then "a,b,c,...".
					if (k >= 4) {
						break;
					}
					text.append(betways[i]+",");
				}
			}
	
			text.deleteCharAt(text.length() - 1);
			if (k==4) text.append(",...");
		}
	}
	
	/**
	 * Writes each matching option's map value rather than its name, in betways order.
	 */
	public static void appendValue(Map<String,String> maps,StringBuffer zc, String... betways) {
		if (maps.size() > 0) {
			for (int i = 0; i < betways.length; i++) {
				if (maps.containsKey(betways[i]))
					zc.append(maps.get(betways[i])+",");
			}
			zc.deleteCharAt(zc.length() - 1);
		}
	}
}
