/*
 * Mirrors a nested reply through public fields: R holds Root, whose p list holds items that each
 * carry six strings, m0 to m5.
 */
package com.calrito.a8.entity;

import java.util.List;

/**
 * 十一选五遗漏数据，字段名与返回的结构一致（R，再下为p）
 */
public class MissDataInfoSD115 {
	public Root R;

	public static class Root {
		public List<SD115MissDataItem> p;
	}

	public static class SD115MissDataItem {
		public String m0;
		public String m1;
		public String m2;
		public String m3;
		public String m4;
		public String m5;
	}
}
