package com.calrito.a8.hemai;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calrito.a8.R;
import com.calrito.a8.entity.LotteryAllOrderInfo;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshListView;
import com.calrito.a8.ui.LotteryRecordActivity;
import com.calrito.a8.ui.YIChippedDetailsActivity;
import com.calrito.a8.ui.YMyLotteryDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.time.Duration;

import a8server.Server;

/** The bet records pages (all, won, not won, direct purchases, co-buys), each row opening its detail. */
public class RecordsTest extends HmBase {
	static ListView page(LotteryRecordActivity a, int fragmentId) {
		View v = a.getSupportFragmentManager().findFragmentById(fragmentId).getView();
		return ((PullToRefreshListView) v.findViewById(R.id.listview)).getRefreshableView();
	}

	/** zhangsan's ssq co-buy, joined by buyer, and buyer's two direct ssq bets; the term is drawn with the first bet's numbers. */
	static void history() throws Exception {
		plan("zhangsan", "ssq", "01,02,03,04,05,06|07:1:1", 10, 5);
		login("buyer", "100");
		String no = new PublicService().phoneHemai(22, "all", 1, "").get(0).getHemaino();
		new PublicService().phoneHemaibuy("buyer", BaseApplication().getUserpassword(), no, "5");
		assertEquals("_0000", buy("ssq", "01,02,03,04,05,06|07:1:1", 2, 1));
		assertEquals("_0000", buy("ssq", "10,11,12,13,14,15|16:1:1", 2, 1));
	}

	static com.calrito.a8.BaseApplication BaseApplication() {
		return com.calrito.a8.BaseApplication.baseApplication;
	}

	@Test
	public void everyRecordPageListsItsOrders() throws Exception {
		history();
		Server.drawTerm("ssq", "01,02,03,04,05,06|07");
		LotteryRecordActivity a = open(LotteryRecordActivity.class, null);
		until(() -> count(page(a, R.id.fragment_all_order)) == 3 && count(page(a, R.id.fragment_win_order)) == 2
				&& count(page(a, R.id.fragment_wait_order)) == 1 && count(page(a, R.id.fragment_phone_record)) == 2
				&& count(page(a, R.id.fragment_my_hemai)) == 1);
		assertEquals("已中奖", ((LotteryAllOrderInfo) items(page(a, R.id.fragment_win_order)).getItem(0)).getResult());

		ListView all = page(a, R.id.fragment_all_order);
		row(all, 0); // the newest: a direct purchase
		Intent i = next(a, YMyLotteryDetailsActivity.class);
		assertEquals(((LotteryAllOrderInfo) items(all).getItem(0)).getProjid(), i.getBundleExtra("bundle").getString("hemaino"));
		row(all, 2); // the co-buy
		next(a, YIChippedDetailsActivity.class);
		row(page(a, R.id.fragment_phone_record), 1);
		next(a, YMyLotteryDetailsActivity.class);
		row(page(a, R.id.fragment_my_hemai), 0);
		next(a, YIChippedDetailsActivity.class);
	}

	/** Replies that reach the records screen after it is closed are dropped, not handled by its detached pages. */
	@Test
	public void repliesAfterLeavingAreDropped() throws Exception {
		login("buyer", null);
		post("setNewPassword.php", "user", "buyer", "pwd", "abc123", "newValue", "abc1234"); // on another device: every page's load is refused
		java.lang.reflect.Field lock = Server.class.getDeclaredField("LOCK");
		lock.setAccessible(true);
		ShadowPausedMessageQueue q = (ShadowPausedMessageQueue) shadowOf(getMainLooper().getQueue());
		ActivityController<LotteryRecordActivity> c;
		int queued;
		synchronized (lock.get(null)) { // the stand-in holds its answers while the looper runs
			c = Robolectric.buildActivity(LotteryRecordActivity.class).setup();
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // each of the five pages' pull-refresh sends its load
			queued = q.internalGetSize();
		}
		for (long end = System.currentTimeMillis() + 8000; q.internalGetSize() < queued + 5; Thread.sleep(10))
			assertTrue("replies not posted", System.currentTimeMillis() < end);
		c.pause().stop().destroy(); // on the paused looper these run in place, the replies left queued
		shadowOf(getMainLooper()).idle();
	}
}
