/*
 * Drives each remaining number-game picker screen. It picks cells, checks the too-few prompt on
 * confirm, reads the "bets, total yuan" line and inspects the intent the confirm step starts.
 * Counts follow each game's pick rule; for example, 大乐透 with 6 front and 3 back balls gives
 * C(6,5)·C(3,2) = 18 bets at 2 yuan each. confirm taps the toolbar button and waits for the next
 * started activity, so it is used only once the picks are enough.
 */
package com.calrito.a8.numbers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.calrito.a8.R;
import com.calrito.a8.entity.LotteryBettingItem;
import com.calrito.a8.ui.*;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The other number-game pickers: their counting rules, play switches, miss data and where they hand the bet. */
public class NumberPickersTest extends NumBase {
	static Intent confirm(android.app.Activity a) {
		tap(a, R.id.toolbar_confirm);
		return next();
	}

	@Test
	public void dltCountsFrontAndBack() {
		LotteryDLTActivity a = open(LotteryDLTActivity.class, null);
		// Six front balls but only one back ball, below the two needed, so confirm gives the
		// prompt and starts nothing.
		pick(a, R.id.gridview_dlt_red_ball, 0, 1, 2, 3, 4, 5);
		pick(a, R.id.gridview_dlt_bule_ball, 0);
		tap(a, R.id.toolbar_confirm);
		assertEquals("最少选择5个前区和2个后区", toast());
		pick(a, R.id.gridview_dlt_bule_ball, 1, 2);
		// 6 front choices times C(3,2) = 3 back choices gives 18 bets; at 2 yuan each that is 36
		// yuan.
		assertEquals("18注 共36元", text(a, R.id.toolbar_hiti));
		Intent i = confirm(a);
		assertEquals("dlt", i.getType());
		assertEquals(18, ((LotteryBettingItem) i.getParcelableExtra("dlt")).getCount());
	}

	@Test
	public void qlcNeedsSevenAndShowsMiss() {
		LotteryQLCActivity a = open(LotteryQLCActivity.class, null);
		AdapterView<?> g = (AdapterView<?>) v(a, R.id.gridview_qlc_ball);
		// Miss counts load in the background, so the test waits until the first cell's miss text
		// is filled in.
		waitFor(() -> ((TextView) g.getAdapter().getView(0, null, g).findViewById(R.id.txt_ball_yl)).getText().length() > 0);
		assertTrue(((TextView) g.getAdapter().getView(0, null, g).findViewById(R.id.txt_ball_yl)).getText().toString().matches("\\d+"));
		pick(a, R.id.gridview_qlc_ball, 0, 1, 2, 3, 4, 5);
		tap(a, R.id.toolbar_confirm);
		assertEquals(a.getString(R.string.xh_ge_txt_hiti_7), toast());
		pick(a, R.id.gridview_qlc_ball, 6, 7);
		// Eight balls with seven needed: C(8,7) = 8 bets, 16 yuan.
		assertEquals("8注 共16元", text(a, R.id.toolbar_hiti));
		assertEquals("qlc", confirm(a).getType());
	}

	@Test
	public void plwAndQxcNeedEveryPosition() {
		LotteryPLWActivity a = open(LotteryPLWActivity.class, null);
		int[] g = {R.id.gridview_plw_wan_ball, R.id.gridview_plw_qian_ball, R.id.gridview_plw_bai_ball, R.id.gridview_plw_shi_ball};
		// One ball on each of the first four positions; the fifth is left empty so confirm
		// prompts.
		for (int id : g) pick(a, id, 1);
		tap(a, R.id.toolbar_confirm);
		assertEquals(a.getString(R.string.xh_ge_txt_hiti_wei1), toast());
		pick(a, R.id.gridview_plw_ge_ball, 2, 3);
		// 1·1·1·1·2 = 2 bets. The code separates positions with commas and keeps one position's
		// several numbers together, as "23" shows.
		assertEquals("2注 共4元", text(a, R.id.toolbar_hiti));
		assertEquals("1,1,1,1,23", ((LotteryBettingItem) confirm(a).getParcelableExtra("plw")).getTypeRCode());

		LotteryQXCActivity q = open(LotteryQXCActivity.class, null);
		// The random button picks one number on each of the seven positions, so there is one bet
		// and a seven-part code.
		tap(q, R.id.img_yao_yi_yao);
		assertEquals("1注 共2元", text(q, R.id.toolbar_hiti));
		Intent i = confirm(q);
		assertEquals(BettingQXCActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(7, ((LotteryBettingItem) i.getParcelableExtra("obj")).getTypeRCode().split(",").length);
	}

	/** 3D: 直选 counts the product of the positions; the title popup switches to 组六 (C(n,3) bets). */
	@Test
	public void threeDPlaysAndMissData() {
		Lottery3DActivity a = open(Lottery3DActivity.class, null);
		// The bai miss row becomes visible only once miss data has loaded.
		waitFor(() -> v(a, R.id.tv_yl_bai).getVisibility() == View.VISIBLE);
		AdapterView<?> bai = (AdapterView<?>) v(a, R.id.gridview_3d_bai_ball);
		assertTrue(((TextView) bai.getAdapter().getView(0, null, bai).findViewById(R.id.txt_ball_yl)).getText().toString().matches("\\d+"));
		pick(a, R.id.gridview_3d_bai_ball, 1);
		pick(a, R.id.gridview_3d_shi_ball, 2, 3);
		pick(a, R.id.gridview_3d_ge_ball, 4);
		// 直选 multiplies the position counts: 1·2·1 = 2 bets, 4 yuan.
		assertEquals("2注 共4元", text(a, R.id.toolbar_hiti));
		tap(a, R.id.include_title_context);
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AdapterView<?> plays = pw.getContentView().findViewById(R.id.gridview);
		// Position 2 in the play popup is the 组六 play.
		plays.performItemClick(plays.getAdapter().getView(2, null, plays), 2, 2);
		assertEquals("福彩3D-组六", text(a, R.id.include_title_context));
		assertEquals(View.VISIBLE, v(a, R.id.layout_zuliu).getVisibility());
		pick(a, R.id.gridview_3d_zuxuanliu, 0, 1);
		tap(a, R.id.toolbar_confirm);
		assertEquals(a.getString(R.string.xh_ge_txt_hiti_3), toast());
		// Two numbers were below the three needed; with four, C(4,3) = 4 bets, 8 yuan.
		pick(a, R.id.gridview_3d_zuxuanliu, 2, 3);
		assertEquals("4注 共8元", text(a, R.id.toolbar_hiti));
		Intent i = confirm(a);
		assertEquals("3d", i.getType());
		// The type extra for 组六 is 6.
		assertEquals(6, i.getIntExtra("type", -1));
	}

	@Test
	public void plsGroupThreeCountsPairs() {
		// Opened with type 3 so the picker starts on the group-three play.
		LotteryPLSActivity a = open(LotteryPLSActivity.class, new Intent().putExtra("type", 3));
		pick(a, R.id.gridview_pls_zuxuansan, 0, 1, 2);
		// With 3 numbers there are 3 choices for the doubled digit times 2 for the single digit,
		// so 6 bets, 12 yuan.
		assertEquals("6注 共12元", text(a, R.id.toolbar_hiti));
		Intent i = confirm(a);
		assertEquals("pls", i.getType());
		assertEquals(3, i.getIntExtra("type", -1));
	}
}
