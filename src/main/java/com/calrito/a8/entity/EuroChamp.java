/*
 * Nests the match payload. MatchInfo carries code, desc and a row list of EuroChampItem. RowInfo
 * has the same field names but keeps mid as a String.
 */
package com.calrito.a8.entity;

import java.util.List;

public class EuroChamp {
	public static class RowInfo{
		public String cancel;
		public String endtime;
		public String gameid;
		public String gl;
		public String mid;
		public String periodid;
		public String result;
		public String sale;
		public String sp;
		public String teamname;
		public String zcl;
	}
	public static class MatchInfo{
		public String code;
		public String desc;
		public List<EuroChampItem> row;
	}
	public MatchInfo match;
}
