/*
 * Exercises the co-buy hall on the home screen's chip tab. Plans are created under other accounts
 * through PublicService, Shell.home() opens the home screen, and hall() finds the visible tab's
 * inner ListView. Sort headers reorder the list, and the lottery popup filters it, and both are
 * checked through each row's PhoneHemai. HmBase resets Utils' sort statics before every test, so
 * the first tap on a header always starts from the same state.
 */
package com.calrito.a8.hemai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.calrito.a8.R;
import com.calrito.a8.entity.PhoneHemai;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshListView;
import com.calrito.a8.shell.Shell;
import com.calrito.a8.ui.HomePageActivity;
import com.calrito.a8.ui.YChippedDetailsActivity;
import com.calrito.a8.ui.YTheLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The Chip tab: the co-buy hall from the stand-in, filtered, searched, sorted, a row opening the plan. */
public class HallTest extends HmBase {
	static ListView hall(HomePageActivity home) {
		View v = tab(home);
		// Returns null until the visible tab is the hall, which is recognised by its jinduOrder
		// header; count() turns that null into -1, so until keeps waiting.
		return v == null || v.findViewById(R.id.jinduOrder) == null ? null : ((PullToRefreshListView) v.findViewById(R.id.listview)).getRefreshableView();
	}

	static String author(HomePageActivity home, int row) {
		// items() unwraps the footer adapter, so a row index is also the plan's index.
		return ((PhoneHemai) items(hall(home)).getItem(row)).getAuthor();
	}

	static HomePageActivity chipTab(int plans) {
		HomePageActivity home = Shell.home();
		tap(home, R.id.tab_chip);
		// The tab can be shown before its fetch returns, so the test waits for exactly the
		// expected number of rows.
		until(() -> count(hall(home)) == plans);
		return home;
	}

	/** Late answers of the home screen's requests land in this test, not the next. */
	@org.junit.After
	public void drainLateAnswers() {
		com.calrito.a8.shell.Shell.drain();
	}

	@Test
	public void hallListsFiltersSortsAndOpensAPlan() throws Exception {
		plan("zhangsan", "ssq", "01,02,03,04,05,06|07:1:1", 100, 10);
		plan("lisi", "dlt", "01,02,03,04,05|06,07:1:1", 50, 40);
		login("buyer", "50");
		HomePageActivity home = chipTab(2);
		// lisi's plan was made second, so it comes first.
		assertEquals("lisi", author(home, 0)); // newest first
		View t = tab(home);
		// zhangsan's total of 100 is larger than lisi's 50.
		tap(t.findViewById(R.id.jineOrder)); // amount, largest first
		assertEquals("zhangsan", author(home, 0));
		// lisi has 40/50 = 80%, against zhangsan's 10/100 = 10%.
		tap(t.findViewById(R.id.jinduOrder)); // progress, highest first
		assertEquals("lisi", author(home, 0));
		// A second tap on the same header reverses the direction.
		tap(t.findViewById(R.id.jinduOrder)); // again: lowest first
		assertEquals("zhangsan", author(home, 0));
		ListView l = hall(home);
		String no = ((PhoneHemai) items(l).getItem(0)).getHemaino();
		l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
		assertEquals(no, next(home, YChippedDetailsActivity.class).getBundleExtra("bundle").getString("hemaino"));

		tap(t.findViewById(R.id.txt_title)); // lottery filter: 大乐透
		GridView g = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridview);
		// Position 2 of the popup grid is the entry that the title check below expects to read
		// 大乐透.
		row(g, 2);
		until(() -> count(hall(home)) == 1);
		assertEquals("lisi", author(home, 0));
		assertEquals("大乐透", text(t, R.id.txt_title));
	}

	@Test
	public void searchesByStarter() throws Exception {
		plan("zhangsan", "ssq", "01,02,03,04,05,06|07:1:1", 100, 10);
		plan("lisi", "ssq", "01,02,03,04,05,06|08:1:1", 100, 10);
		login("buyer", "50");
		HomePageActivity home = chipTab(2);
		View t = tab(home);
		tap(t.findViewById(R.id.go_search));
		// With the box empty, the search only shows a toast and fetches nothing.
		tap(t.findViewById(R.id.go_search_btn)); // empty box
		assertEquals("请输入要搜索的发起人用户名", toast());
		((android.widget.EditText) t.findViewById(R.id.et_search)).setText("zhang");
		tap(t.findViewById(R.id.go_search_btn));
		// "zhang" matches zhangsan only, so one row is left.
		until(() -> count(hall(home)) == 1);
		assertEquals("zhangsan", author(home, 0));
	}

	@Test
	public void aGuestIsSentToLogIn() throws Exception {
		plan("zhangsan", "ssq", "01,02,03,04,05,06|07:1:1", 100, 10);
		logout();
		HomePageActivity home = chipTab(1);
		// Signed out, a row tap opens the login screen instead of the plan.
		row(hall(home), 0);
		next(home, YTheLoginActivity.class);
		assertEquals("登录后才能参与购买", toast());
	}
}
