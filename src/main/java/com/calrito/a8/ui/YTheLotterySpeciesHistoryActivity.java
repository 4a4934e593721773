/*
 * Shows a paged list of past draw results for one lottery kind named in the launching intent, and
 * opens a detail screen for a tapped row. Pull-down and pull-up gestures both post message 1 to
 * the handler, which calls setHttp. setHttp picks the page from mIsStart and sends a POST. Its
 * listener posts message 3 for a reload, 7 for an appended page or 6 on a network error. The
 * handler then replaces or extends the shared list and ends the matching refresh animation.
 * initView reads the intent bundle and runs only when the network check at creation passes, so
 * with no network no request is made.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.calrito.a8.R;
import com.calrito.a8.adapter.KaiJiangInfoTypeLsAdapter;
import com.calrito.a8.entity.PhoneKjls;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshBase;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshBase.OnRefreshListener;
import com.calrito.a8.pulltorefreshlistview.PullToRefreshListView;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Utils;
import com.calrito.a8.volley.DataReQuest;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 彩票开奖信息中某种彩种的历史开奖信息
 */
public class YTheLotterySpeciesHistoryActivity extends BaseActivity implements
		OnClickListener {

	private ImageView img_return;
	private TextView txt_title;
	private PullToRefreshListView mPullListView;
	private View includeNoNetwork;

	private ListView mListView;
	private KaiJiangInfoTypeLsAdapter adapter;
/**
 * Chooses the detail screen on tap: 0, 1 or 2 each open a different activity, and any other value
 * opens nothing.
 */
private int lotteryType;
private String type,name;
	
	private IPublicService service = new PublicService();
	/**
	 * One-based number of the most recently requested page.
	 */
	private int mCurIndex = 1;
	
	private List<PhoneKjls> list=new LinkedList<PhoneKjls>();
	/**
	 * True for a pull-down reload, false for loading the next page. It is read twice: in setHttp
	 * to pick the page and in the response listener to pick message 3 or 7.
	 */
	private boolean mIsStart = true;
	/**
	 * Created on first use in setHttp and stopped in onDestroy.
	 */
	private RequestQueue queue;
	
	private final int INDEX_SHUZI_LOTTERY = 0;
	private final int INDEX_JINGJI_LOTTERY = 1;
	private final int INDEX_KUAIPIN_LOTTERY = 2;


	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Stays true except after an empty appended page, when setHasMoreData(false) ends
			// further next-page loading.
			boolean hasMoreData = true;
			
			// msg.obj is null for messages 1 and 6; ls is only read for 3 and 7.
			List<PhoneKjls>  ls=(List<PhoneKjls>) msg.obj;
			switch (msg.what) {
			case 1:
				setHttp();
				break;
			case 3:
			
				// A non-empty first page replaces the list and gets a fresh adapter. An empty one
				// keeps the old rows and shows a toast.
				if (ls.size()>0) {
					list=ls;
					adapter=new KaiJiangInfoTypeLsAdapter(ctxt, list, type);
					mListView.setAdapter(adapter);
				} else {
					Toast.makeText(ctxt,  ctxt.getResources().getString(R.string.app_no_data), Toast.LENGTH_SHORT).show();
				}
				mPullListView.onPullDownRefreshComplete();
				break;
			case 7:
				if (ls.size() < 1) {
					hasMoreData = false;
					Toast.makeText(ctxt,  ctxt.getResources().getString(R.string.app_no_data), Toast.LENGTH_SHORT).show();
				} else {
					
					// Appending builds the adapter here if no non-empty first page has built one.
					list.addAll(ls);
					if (adapter == null) {
						adapter = new KaiJiangInfoTypeLsAdapter(ctxt, list, type);
						mListView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
				mPullListView.onPullUpRefreshComplete();
				break;
			case 6:
				// Undoes the increment setHttp made for a failed next-page load. For example,
				// after page 2, a pull-up raises mCurIndex to 3; on failure it drops back to 2, so
				// the retry asks for page 3 again.
				if (!mIsStart) {
					mCurIndex--;
				}
				Toast.makeText(ctxt,  ctxt.getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT)
				.show();
				if (mPullListView != null) {
					mPullListView.onPullDownRefreshComplete();
				}
				break;
			}
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
		}

	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kaijianginfo_typels);
		findViewById();
	}

	@Override
	protected void onDestroy() {
		// Stops the queue and drops the reference, so a later setHttp would build a new one.
		if (queue != null) {
			queue.stop();
			queue = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void findViewById() {
		mPullListView = (PullToRefreshListView) findViewById(R.id.listview);
		img_return = (ImageView) findViewById(R.id.img_return);
		txt_title = (TextView) findViewById(R.id.txt_title);
		includeNoNetwork = findViewById(R.id.include_no_network);
		img_return.setOnClickListener(this);
		// Connectivity is checked only once here; without it the list stays hidden and initView
		// never runs.
		if (!Utils.netWork(ctxt)) {
			mPullListView.setVisibility(View.GONE);
			includeNoNetwork.setVisibility(View.VISIBLE);
		} else {
			mPullListView.setVisibility(View.VISIBLE);
			includeNoNetwork.setVisibility(View.GONE);
			initView();
		}
		
	}

	

	@Override
	protected void initView() {
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		 name = bundle.getString("name");
		 type = bundle.getString("type");
		 lotteryType = bundle.getInt("lotteryType");
		txt_title.setText(name + "历史开奖");
		// Next pages come from scroll loading rather than a pull-up gesture.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);

		mListView = mPullListView.getRefreshableView();
		
		mListView.setDivider(null);
		mListView.setSelector(R.drawable.list_item_selector);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				 
				// Row data comes from view tags set by the adapter: the number from txt_term's
				// tag, the term from txt_date's tag and the date from txt_title's tag.
				String qiu = view.findViewById(R.id.txt_term).getTag().toString();
				 
				String term = view.findViewById(R.id.txt_date).getTag().toString();
				String date = view.findViewById(R.id.txt_title).getTag().toString();

				Bundle bundle = new Bundle();
				bundle.putString("term", term);
				bundle.putString("type", type);
				bundle.putString("name", name);
				bundle.putString("qiu", qiu);
				bundle.putString("date", date);
				// Prize pool and sales are read from the shared list at the tapped position.
				bundle.putString("prizepool", list.get(position).getPrizepool());
				bundle.putString("sale", list.get(position).getSale());
			  

				if (lotteryType == 1) {
					openActivity(YDetailsSportsLotteryActivity.class, bundle);
				} else if (lotteryType == 0) {
					openActivity(YDetailsOnTheLotteryActivity.class, bundle);
				} else if (lotteryType == 2) {
					openActivity(YDetailsKuaiLotteryActivity.class, bundle);
				}
			}

		});

		mPullListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mIsStart = true;
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mIsStart = false;
						handler.sendEmptyMessage(1);

					}
				});

		setLastUpdateTime();
		// Starts the first load through a pull-down refresh, which requests page 1.
		mPullListView.doPullRefreshing(true, 500);

	}

	private void setHttp() {
		// Pull-down always resets to page 1; each pull-up after it asks for 2, 3 and so on.
		if (mIsStart) {
			mCurIndex = 1;
		} else {
			mCurIndex++;
		}

		// Form fields sent with the POST: lottery type, page number and a fixed version value.
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		map.put("page", mCurIndex + "");
		map.put("version", "22");

		if (queue == null) {
			queue = Volley.newRequestQueue(ctxt);
		}
		 
		 String url = "http://mapi.lottery.example/phoneKjls.php";
		 
		 DataReQuest dataReQuest = new DataReQuest(Request.Method.POST,url,new Listener<String>() {
				@Override
				public void onResponse(String response) {
					System.out.println(response);
					try {
						// fastjson maps the JSON array into PhoneKjls objects. If parsing throws,
						// no message is sent and only the pull-down animation is ended.
						List<PhoneKjls> obj = JSON.parseArray(response, PhoneKjls.class);
						Message msg = handler.obtainMessage();
						
						// The message code is taken from mIsStart when the response arrives, not
						// when the request was made.
						if (mIsStart) {
							msg.what = 3;
						} else {
							msg.what = 7;
						}
						
						msg.obj=obj;
						handler.sendMessage(msg);

					} catch (Exception e) {
						mPullListView.onPullDownRefreshComplete();
						e.printStackTrace();
					}
				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					
						handler.sendEmptyMessage(6);
					

				}
			}, map);
		 
		 // The request's own retry policy is set back unchanged, so its default stays in effect.
		 RetryPolicy retry2 = dataReQuest.getRetryPolicy();
			dataReQuest.setRetryPolicy(retry2);
			queue.add(dataReQuest);
			
	}

	/**
	 * Called after every handled message, so the label shows the time of the last handled message.
	 */
	private void setLastUpdateTime() {
		String text = Utils.formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_return:
			finish();
			break;

		default:
			break;
		}
	}
}
