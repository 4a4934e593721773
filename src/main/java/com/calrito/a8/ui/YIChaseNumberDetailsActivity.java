/*
 * Shows the details of one chase-number plan and lets the user cancel the periods it has not yet
 * played. initView reads the plan number from the launching intent and sends message 1 to handler.
 * Message 1 shows a progress dialog and runs runnable on a new thread. The worker fetches a
 * UserTraceDetail through service and posts it back as message 3, so setViews fills the views on
 * the handler's thread. Cancelling joins the ids of uzhRecords into sBuffer and setHttp posts
 * them; a success reply arrives as message 15 and triggers a fresh load.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.calrito.a8.R;
import com.calrito.a8.adapter.HeMaiDetailsAdapter;
import com.calrito.a8.adapter.HeMaiDetailsAdapterPLS;
import com.calrito.a8.adapter.HeMaiDetailsAdapterPLW;
import com.calrito.a8.adapter.HeMaiDetailsAdapterQLC;
import com.calrito.a8.adapter.HeMaiDetailsAdapterSD115;
import com.calrito.a8.adapter.MyZhuiHaoDetailsAdapter;
import com.calrito.a8.adapter.MyZhuiHaoUDetailsAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteDialog;
import com.calrito.a8.dialog.PublicDialog;
import com.calrito.a8.entity.MyLottery;
import com.calrito.a8.entity.PhonePublic;
import com.calrito.a8.entity.UserTraceDetail;
import com.calrito.a8.entity.ZhRecords;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.Utils;
import com.calrito.a8.volley.DataReQuest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已追期数详情页面
 */
@SuppressLint({ "HandlerLeak"})
public class YIChaseNumberDetailsActivity extends BaseActivity implements View.OnClickListener{
	
	// Plan number taken from the "bundle" extra. It is sent as planNo, and its first two
	// characters are sent as type when cancelling. It stays null if the intent carries no such
	// extra.
	private String hemaino=null;
	private ImageView iKaiJinginfoTubiao;
	private TextView tQiu,tTerm;
	private LinearLayout bTouZhuYiZhuiQiShu,lTou,layoutZhuiList;
	private TextView tDingDanJinDu,tTingZhui,tZhuangTai,tMyMoney,tWinMoney,tvComplete,tvFanganNum;
	private ListView listview,YiZhuiListView,WeiZhuiListView;
	private ImageView img_return,imgToggleDetails;
	private TextView tTitle,tTime,tvTouZhuCheXiao;
	private ScrollView sMyDetailScroll;
	
	private IPublicService service = new PublicService();
	
	private CustomProgressLoad load;
	// One MyLottery per ";"-separated bet code, cleared and rebuilt on each setViews.
	private List<MyLottery> list=new ArrayList<MyLottery>();
	private MyZhuiHaoDetailsAdapter zadapter;
	private MyZhuiHaoUDetailsAdapter uadapter;
	private HeMaiDetailsAdapter adapter;
	private HeMaiDetailsAdapterSD115 adapterSD115;//十一运夺金、11选五
	private HeMaiDetailsAdapterQLC adapterQLC;//七乐彩
	private HeMaiDetailsAdapterPLS adapterPLS;//排列三、福彩3D
	private HeMaiDetailsAdapterPLW adapterPLW;//排列五、七星彩
	
