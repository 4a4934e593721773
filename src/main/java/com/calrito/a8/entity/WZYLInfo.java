/*
 * Public-field tree for a statistics result: a head with the period range and update time, then
 * three position groups, each holding a list of per-object statistic rows.
 */
package com.calrito.a8.entity;

import java.util.List;

public class WZYLInfo {
	public Root xml;

	public static class Root {
		public HeadInfo head;
		public WeiZhiInfo baiwei;
		public WeiZhiInfo shiwei;
		public WeiZhiInfo gewei;
	}

	public static class HeadInfo {
		public String startexpect;
		public String expectcount;
		public String endexpect;
		public String updatetime;
	}

	public static class WeiZhiInfo {
		public List<RowInfo> row;
	}

	/**
	 * Every statistic, counts and rates included, is a String, so callers must parse the values
	 * before comparing them as numbers.
	 */
	public static class RowInfo {
		public String object;/* 对象（位置） */
		public String count;/* 期数 */
		public String gailv;/* 概率 */
		public String cycle;/* 周期 */
		public String preyl;/* 前期遗漏 */
		public String yuchu; /* 预出 */
		public String avgyl;/* 平均遗漏 */
		public String maxyl;/* 最大遗漏 */
		public String maxylstart; /* 最大遗漏起点(起始期) */
		public String maxylend;/* 最大遗漏终点(结束期) */
		public String curyl;/* 当期遗漏 */
		public String huibu;/* 回补 */
		public String llcount;/* 龙龙统计 */
	}
}
