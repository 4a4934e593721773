/*
 * Maps a short string code to a screen and starts it. Each method builds one explicit Intent,
 * picks the target Activity by comparing the code against a fixed chain of string literals,
 * attaches a string extra, and starts it from the given Context. Ad serves promotional entries and
 * also handles registration, a campaign page and top-up, using the caller's login flag. The two
 * Lottery overloads open purchase pages, or show a "not open" toast instead. The class holds no
 * state, so calls may come in any order; a code that matches no branch does nothing, and a null
 * code throws NullPointerException from equals.
 */
package com.calrito.a8.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.ui.HBannerActiveActivity;
import com.calrito.a8.ui.Lottery3DActivity;
import com.calrito.a8.ui.Lottery4CJQActivity;
import com.calrito.a8.ui.Lottery6CBActivity;
import com.calrito.a8.ui.LotteryBDSFActivity;
import com.calrito.a8.ui.LotteryBJDCActivity;
import com.calrito.a8.ui.LotteryDLTActivity;
import com.calrito.a8.ui.LotteryEuroActivity;
import com.calrito.a8.ui.LotteryGD115Activity;
import com.calrito.a8.ui.LotteryJCLQActivity;
import com.calrito.a8.ui.LotteryJCLQDActivity;
import com.calrito.a8.ui.LotteryJCZQActivity;
import com.calrito.a8.ui.LotteryJCZQDActivity;
import com.calrito.a8.ui.LotteryL11X5Activity;
import com.calrito.a8.ui.LotteryPLSActivity;
import com.calrito.a8.ui.LotteryPLWActivity;
import com.calrito.a8.ui.LotteryQLCActivity;
import com.calrito.a8.ui.LotteryQXCActivity;
import com.calrito.a8.ui.LotteryRXJActivity;
import com.calrito.a8.ui.LotterySCActivity;
import com.calrito.a8.ui.LotterySD115Activity;
import com.calrito.a8.ui.LotterySFCActivity;
import com.calrito.a8.ui.LotterySSQActivity;
import com.calrito.a8.ui.LotteryTypeMoreActivity;
import com.calrito.a8.ui.YRegistActivity;
import com.calrito.a8.ui.YTheLoginActivity;
import com.calrito.a8.ui.YTopUpOptionActivity;

/**
 * All members are static, so callers use SkipActivity.Ad or SkipActivity.Lottery directly, without
 * creating an instance.
 */
public class SkipActivity {
	