	// Chased records followed by unchased ones, the single list behind YiZhuiListView; it is
	// cleared and refilled on every load.
	private List<ZhRecords> myRecords = new ArrayList<ZhRecords>();
	private List<ZhRecords> zhRecords = new ArrayList<ZhRecords>();
	// Unchased periods whose detail ids showCancelDialog collects; setViews never leaves it null.
	private List<ZhRecords> uzhRecords = new ArrayList<ZhRecords>();
	private PublicDialog dialog;
	private String sType; 
	// True while the chase list is hidden; toggleDetails flips it together with the arrow image.
	private boolean isYClick = true;
	// Comma-joined detail ids built by showCancelDialog and read by setHttp as the zid parameter.
	private StringBuffer sBuffer = new StringBuffer();
	// successNum and cancelNum keep their previous values when a later parse fails.
	private int successNum = 0;//完成期数
	private int cancelNum = 0;//取消期数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_zhuihao_details);
		findViewById();
	}
	
	//开始加载数据  
	private void startProgressDialog() {
		// Reuses a dialog that is still showing, so the reload after a successful cancel does not
		// stack a second one.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
			load.setCancelable(true);
			load.setCanceledOnTouchOutside(true);
			load.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if(handler!=null){
						handler.removeCallbacks(runnable);
					}
				}
			});
		}
		load.show();
	}
	
	//停止加载数据
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			// Nulling it makes the next start build a fresh dialog.
			load = null;
		}
	}

	@Override
	protected void findViewById() {
		imgToggleDetails = (ImageView) findViewById(R.id.iv_details_toggle_img);
		tvTouZhuCheXiao = (TextView) findViewById(R.id.layout_touzhu_chexiao);//全部撤销追号
		layoutZhuiList = (LinearLayout) findViewById(R.id.layout_listview_zhui);//追号列表layout
		bTouZhuYiZhuiQiShu = (LinearLayout) findViewById(R.id.button_yizhuiqishu);
		tDingDanJinDu =(TextView) findViewById(R.id.text_dingdanjindu);
		tTingZhui = (TextView) findViewById(R.id.text_tingzhui);
		tZhuangTai = (TextView) findViewById(R.id.txt_status);
		tMyMoney = (TextView) findViewById(R.id.txt_total);
		tWinMoney = (TextView) findViewById(R.id.txt_bonus);
		tvComplete = (TextView) findViewById(R.id.txt_complete);
		tvFanganNum = (TextView) findViewById(R.id.text_touzhu_num);//追号编号
		lTou = (LinearLayout) findViewById(R.id.layout_tou);//投注信息布局
		sMyDetailScroll = (ScrollView) findViewById(R.id.scroll_my_hemai_detail_scroll);
		tTime = (TextView) findViewById(R.id.txt_time);
		listview=(ListView) findViewById(R.id.listview);//投注内容
		YiZhuiListView = (ListView) findViewById(R.id.listview_yizhui);//已追列表
		WeiZhuiListView = (ListView) findViewById(R.id.listview_weizhui);//未追列表
		tQiu =(TextView) findViewById(R.id.txt_qiu);
		tTerm =(TextView) findViewById(R.id.txt_term);
		iKaiJinginfoTubiao =(ImageView) findViewById(R.id.img_kaijinginfo_tubiao);
		tTitle = (TextView) findViewById(R.id.tv_title);
		img_return = (ImageView) findViewById(R.id.btn_back);
		tTitle.setText("追号记录");
		// Runs only after every view above is bound, because initView registers listeners on them.
		initView();
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void initView() {
		img_return.setOnClickListener(this);
		bTouZhuYiZhuiQiShu.setOnClickListener(this);
		tvTouZhuCheXiao.setOnClickListener(this);
		imgToggleDetails.setOnClickListener(this);
		if(getIntent()!=null && getIntent().getBundleExtra("bundle")!=null){
			hemaino = getIntent().getBundleExtra("bundle").getString("hemaino");
			tvFanganNum.setText(hemaino);
			tvFanganNum.setTextIsSelectable(true);
		}
		// The first load goes through the handler like every reload, so case 1 stays the single
		// entry point.
		handler.sendEmptyMessage(1);//获取数据
		
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.iv_details_toggle_img:
			toggleDetails();
			break;
		// The arrow and the whole chased-periods row toggle the same list.
		case R.id.button_yizhuiqishu:
			toggleDetails();
			break;
		case R.id.layout_touzhu_chexiao:
            showCancelDialog();
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			// The fetch runs on a separate thread so the network call stays off the thread that
			// owns the views.
			case 1:
				 startProgressDialog();//自定义加载动画
				 Thread t = new Thread(runnable);
				 t.start();
				break;
			case 3:
				stopProgressDialog();
				//获取追号数据
				UserTraceDetail obj = (UserTraceDetail) msg.obj;
				// A detail without a lottery type leaves the views untouched, but progress is
				// still stopped.
				if(obj.getLottype()!=null){
					setViews(obj);
				}
				break;
			case 6:
				stopProgressDialog();
				Toast.makeText(ctxt,
						ctxt.getResources().getString(R.string.net_work_no_cool),Toast.LENGTH_SHORT).show();
				break;
			case 15:
				PhonePublic pPublic = (PhonePublic) msg.obj;
				// "_0000" counts as success: the server message is shown and message 1 reloads the
				// detail while the progress dialog stays up. Any other status stops progress and
				// only shows the message.
				if("_0000".equals(pPublic.getStatus())){
					Toast.makeText(ctxt,
							pPublic.getMessage(),Toast.LENGTH_SHORT).show();
					handler.sendEmptyMessage(1);
				}else{
					stopProgressDialog();
					Toast.makeText(ctxt,
							pPublic.getMessage(),Toast.LENGTH_SHORT).show();
				}
				break;
			case 21:
				stopProgressDialog();
				Toast.makeText(ctxt,
						ctxt.getResources().getString(R.string.net_work_no_intents),Toast.LENGTH_SHORT).show();
				break;
		     default:break;
			}
		}
	};
	
	//获取追号数据
	private Runnable runnable=new Runnable() {
		@Override
		public void run() {
			try {
				// No connection yields message 21; any exception thrown by the fetch yields
				// message 6.
				if(!Utils.netWork(ctxt)){              //判断网络连接状态
					handler.sendEmptyMessage(21);
				}else{
					UserTraceDetail obj = service.userTraceDetail(u.getUsername(), u.getUserpassword(),
							22, hemaino);
				    Message msg = handler.obtainMessage();
					msg.obj = obj;
					msg.what = 3;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(6);
				Log.trace(e);
			} 
		}
	};
	
	protected void setViews(UserTraceDetail obj) {
		Utils.initImgType(iKaiJinginfoTubiao, obj.getLottype());///初始化彩种图片
		tTime.setText(obj.getTime());
		sType = obj.getLottype();
		tQiu.setText(obj.getLottype());
		tTerm.setText("始追"+obj.getStart()+"期");
		tMyMoney.setText(Utils.getScientificNotation(obj.getTotalmoney())+"元");
		tZhuangTai.setText(obj.getState());
		try {
			// Parsed only to test whether the value is numeric. For example, "12.5" is shown
			// formatted in red, while non-numeric text is shown as is.
			Double.parseDouble(obj.getGetmoney());
			tWinMoney.setText(Html.fromHtml("<font color='#E13E3F'>"+Utils.getScientificNotation(obj.getGetmoney())
					+"元</font>"));
		} catch (NumberFormatException e) {
			tWinMoney.setText(obj.getGetmoney());
		}

		if(list!=null && list.size()>0){
			list.clear();
		}
		// For example, the code "01 02;03 04" becomes two rows; a code without ";" becomes one
		// row.
		if(obj.getCode().contains(";")){
			String[] codes=obj.getCode().split("\\;");
			for(int i=0;i<codes.length;i++){
				MyLottery lottery=new MyLottery();
				lottery.setContent(codes[i]);
				list.add(lottery);
			}
		}else{
			MyLottery lottery=new MyLottery();
			lottery.setContent(obj.getCode());
			list.add(lottery);
		}
		
		if(list!=null&&list.size()>0){//设置号码内容列表
			setLotteryContentList(list);
		}
		
		// An autocancel value matching none of the three constants leaves tTingZhui's text
		// unchanged.
		if(UserTraceDetail.AUTOCANCEL_NO.equals(obj.getAutocancel())){
			tTingZhui.setText("中奖后不停止");
		}else if(UserTraceDetail.AUTOCANCEL_WIN.equals(obj.getAutocancel())){
			tTingZhui.setText("中奖后停止");
		}else if(UserTraceDetail.AUTOCANCEL_GAINS.equals(obj.getAutocancel())){
			tTingZhui.setText("盈利后停止");
		}

		if (myRecords != null && myRecords.size() > 0) {//将记录添加进同一组后进入适配器
			myRecords.clear();
		}
		// zhRecords may be null here; the check below skips it.
		zhRecords = obj.getZhRecords();
		if (zhRecords != null && zhRecords.size() > 0) {
			myRecords.addAll(zhRecords);
		}
		// A null list is replaced by an empty one so showCancelDialog can iterate it safely.
		uzhRecords = obj.getUzhRecords() != null ? obj.getUzhRecords() : new ArrayList<ZhRecords>();
		if (uzhRecords != null && uzhRecords.size() > 0) {
			myRecords.addAll(uzhRecords);
		}
		// With both lists empty, YiZhuiListView keeps whatever adapter and visibility it had
		// before.
		if (myRecords != null && myRecords.size() > 0) {//将记录添加进同一组后进入适配器
			zadapter = new MyZhuiHaoDetailsAdapter(ctxt, myRecords);
			YiZhuiListView.setAdapter(zadapter);
			YiZhuiListView.setVisibility(View.VISIBLE);
		}
		
		//完成期数
		try {
			successNum = Integer.parseInt(obj.getSuccesscount());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		//取消期数
		try {
			// Cancelled periods are the finished ones minus the successful ones; for example,
			// finishcount 6 and successcount 4 give 2.
			cancelNum = Integer.parseInt(obj.getFinishcount()) - successNum;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		tvComplete.setText(successNum+"期");
		StringBuilder sbProgress = new StringBuilder();
		// For example, totalcount 10 with the numbers above gives "共10期 完成4期 取消2期". When cancelNum
		// is 0, the cancel part is left out.
		sbProgress.append("共").append(obj.getTotalcount()).append("期 ").append("完成").append(successNum);
		if(cancelNum!=0){
			sbProgress.append("期 ").append("取消").append(cancelNum);
		}
		sbProgress.append("期");
		tDingDanJinDu.setText(sbProgress.toString());
		
		try {
			int total = Integer.parseInt(obj.getTotalcount());//总期数
			int finish = Integer.parseInt(obj.getFinishcount());//完成期数
			// The cancel-all button is shown only while periods remain. If either count is not an
			// integer, a string comparison decides instead.
			if(total>finish){
				tvTouZhuCheXiao.setVisibility(View.VISIBLE);
			}else{
				tvTouZhuCheXiao.setVisibility(View.GONE);
			}
		} catch (NumberFormatException e) {
			if(!obj.getFinishcount().equals(obj.getTotalcount())){
				tvTouZhuCheXiao.setVisibility(View.VISIBLE);
			}else{
				tvTouZhuCheXiao.setVisibility(View.GONE);
			}
		}
		
		lTou.setVisibility(View.VISIBLE);
		sMyDetailScroll.setVisibility(View.VISIBLE);
	}

	private void setLotteryContentList(List<MyLottery> list) {
		// Picks the row adapter by lottery type name, using sType set earlier in setViews. Any
		// unmatched type falls back to HeMaiDetailsAdapter.
		if ("11运夺金".equals(sType) || "11选5(GD)".equals(sType)
				|| "广东11选5".equals(sType) || "11选5".equals(sType)) {
			adapterSD115 = new HeMaiDetailsAdapterSD115(ctxt, list);
			listview.setAdapter(adapterSD115);
		} else if ("排列五".equals(sType) || "七星彩".equals(sType)) {
			adapterPLW = new HeMaiDetailsAdapterPLW(ctxt, list);//进入排列五彩种判断
			listview.setAdapter(adapterPLW);
		} else if ("排列三".equals(sType) || "福彩3D".equals(sType)) {
			adapterPLS = new HeMaiDetailsAdapterPLS(ctxt, list);
			listview.setAdapter(adapterPLS);
		}else if ("七乐彩".equals(sType)) {
			adapterQLC = new HeMaiDetailsAdapterQLC(ctxt, list);
			listview.setAdapter(adapterQLC);
		} else{
			adapter = new HeMaiDetailsAdapter(ctxt, list);
			listview.setAdapter(adapter);
		}
	}
	
	//隐藏或者显示追号详情
	private void toggleDetails() {
		// The first tap shows the list and swaps to the up arrow; the next tap hides it again.
		if (isYClick) {
			isYClick = false;
			layoutZhuiList.setVisibility(View.VISIBLE);
			imgToggleDetails.setImageResource(R.drawable.lottery_sports_arrow_up);
		} else {
			isYClick = true;
			layoutZhuiList.setVisibility(View.GONE);
			imgToggleDetails.setImageResource(R.drawable.lottery_sports_arrow_down);
		}
	}
	
	//显示全部撤销提示对话框
    private void showCancelDialog() {
		
		// Ids 11 and 12 become "11,12": each id is followed by a comma and the last comma is
		// removed. An empty uzhRecords gives an empty string.
		sBuffer.setLength(0);
		for (int i = 0; i < uzhRecords.size(); i++) {
			sBuffer.append(uzhRecords.get(i).getIdetailid()+",")	;
		}
		if (sBuffer.length() > 0) {
			sBuffer.deleteCharAt(sBuffer.length() - 1);
		}
    	
		 dialog = PublicDialog.createDialog(this, new DeleteDialog.DeleteDialogListener() {
			@Override
			public void onClick(View view) {
				switch(view.getId()){
				case R.id.public_dialog_confirm:
					// setHttp sends the sBuffer built above.
					setHttp();
					dialog.cancel();
					break;
				case R.id.public_dialog_cancel:
					dialog.cancel();
					break;
				}
			}
		});
		 	// The dialog can close only through its confirm or cancel button.
		 	dialog.setCancelable(false);
	        dialog.setCanceledOnTouchOutside(false);
	        dialog.setMessage("您确定要撤销所有未追期数吗？");
	        dialog.show();
	}
    
    private void setHttp() {
		startProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("user", u.getUsername());// 用户名
		map.put("password", u.getUserpassword());// 密码
		map.put("version", "22");
		map.put("planNo", hemaino);
		// The lottery category is the first two characters of the plan number.
		map.put("type", hemaino.substring(0, 2)); // 彩种类别
		map.put("zid",sBuffer.toString()); // 追号详情ID	
		//建立请求队列
		RequestQueue queue = Volley.newRequestQueue(ctxt);
		//建立一个请求实体类
		DataReQuest dataReQuest = new DataReQuest(Method.POST, "https://mapi.lottery.example/zhCancel.php", 
		new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				PhonePublic obj = JSON.parseObject(response, PhonePublic.class);
				Message msg = handler.obtainMessage();
				// A reply with a status goes to case 15. A reply without one is shown as the
				// generic network-failure toast of case 6.
				if (obj.getStatus() != null) {
					msg.what = 15;
				} else {
					msg.what = 6;
				}
				msg.obj = obj;
				handler.sendMessage(msg);

			}
		}, 
	    new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				android.util.Log.e("info", String.valueOf(error.getMessage()));
				// Volley errors also map to message 6, which stops the progress dialog.
				handler.sendEmptyMessage(6);
			}
		}, map);
		dataReQuest.setRetryPolicy(dataReQuest.getRetryPolicy());
		queue.add(dataReQuest);
    
	}

}
