/*
 * Shows the banks available for credit-card shortcut payment. The banks are fetched on a worker
 * thread, ordered by TopupUtils.sortBank against a resource array, and first shown as at most ten
 * entries, with a control to expand to all of them. The full list is kept in list and the shown
 * slice in listTemp; the expand and collapse clicks swap which one backs a new adapter. Tapping a
 * bank opens YTopupShortcutCreditPayActivity with that bank's code and count 1.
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

public class YTopupShortcutCreditActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Full bank list: empty on creation, then replaced by the list object carried in message 3.
	 */
	private List<BankListItem> list = new ArrayList<BankListItem>();
	private MListview listView;
	private TextView tTitle;
	private ImageView iReturn;
	private BankListAdapter adapter;
	private CustomProgressLoad load;
	private RelativeLayout layoutMore;
	private ImageButton ibFurl;
	private IPublicService service = new PublicService();
	/**
	 * When built with subList, this slice is a view over list, not a copy.
	 */
	private List<BankListItem> listTemp;
	
	/**
	 * With no network it posts 21, which closes the screen. Otherwise it keys each returned item
	 * by bank code, so a duplicate code keeps the later item. It hands the field list, the map and
	 * the topup_bank_list_creditcard array to TopupUtils.sortBank, then posts that same list as
	 * message 3. Any exception posts 6.
	 */
	private Runnable runnable = new Runnable(){
		@Override
		public void run() {
			try{
				if(!Utils.netWork(ctxt)){
					handler.sendEmptyMessage(21);
				}else{
					//封装每个传递的银行信息
					Map<String, BankListItem> map = new HashMap<String, BankListItem>();
					Message msg = new Message();
					BankList info = service.queryBankList(u.getUsername(), u.getUserpassword(), "CR");
					BankListItem[] temp = info.getBankList();
					for(int i=0;i<temp.length;i++){
						map.put(temp[i].getBankCode(), temp[i]);
					}
					//排序
					TopupUtils.sortBank(list, map, getResources().getStringArray(R.array.topup_bank_list_creditcard));
					msg.obj = list;
					msg.what = 3;
					handler.sendMessage(msg);
				}
			}catch(Exception e){
				handler.sendEmptyMessage(6);
				e.printStackTrace();
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 1: 
				startProgressDialog();
				Thread t = new Thread(runnable);
				t.start();
				break;
			// More than nine banks shows only the first ten: 14 banks show 10, while 9 banks show
			// all 9. A null or empty result leaves listTemp as it was before the new adapter is
			// built.
			case 3: 
				list = (List<BankListItem>)msg.obj;
				if(list!=null&&list.size()>0){
					if(list.size()>9){
						listTemp=list.subList(0, 10);
					}else{
						listTemp=list;
					}
				}
				adapter = new BankListAdapter(ctxt, listTemp);
				listView.setAdapter(adapter);
				stopProgressDialog();
				break;
			case 6:
				stopProgressDialog();
				Toast.makeText(ctxt,"操作失败",Toast.LENGTH_SHORT).show();
				break;
			// Message 6 keeps the screen open after a failed request, but a missing network also
			// finishes the activity.
			case 21:
				stopProgressDialog();
				Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_cool),Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chongzhi_shortcut_list);
		findViewById();
	}

	@Override
	protected void findViewById() {
		ibFurl = (ImageButton)findViewById(R.id.shortcut_bank_furl);
		listView = (MListview)findViewById(R.id.include_listview);
		tTitle = (TextView)findViewById(R.id.tv_title);
		iReturn = (ImageView) findViewById(R.id.btn_back);
		layoutMore = (RelativeLayout) findViewById(R.id.shortcut_bank_more);
		ibFurl.setOnClickListener(this);
		layoutMore.setOnClickListener(this);
		initView();
	}
	
	/**
	 * This dialog has no dismiss listener, so closing it does not stop the worker thread.
	 */
	private void startProgressDialog() {
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}
	
	@Override
	protected void initView() {
		tTitle.setText("信用卡快捷支付");
		iReturn.setOnClickListener(this);
		
		// On a fresh instance list is still empty here, so this posts message 1 to fetch. The
		// other branch sets up the more and collapse controls for a list that is already loaded.
		if(!list.isEmpty()){
			if(list.size()>9){
				layoutMore.setVisibility(View.VISIBLE);
		   		listTemp=list.subList(0, 10);
			}else{
				layoutMore.setVisibility(View.GONE);
				ibFurl.setVisibility(View.GONE);
		   		listTemp=list;
			}
			adapter = new BankListAdapter(this, listTemp);
			listView.setAdapter(adapter);
		}else{
			handler.sendEmptyMessage(1);
		}
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is read from the current adapter, so the position maps into whichever
				// slice is on screen.
				BankListItem info = (BankListItem)adapter.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putString("bankCode", info.getBankCode());
				bundle.putInt("count", 1);
				openActivity(YTopupShortcutCreditPayActivity.class,bundle);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.shortcut_bank_furl:
			layoutMore.setVisibility(View.VISIBLE);
			ibFurl.setVisibility(View.GONE);
			// Collapses to the first ten. Math.min keeps subList in range when there are fewer
			// banks; for example, 6 banks give subList(0, 6).
			listTemp = list.subList(0, Math.min(10, list.size()));
			adapter = new BankListAdapter(ctxt,listTemp);
			adapter.notifyDataSetChanged();
			listView.setAdapter(adapter);
			break;
		case R.id.shortcut_bank_more:
			// Shows every bank and swaps which control is visible, the reverse of the collapse
			// case.
			layoutMore.setVisibility(View.GONE);
			ibFurl.setVisibility(View.VISIBLE);
			listTemp=list;
			adapter = new BankListAdapter(ctxt,listTemp);
			adapter.notifyDataSetChanged();
			listView.setAdapter(adapter);
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}
}