	/**
	 * 按类型跳转到对应页面（注册、各彩种、活动页、充值）
	 * @param type
	 * @param url
	 * @param isLogin
	 */
	public static void Ad(Context mContext,String type,String url,boolean isLogin) {
		// One Intent is built before the branch chain; each launching branch sets its class and
		// extras on it. No FLAG_ACTIVITY_NEW_TASK is added here, unlike in both Lottery overloads,
		// so mContext is expected to be an Activity context.
		Intent intent=new Intent();
		// For the registration code, isLogin decides the outcome: a logged-in user only gets a
		// toast, and no screen is started.
		if(type.equals("zc")){//注册
			if(isLogin){
				Toast.makeText(mContext, "您已在登录状态",Toast.LENGTH_SHORT).show();
			}else{
				intent.setClass(mContext, YRegistActivity.class);
				// The registration screen gets no extras; the Intent carries only its target
				// class.
				mContext.startActivity(intent);
			}
		}else if(type.equals("jczq")){//竞彩足球
			// Each lottery branch stores a display label under a string key chosen per branch. The
			// key does not always equal type: "pl3" stores under "pls", "pl5" under "plw", and
			// both "jczqdg" and "dg" under "jzdg".
			intent.putExtra("jczq","竞彩足球");
			intent.setClass(mContext, LotteryJCZQActivity.class);
			mContext.startActivity(intent);
		}else if(type.equals("jczqdg")){//竞彩足球--->单关
			// Single-match football uses the key "jzdg" rather than the type string. The "dg"
			// branch further down opens the same Activity under the same key.
			intent.putExtra("jzdg","足球单关");
			intent.setClass(mContext, LotteryJCZQDActivity.class);
			mContext.startActivity(intent);
		}else if(type.equals("gyj")){//冠亚军
			intent.putExtra("gyj","冠亚军");
			intent.setClass(mContext, LotteryEuroActivity.class);
			mContext.startActivity(intent);
		}else if(type.equals("dlt")){//大乐透
			intent.putExtra("dlt","大乐透");
			intent.setClass(mContext, LotteryDLTActivity.class);
			mContext.startActivity(intent);
		}else if(type.equals("ssq")){//双色球
			intent.putExtra("ssq","双色球");
			intent.setClass(mContext, LotterySSQActivity.class);
			mContext.startActivity(intent);
		}else if(type.equals("14sfc")){//14场胜负彩
			intent.putExtra("14sfc","胜负彩");
			intent.setClass(mContext, LotterySFCActivity.class);
			mContext.startActivity(intent);
		}else if(type.equals("3d")){//3D
			intent.putExtra("3d","福彩3D");
			intent.setClass(mContext, Lottery3DActivity.class);
			mContext.startActivity(intent);
		}else if(type.equals("pl3")){//排列三
			// The incoming type is "pl3", but the extra key is "pls", the same key the Lottery
			// overloads put when called with code "pls" for this page.
			intent.putExtra("pls","排列三");
			intent.setClass(mContext, LotteryPLSActivity.class);
			mContext.startActivity(intent);
		}else if(type.equals("pl5")){//排列五
			// Likewise "pl5" is sent under "plw", matching the key produced by Lottery with code
			// "plw".
			intent.putExtra("plw","排列五");
			intent.setClass(mContext, LotteryPLWActivity.class);
			mContext.startActivity(intent);
		}else if(type.equals("6cb")){//六场半全场
			intent.putExtra("6cb","六场半全场");
			intent.setClass(mContext, Lottery6CBActivity.class);
			mContext.startActivity(intent);
		}else if(type.equals("4cjq")){//四场进球
			intent.putExtra("4cjq","四场进球彩");
			intent.setClass(mContext, Lottery4CJQActivity.class);
			mContext.startActivity(intent);
		}else if(type.equals("l11x5")){//11选5
			intent.putExtra("l11x5","11选5");
			intent.setClass(mContext, LotteryL11X5Activity.class);
			mContext.startActivity(intent);
		}else if(type.equals("sd115")){//十一运夺金
			intent.putExtra("sd115","11运夺金");
			intent.setClass(mContext, LotterySD115Activity.class);
			mContext.startActivity(intent);
		}else if(type.equals("gd115")){//广东11选5
			intent.putExtra("gd115","11选5(GD)");
			intent.setClass(mContext, LotteryGD115Activity.class);
			mContext.startActivity(intent);
		}else if(type.equals("jclq")){//竞彩篮球
			intent.putExtra("jclq","竞彩篮球");
			intent.setClass(mContext, LotteryJCLQActivity.class);
			mContext.startActivity(intent);
		}else if(type.equals("jclqdg")){//篮球单关
			intent.putExtra("jclqdg","篮球单关");
			intent.setClass(mContext, LotteryJCLQDActivity.class);
			mContext.startActivity(intent);
		}else if(type.equals("bd")){//北京单场
			intent.putExtra("bd","北京单场");
			intent.setClass(mContext, LotteryBJDCActivity.class);
			mContext.startActivity(intent);
		}else if(type.equals("bdsf")){//胜负过关
			intent.putExtra("bdsf","胜负过关");
			intent.setClass(mContext, LotteryBDSFActivity.class);
			mContext.startActivity(intent);
		}else if(type.equals("qxc")){//七星彩
			intent.putExtra("qxc","七星彩");
			intent.setClass(mContext, LotteryQXCActivity.class);
			mContext.startActivity(intent);
		}else if(type.equals("qlc")){//七乐彩
			intent.putExtra("qlc","七乐彩");
			intent.setClass(mContext, LotteryQLCActivity.class);
			mContext.startActivity(intent);
		}else if(type.equals("sc")){//时时彩
			intent.putExtra("sc","时时彩");
			intent.setClass(mContext, LotterySCActivity.class);
			mContext.startActivity(intent);
		}else if(type.equals("dg")){//足彩单关
			// Same target and key as "jczqdg" but with a different label, plus an int extra "dg"
			// set to 1. That int is the only other thing in the Intent that tells this entry apart
			// from "jczqdg".
			intent.putExtra("jzdg","单关固赔");
			intent.putExtra("dg", 1);
			intent.setClass(mContext, LotteryJCZQDActivity.class);
			mContext.startActivity(intent);
		}else if(type.equals("r9")){//任选9场
			intent.putExtra("r9","任选九");
			intent.setClass(mContext, LotteryRXJActivity.class);
			mContext.startActivity(intent);
		}else if(type.equals("huodong")){
			// Only this branch reads url; every other type ignores it, so callers may pass null
			// there.
			intent.putExtra("url", url);
			intent.setClass(mContext, HBannerActiveActivity.class);
			mContext.startActivity(intent);
		}else if(type.equals("czs")){
			// For the top-up code, a logged-in user goes straight to the top-up options. Otherwise
			// the login screen is started instead, with the extra data described below.
			if(isLogin){
				intent.setClass(mContext, YTopUpOptionActivity.class);
			}else{
				Bundle bundle=new Bundle();
				// index -1 and czs true are packed into a Bundle stored under the single extra
				// "bundle", so the login screen receives them nested rather than as top-level
				// Intent extras.
				bundle.putInt("index", -1);
				bundle.putBoolean("czs", true);
				intent.setClass(mContext, YTheLoginActivity.class);
				intent.putExtra("bundle", bundle);
			}
			// startActivity sits after the if/else so that whichever class was set in either arm
			// is launched by one call.
			mContext.startActivity(intent);
		}
	}
	
