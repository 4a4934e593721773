/*
 * Mirrors a nested reply: xml holds Root, whose row list carries each entry's curyl; all of these
 * are public fields without accessors.
 */
package com.calrito.a8.entity;

import java.util.List;

/**
 * 七乐彩遗漏数据，字段名与返回的结构一致（xml，再下为row）
 */
public class MissDataInfo {
	public Root xml;

	public static class Root {
		public List<RowInfo> row;
	}

	public static class RowInfo {
		public String curyl;/* 当期遗漏 */
	}
}
