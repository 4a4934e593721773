/*
 * Shows the debit-card quick-pay bank list and opens the payment screen for the bank the user
 * picks. onCreate binds the views and calls initView, which finds the list empty and posts message
 * 1 to the handler. The handler then shows the progress dialog and runs the runnable on a worker
 * thread. The worker queries the bank list and passes the results through TopupUtils.sortBank into
 * list, then posts message 3, and the handler shows at most ten banks. The more and furl buttons
 * swap the adapter between the full list and its first ten entries.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.BankListAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.BankList;
import com.calrito.a8.entity.BankListItem;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.TopupUtils;
import com.calrito.a8.util.Utils;
import com.calrito.a8.widgets.MListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 储蓄卡快捷支付银行列表页面
 */

public class YTopupShortcutDebitActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	/** "收起"按钮 */
	private ImageButton ibFurl;
	/** 顶部返回按钮 **/
	private ImageView iReturn;
	/** 查看更多按钮 */
	private RelativeLayout layoutMore;
	/** Dialog */
	private CustomProgressLoad load;
	/** 接口实例化 */
	private IPublicService service = new PublicService();
	/**
	 * 列表内容，放在listview中显示
	 */
	private List<BankListItem> list = new ArrayList<BankListItem>();
	/**
	 * 暂时保存list的内容，listView显示内容
	 */
	private List<BankListItem> listTemp;
	/**
	 * 列表的adapter类对象
	 */
	private BankListAdapter adapter;
	// 自定义Listview
	private MListview listView;
	// 顶部标题
	private TextView tTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chongzhi_shortcut_list);
		findViewById();
	}

	@Override
	protected void findViewById() {
		ibFurl = (ImageButton) findViewById(R.id.shortcut_bank_furl);
		listView = (MListview) findViewById(R.id.include_listview);
		tTitle = (TextView) findViewById(R.id.tv_title);
		iReturn = (ImageView) findViewById(R.id.btn_back);
		layoutMore = (RelativeLayout) findViewById(R.id.shortcut_bank_more);
		ibFurl.setOnClickListener(this);
		layoutMore.setOnClickListener(this);
		initView();
	}

	/**
	 * 开启Dialog
	 */
	private void startProgressDialog() {
		// Reuses an existing dialog; stopProgressDialog sets it to null, so the next call creates
		// a fresh one.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	/**
	 * 关闭Dialog
	 */
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	@Override
	protected void initView() {
		tTitle.setText("储蓄卡快捷支付");
		iReturn.setOnClickListener(this);
		// list starts empty when the activity is created, so the first pass takes the else branch
		// and loads from the network. With 15 banks the first ten show and the more row is
		// visible; with 9, all show and both toggles are hidden.
		if (!list.isEmpty()) {
			if (list.size() > 9) {
				layoutMore.setVisibility(View.VISIBLE);
				// subList returns a view backed by list, not a copy, so listTemp follows list.
				listTemp = list.subList(0, 10);
			} else {
				layoutMore.setVisibility(View.GONE);
				ibFurl.setVisibility(View.GONE);
				listTemp = list;
			}
			// 自定义适配器BankListAdapter与listTemp关联
			adapter = new BankListAdapter(this, listTemp);
			listView.setAdapter(adapter);
		} else {
			handler.sendEmptyMessage(1);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads from the current adapter, so the position maps into whichever slice is on
				// screen, ten banks or all of them.
				BankListItem info = (BankListItem) adapter.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putString("bankCode", info.getBankCode());
				bundle.putInt("count", 1);
				openActivity(YTopupShortcutDebitPayActivity.class, bundle);
			}
		});
	}

	private Runnable runnable = new Runnable() {
		public void run() {
			try {
				// Every outcome posts a message, because views may only be touched on the UI
				// thread, where the handler runs. Code 21 means no network, 3 carries the data and
				// 6 covers any exception thrown during the query or the mapping.
				if (!Utils.netWork(ctxt)) {
					handler.sendEmptyMessage(21);
				} else {
					// Keyed by bank code, so if a code repeats, only the last item for it is kept.
					Map<String, BankListItem> map = new HashMap<String, BankListItem>();
					Message msg = new Message();
					BankList info = service.queryBankList(u.getUsername(),
							u.getUserpassword(), "DR");
					BankListItem[] items = info.getBankList();
					for (int i = 0; i < items.length; i++) {
						map.put(items[i].getBankCode(), items[i]);
					}
					TopupUtils.sortBank(list, map,
							getResources().getStringArray(
									R.array.topup_bank_list_debitcard));
					msg.obj = list;
					msg.what = 3;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(6);
				e.printStackTrace();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				startProgressDialog();
				Thread t = new Thread(runnable);
				t.start();
				break;
			case 3:
				list = (List<BankListItem>) msg.obj;
				// When the result is null or empty, listTemp keeps its earlier value and the
				// adapter is rebuilt from it.
				if (list != null && list.size() > 0) {
					if (list.size() > 9) {
						listTemp = list.subList(0, 10);
					} else {
						listTemp = list;
					}
				}
				adapter = new BankListAdapter(ctxt, listTemp);
				listView.setAdapter(adapter);
				stopProgressDialog();
				break;
			case 6:
				stopProgressDialog();
				Toast.makeText(ctxt, "操作失败", Toast.LENGTH_SHORT).show();
				break;
			case 21:
				stopProgressDialog();
				Toast.makeText(ctxt,
						ctxt.getResources().getString(R.string.net_work_no_cool),
						Toast.LENGTH_SHORT).show();
				// With no network, the screen closes after the toast.
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shortcut_bank_furl:
			layoutMore.setVisibility(View.VISIBLE);
			ibFurl.setVisibility(View.GONE);
			// Math.min keeps subList in range when fewer than ten banks are loaded; for example, 7
			// banks gives subList(0, 7).
			listTemp = list.subList(0, Math.min(10, list.size()));
			adapter = new BankListAdapter(ctxt, listTemp);
			adapter.notifyDataSetChanged();
			listView.setAdapter(adapter);
			break;
		case R.id.shortcut_bank_more:
			layoutMore.setVisibility(View.GONE);
			ibFurl.setVisibility(View.VISIBLE);
			listTemp = list;
			adapter = new BankListAdapter(ctxt, listTemp);
			adapter.notifyDataSetChanged();
			listView.setAdapter(adapter);
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
}
