/*
 * Checks the Expert tab of the home screen and the screens each of its parts opens. expertTab taps
 * the tab and waits until the fragment view and all four lists (masters, guests, posts, weekly
 * hot) have rows; ExpertPayTest reuses it as well. The test then taps one item from each list and
 * each help-menu entry, reading the started intent with next.
 */
package com.calrito.a8.expert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.calrito.a8.R;
import com.calrito.a8.entity.ExpertRecommend;
import com.calrito.a8.hemai.HmBase;
import com.calrito.a8.shell.Shell;
import com.calrito.a8.ui.ExpertInfoActivity;
import com.calrito.a8.ui.ExpertSpecialActivity;
import com.calrito.a8.ui.Experts_recommend_Activity;
import com.calrito.a8.ui.HomePageActivity;
import com.calrito.a8.ui.LotteryGuiZe;
import com.calrito.a8.ui.YExpertBuyRecordsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The Expert tab (posts, masters, guests, weekly hot, "more", help menu). */
public class ExpertTabTest extends HmBase {
	public static View expertTab(HomePageActivity home) {
		tap(home, R.id.tab_expert);
		// A one-element array lets the lambda keep the view it found, since a lambda can only
		// capture effectively final locals.
		View[] t = new View[1];
		// All four lists must be non-empty before this returns, so callers never see a half-filled
		// tab.
		until(() -> (t[0] = tab(home)) != null && t[0].findViewById(R.id.master_gridview) != null
				&& count((AbsListView) t[0].findViewById(R.id.master_gridview)) > 0
				&& count((AbsListView) t[0].findViewById(R.id.special_gridview)) > 0
				&& count((AbsListView) t[0].findViewById(R.id.expert_list)) > 0
				&& count((AbsListView) t[0].findViewById(R.id.expert_hot)) > 0);
		return t[0];
	}

	@Test
	public void tabListsExpertsAndOpensTheirPages() throws Exception {
		login("reader", "50");
		HomePageActivity home = Shell.home();
		View t = expertTab(home);
		assertEquals(3, count((GridView) t.findViewById(R.id.master_gridview)));
		assertEquals(2, count((GridView) t.findViewById(R.id.special_gridview)));
		assertEquals(5, count((ListView) t.findViewById(R.id.expert_hot)));
		ListView posts = (ListView) t.findViewById(R.id.expert_list);
		// The first post carries an expert's nickname, and the first master item passes that same
		// nickname as uid.
		assertEquals("老张说球", ((ExpertRecommend.AnalysisBean) items(posts).getItem(0)).getNickid());

		GridView masters = (GridView) t.findViewById(R.id.master_gridview);
		tap(masters.getAdapter().getView(0, null, masters));
		assertEquals("老张说球", next(home, ExpertInfoActivity.class).getStringExtra("uid"));
		GridView guests = (GridView) t.findViewById(R.id.special_gridview);
		tap(guests.getAdapter().getView(0, null, guests));
		assertEquals("前国脚李", next(home, ExpertSpecialActivity.class).getStringExtra("uid"));
		ListView hot = (ListView) t.findViewById(R.id.expert_hot);
		assertEquals("140%", text(hot.getAdapter().getView(0, null, hot), R.id.listhot_score)); // 560 won on 400 staked
		tap(hot.getAdapter().getView(0, null, hot));
		next(home, ExpertInfoActivity.class);
		tap(t.findViewById(R.id.more_recommend));
		next(home, Experts_recommend_Activity.class);

		tap(t.findViewById(R.id.include_title_help).findViewById(R.id.popup_menu));
		// menu is read once and reused after the second tap, so the test expects that same content
		// view to return.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		tap(menu.findViewById(R.id.buy_records_id));
		next(home, YExpertBuyRecordsActivity.class);
		tap(t.findViewById(R.id.include_title_help).findViewById(R.id.popup_menu));
		tap(menu.findViewById(R.id.game_id));
		// The rules entry opens LotteryGuiZe with the recommendation-rules title.
		assertEquals("推荐规则", next(home, LotteryGuiZe.class).getStringExtra("title"));
	}
}
