/*
 * Public-field record in which only mid is an int; EuroGjItem and EuroGyjItem order by it.
 */
package com.calrito.a8.entity;

public class EuroChampItem {
	public String cancel;
	public String endtime;
	public String gameid;
	public String gl;
	public int mid;
	public String periodid;
	public String result;
	public String sale;
	public String sp;
	public String teamname;
	public String zcl;
}
