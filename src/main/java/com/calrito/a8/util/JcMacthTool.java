/*
 * Wraps one raw match data string and hands it to a football or basketball formatter, which turns
 * it into a list of models.
 */
package com.calrito.a8.util;

import com.calrito.a8.format.FormatterBasketball;
import com.calrito.a8.format.FormatterFootball;
import com.calrito.a8.model.base.BaseParentModel;

import java.util.ArrayList;

/***
 * 解析竞彩数据
 * 
 */
public class JcMacthTool {
	private String macth="";
	/**
	 * The string given here replaces the empty default, even when it is null.
	 */
	public JcMacthTool(String macth){
		this.macth = macth;
	}
	
	/****
	 * 解析竞彩足球数据
	 * @param gameId 玩法
	 */
	public ArrayList<BaseParentModel> formatFootBallCode(int gameId) {
		// Each call builds a new formatter, so no parsing state carries over between calls.
		FormatterFootball ff = new FormatterFootball();
		return ff.formatCode(macth,gameId);
	}
	
	/****
	 * 解析竞彩足球数据
	 */
	public ArrayList<BaseParentModel> formatFootBallCode() {
		FormatterFootball ff = new FormatterFootball();
		return ff.formatCode(macth);
	}
	
	/**
	 * 解析竞彩篮球数据
	 * @param gameId 玩法
	 */
	public ArrayList<BaseParentModel> formatBasketballCode(int gameId){
		FormatterBasketball fb = new FormatterBasketball();
		return fb.formatCode(macth,gameId);
	}
	/****
	 * 解析竞彩篮球数据
	 */
	public ArrayList<BaseParentModel> formatBasketballCode() {
		FormatterBasketball fb = new FormatterBasketball();
		return fb.formatCode(macth);
	}
}
