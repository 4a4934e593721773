/*
 * Checks the record tab of LotteryMainActivity from start to end. The test logs in a buyer with
 * 100, places one ssq bet through the base helpers, then opens the main screen and switches to the
 * record page with its radio button. It waits for the balance and order list to load in the
 * background. Then it taps the top-up, withdraw and settings entries and checks which screen each
 * one starts.
 */
package com.calrito.a8.hemai;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.calrito.a8.R;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshListView;
import com.calrito.a8.ui.LotteryMainActivity;
import com.calrito.a8.ui.YBankCardActivity;
import com.calrito.a8.ui.YLotterySetUp;
import com.calrito.a8.ui.YTopUpOptionActivity;

import org.junit.Test;

/** The older "my lottery" page (LotteryRecordFragment in LotteryMainActivity, which opens from its manifest entry). */
public class MyLotteryHeaderTest extends HmBase {
	@Test
	public void showsBalanceOrdersAndItsButtons() throws Exception {
		login("buyer", "100");
		buy("ssq", "01,02,03,04,05,06|07:1:1", 2, 1);
		LotteryMainActivity m = open(LotteryMainActivity.class, null);
		((RadioButton) m.findViewById(R.id.table_option_record)).setChecked(true);
		// The null check comes first because the record page's views exist only after the tab
		// switch inflates them. 100 minus the 2 passed to buy gives 98.
		until(() -> m.findViewById(R.id.tLotteryBalance) != null && "98元".equals(text(m, R.id.tLotteryBalance)));
		assertEquals("buyer", text(m, R.id.tUserName));
		View pager = m.findViewById(R.id.mViewPager);
		// The list is looked up inside the view pager, and exactly one row is expected for the one
		// bet placed above.
		until(() -> count(((PullToRefreshListView) pager.findViewById(R.id.listview)).getRefreshableView()) == 1);
		tap(m, R.id.tUserInputMoney);
		next(m, YTopUpOptionActivity.class);
		tap(m, R.id.tUserOutputMoney); // no bank card bound yet
		assertEquals("您还未绑定银行卡", toast());
		// With no card bound, the withdraw tap shows the warning and still moves on to the
		// bank-card screen.
		next(m, YBankCardActivity.class);
		tap(m, R.id.iSetUp);
		next(m, YLotterySetUp.class);
	}
}
