/*
 * Same public-field tree as WZYLInfo, except that the root carries seven numbered position groups
 * instead of three named ones. Each group holds a list of string-valued statistic rows.
 */
package com.calrito.a8.entity;

import java.util.List;

public class WZYLInfoMultiple {
	public Root xml;

	public static class Root {
		public HeadInfo head;
		public WeiZhiInfo weizhi1;
		public WeiZhiInfo weizhi2;
		public WeiZhiInfo weizhi3;
		public WeiZhiInfo weizhi4;
		public WeiZhiInfo weizhi5;
		public WeiZhiInfo weizhi6;
		public WeiZhiInfo weizhi7;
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
	 * Has the same fields as WZYLInfo.RowInfo but is a separate type, so a row from one tree
	 * cannot be assigned to the other without copying.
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