	/**
	 * 
	 * 跳转到不同彩种购买页面
	 * @param mContext
	 * @param lotteryCode
	 * @param lotteryName
	 */
	public static void Lottery(Context mContext,String lotteryCode,String lotteryName){

		// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when mContext is not an Activity, such
		// as the application context.
		Intent intent=new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The extra key is the code itself, so ("ssq", N) yields extra "ssq"=N. It is attached
		// before branching, so codes that only toast or match nothing still build this Intent and
		// then drop it.
		intent.putExtra(lotteryCode, lotteryName);
		if(lotteryCode.equals("ssq")){//双色球
			intent.setClass(mContext, LotterySSQActivity.class);
			mContext.startActivity(intent);
		}else if(lotteryCode.equals("3d")){//福彩3D
			intent.setClass(mContext, Lottery3DActivity.class);
			mContext.startActivity(intent);
		}else if(lotteryCode.equals("qlc")){//七乐彩
			intent.setClass(mContext, LotteryQLCActivity.class);
			mContext.startActivity(intent);
		}else if(lotteryCode.equals("6cb")){//六场半全场
			intent.setClass(mContext, Lottery6CBActivity.class);
			mContext.startActivity(intent);
		}else if(lotteryCode.equals("4cjq")){//四场进球彩
			intent.setClass(mContext, Lottery4CJQActivity.class);
			mContext.startActivity(intent);
		}else if(lotteryCode.equals("dlt")){//大乐透
			intent.setClass(mContext, LotteryDLTActivity.class);
			mContext.startActivity(intent);
		}else if(lotteryCode.equals("qxc")){//七星彩
			intent.setClass(mContext, LotteryQXCActivity.class);
			mContext.startActivity(intent);
		}else if(lotteryCode.equals("plw")){//排列五
			intent.setClass(mContext, LotteryPLWActivity.class);
			mContext.startActivity(intent);
		}else if(lotteryCode.equals("pls")){//排列三
			intent.setClass(mContext, LotteryPLSActivity.class);
			mContext.startActivity(intent);
		}else if(lotteryCode.equals("sd115")){//11运夺金
			intent.setClass(mContext, LotterySD115Activity.class);
			mContext.startActivity(intent);
		}else if(lotteryCode.equals("gd115")){//广东11选5
			intent.setClass(mContext, LotteryGD115Activity.class);
			mContext.startActivity(intent);
		}else if(lotteryCode.equals("bd")){//北京单场
			intent.setClass(mContext, LotteryBJDCActivity.class);
			mContext.startActivity(intent);
		}else if(lotteryCode.equals("bdsf")){//北京胜负
			intent.setClass(mContext, LotteryBDSFActivity.class);
			mContext.startActivity(intent);
		}else if(lotteryCode.equals("jclq")){//竞彩蓝球
			intent.setClass(mContext, LotteryJCLQActivity.class);
			mContext.startActivity(intent);
		}else if(lotteryCode.equals("jclqdg")){//竞彩蓝球单关
			intent.setClass(mContext, LotteryJCLQDActivity.class);
			mContext.startActivity(intent);
		}else if(lotteryCode.equals("jczq")){//竞彩足球
			intent.setClass(mContext, LotteryJCZQActivity.class);
			mContext.startActivity(intent);
		}else if(lotteryCode.equals("jczqdg")){//竞彩足球单关
			intent.setClass(mContext, LotteryJCZQDActivity.class);
			mContext.startActivity(intent);
		}else if(lotteryCode.equals("r9")){//任选九
			intent.setClass(mContext, LotteryRXJActivity.class);
			mContext.startActivity(intent);
		}else if(lotteryCode.equals("14sfc")){//14场胜负彩
			intent.setClass(mContext, LotterySFCActivity.class);
			mContext.startActivity(intent);
		}else if(lotteryCode.equals("gyj")){//冠亚军
			intent.setClass(mContext, LotteryEuroActivity.class);
			mContext.startActivity(intent);
		}else if(lotteryCode.equals("more")){//更多彩种
			intent.setClass(mContext, LotteryTypeMoreActivity.class);
			mContext.startActivity(intent);
		}else if(lotteryCode.equals("sc")){//时时彩
			// The five codes from here on, sc, cqssc, jxssc, klpk and l11x5, never start a page in
			// this overload; each shows the lottery_no_open string resource as a short toast.
			Toast.makeText(mContext, mContext.getString(R.string.lottery_no_open), Toast.LENGTH_SHORT).show();
		}else if(lotteryCode.equals("cqssc")){//重庆
			Toast.makeText(mContext, mContext.getString(R.string.lottery_no_open), Toast.LENGTH_SHORT).show();
		}else if(lotteryCode.equals("jxssc")){
			Toast.makeText(mContext, mContext.getString(R.string.lottery_no_open), Toast.LENGTH_SHORT).show();
		}else if(lotteryCode.equals("klpk")){//快乐扑克
			Toast.makeText(mContext, mContext.getString(R.string.lottery_no_open), Toast.LENGTH_SHORT).show();
		}else if(lotteryCode.equals("l11x5")){//11选5
			Toast.makeText(mContext, mContext.getString(R.string.lottery_no_open), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 
	 * 跳转到不同彩种购买页面
	 * @param lotteryCode
	 * @param lotteryName
	 * @param isOpen
	 */
	public static void Lottery(Context mContext,String lotteryCode,String lotteryName,boolean isOpen){

		// This overload adds an isOpen gate: each recognised code starts its page only when isOpen
		// is true, and otherwise shows the lottery_no_open toast.
		Intent intent=new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(lotteryCode, lotteryName);

		// Its code set differs from the three-argument overload: sc and l11x5 can open here, while
		// gd115, gyj, 6cb, 4cjq and more are not listed and so do nothing, not even a toast.
		if(lotteryCode.equals("ssq")){//双色球
			if(isOpen){
				intent.setClass(mContext, LotterySSQActivity.class);
				mContext.startActivity(intent);
			}else{
				Toast.makeText(mContext, mContext.getString(R.string.lottery_no_open), Toast.LENGTH_SHORT).show();
			}
		}else if(lotteryCode.equals("3d")){//福彩3D
			if(isOpen){
				intent.setClass(mContext, Lottery3DActivity.class);
				mContext.startActivity(intent);
			}else{
				Toast.makeText(mContext, mContext.getString(R.string.lottery_no_open), Toast.LENGTH_SHORT).show();
			}
		}else if(lotteryCode.equals("qlc")){//七乐彩
			if(isOpen){
				intent.setClass(mContext, LotteryQLCActivity.class);
				mContext.startActivity(intent);
			}else{
				Toast.makeText(mContext, mContext.getString(R.string.lottery_no_open), Toast.LENGTH_SHORT).show();
			}
		}else if(lotteryCode.equals("sc")){//时时彩
			// With isOpen true, "sc" starts LotterySCActivity; this is the only path from either
			// Lottery overload to that page.
			if(isOpen){
				intent.setClass(mContext, LotterySCActivity.class);
				mContext.startActivity(intent);
			}else{
				Toast.makeText(mContext, mContext.getString(R.string.lottery_no_open), Toast.LENGTH_SHORT).show();
			}
		}else if(lotteryCode.equals("dlt")){//大乐透
			if(isOpen){
				intent.setClass(mContext, LotteryDLTActivity.class);
				mContext.startActivity(intent);
			}else{
				Toast.makeText(mContext, mContext.getString(R.string.lottery_no_open), Toast.LENGTH_SHORT).show();
			}
		}else if(lotteryCode.equals("qxc")){//七星彩
			if(isOpen){
				intent.setClass(mContext, LotteryQXCActivity.class);
				mContext.startActivity(intent);
			}else{
				Toast.makeText(mContext, mContext.getString(R.string.lottery_no_open), Toast.LENGTH_SHORT).show();
			}
		}else if(lotteryCode.equals("plw")){//排列五
			if(isOpen){
				intent.setClass(mContext, LotteryPLWActivity.class);
				mContext.startActivity(intent);
			}else{
				Toast.makeText(mContext, mContext.getString(R.string.lottery_no_open), Toast.LENGTH_SHORT).show();
			}
		}else if(lotteryCode.equals("pls")){//排列三
			if(isOpen){
				intent.setClass(mContext, LotteryPLSActivity.class);
				mContext.startActivity(intent);
			}else{
				Toast.makeText(mContext, mContext.getString(R.string.lottery_no_open), Toast.LENGTH_SHORT).show();
			}
		}else if(lotteryCode.equals("l11x5")){//11选5
			// With isOpen true, "l11x5" launches its page, unlike the three-argument overload,
			// which always toasts for this code.
			if(isOpen){
				intent.setClass(mContext, LotteryL11X5Activity.class);
				mContext.startActivity(intent);
			}else{
				Toast.makeText(mContext, mContext.getString(R.string.lottery_no_open), Toast.LENGTH_SHORT).show();
			}
		}else if(lotteryCode.equals("sd115")){//11运夺金
			if(isOpen){
				intent.setClass(mContext, LotterySD115Activity.class);
				mContext.startActivity(intent);
			}else{
				Toast.makeText(mContext, mContext.getString(R.string.lottery_no_open), Toast.LENGTH_SHORT).show();
			}
		}else if(lotteryCode.equals("bd")){//北京单场
			if(isOpen){
				intent.setClass(mContext, LotteryBJDCActivity.class);
				mContext.startActivity(intent);
			}else{
				Toast.makeText(mContext, mContext.getString(R.string.lottery_no_open), Toast.LENGTH_SHORT).show();
			}
		}else if(lotteryCode.equals("bdsf")){//北京胜负
			if(isOpen){
				intent.setClass(mContext, LotteryBDSFActivity.class);
				mContext.startActivity(intent);
			}else{
				Toast.makeText(mContext, mContext.getString(R.string.lottery_no_open), Toast.LENGTH_SHORT).show();
			}
		}else if(lotteryCode.equals("jclq")){//竞彩蓝球
			if(isOpen){
				intent.setClass(mContext, LotteryJCLQActivity.class);
				mContext.startActivity(intent);
			}else{
				Toast.makeText(mContext, mContext.getString(R.string.lottery_no_open), Toast.LENGTH_SHORT).show();
			}
		}else if(lotteryCode.equals("jclqdg")){//竞彩蓝球单关
			if(isOpen){
				intent.setClass(mContext, LotteryJCLQDActivity.class);
				mContext.startActivity(intent);
			}else{
				Toast.makeText(mContext, mContext.getString(R.string.lottery_no_open), Toast.LENGTH_SHORT).show();
			}
		}else if(lotteryCode.equals("jczq")){//竞彩足球
			if(isOpen){
				intent.setClass(mContext, LotteryJCZQActivity.class);
				mContext.startActivity(intent);
			}else{
				Toast.makeText(mContext, mContext.getString(R.string.lottery_no_open), Toast.LENGTH_SHORT).show();
			}
		}else if(lotteryCode.equals("jczqdg")){//竞彩足球单关
			if(isOpen){
				intent.setClass(mContext, LotteryJCZQDActivity.class);
				mContext.startActivity(intent);
			}else{
				Toast.makeText(mContext, mContext.getString(R.string.lottery_no_open), Toast.LENGTH_SHORT).show();
			}
		}else if(lotteryCode.equals("r9")){//任选九
			if(isOpen){
				intent.setClass(mContext, LotteryRXJActivity.class);
				mContext.startActivity(intent);
			}else{
				Toast.makeText(mContext, mContext.getString(R.string.lottery_no_open), Toast.LENGTH_SHORT).show();
			}
		}else if(lotteryCode.equals("14sfc")){//14场胜负彩
			// Any code not matched by this last branch falls through silently, whatever the value
			// of isOpen.
			if(isOpen){
				intent.setClass(mContext, LotterySFCActivity.class);
				mContext.startActivity(intent);
			}else{
				Toast.makeText(mContext, mContext.getString(R.string.lottery_no_open), Toast.LENGTH_SHORT).show();
			}
		}	
	}
}
