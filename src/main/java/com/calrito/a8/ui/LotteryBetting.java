/*
 * Shows a list of lottery bet lines passed in through the launching intent, lets the user add
 * random lines, remove lines and submit them all as one purchase. On confirm, the click handler
 * turns every adapter item into one code string, adds up the bet counts, and posts message 1 to
 * the handler. The handler starts a worker thread for the purchase call, and the worker posts
 * message 2 with the result. Message 2 starts a second call that also carries the returned status,
 * then either opens the results screen or shows the message and re-enables confirm. The lottery
 * type comes from the intent's MIME type and picks the branch in every method.
 */
package com.calrito.a8.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.BaseApplication;
import com.calrito.a8.R;
import com.calrito.a8.adapter.BetsAdapter;
import com.calrito.a8.entity.LotteryBettingItem;
import com.calrito.a8.entity.TouZhuJieGuo;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.MakeRandomUtil;
import com.calrito.a8.util.Utils;

import java.util.LinkedList;

/**
 * @Title: LotteryBetting.java
 * @Package com.calrito.a8.ui
 * @Description:投注界面
 */
public class LotteryBetting extends BaseActivity implements IAdapterChange,View.OnClickListener{

	private ListView betListView;
	private TextView txtAddMan, txtAddAut, txtTitle, btnDelete, btnConfirm,
			txtHiti;
	private EditText qiEdt, beiEdt;
	private ImageButton imgUphome;
	private BetsAdapter betsAdapter;
	/**
	 * A single service instance shared by both background purchase calls.
	 */
	private IPublicService service = new PublicService();
	/**
	 * Rebuilt from scratch on each confirm click. The worker thread reads it later, after the
	 * handler hop.
	 */
	private StringBuffer codes;
	/**
	 * Taken once from the "term" extra and passed unchanged into every purchase call.
	 */
	private String term;
	/**
	 * Raw text of the two edit fields, captured at confirm time. No number parsing is done, so the
	 * text goes into the code string as typed.
	 */
	private String qiShu,beiShu;
	private Intent intent;
	/**
	 * Sum of the selected lines' bet counts, not an amount. Each call sends money*2, so 5 bets are
	 * sent as "10".
	 */
	private int money = 0;
	
	private Runnable runnable = new Runnable() {	
		
		@Override
		public void run() {
			// The message is obtained before the call, so a thrown exception still leaves a
			// message to send with a null obj.
			Message msg = handler.obtainMessage();
			TouZhuJieGuo obj = null;
			try {
				obj = service.phoneBuy(u.getUsername(),u.getUserpassword(), 22, intent.getType(),
						term, codes.toString(), money*2+"", beiShu, "2", "159", "", "", "", "", "", "", "", "", "", "", 
						"", "", "", "", "0", (money*2)+"", (money*2)+"", "android");				
				msg.obj = obj;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Setting what and sending outside the try means the handler always hears back, even
			// on failure. That is how a null result re-enables the confirm button.
			msg.what=2;
			handler.sendMessage(msg);
		}
	};
	
	/**
	 * Created with the no-argument Handler constructor on the main thread, so handleMessage runs
	 * there and may touch views. Network work is moved off it through new threads.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1:
				// Message 1 comes from the confirm click. The purchase itself runs on a fresh
				// thread so the UI thread does not block.
				Thread thread = new Thread(runnable);
				thread.start();
				break;
				
			case 2:
				// Message 2 carries the purchase result. A null result means the call threw, so
				// the only step is to let the user press confirm again.
				final TouZhuJieGuo obj = (TouZhuJieGuo)msg.obj;
				if(obj == null){
					btnConfirm.setEnabled(true);
					break;
				}
				// The current field values are copied into finals before the second thread starts.
				// That thread sends these values even if a later confirm reassigns codes, beiShu
				// or money.
				final String sentCodes = codes.toString();
				final String sentBei = beiShu;
				final int sentMoney = money;
				Thread te = new Thread(new Runnable() {
					
					@Override
					public void run() {
						// Same arguments as the first call plus the returned status as the extra
						// last argument. It is fire-and-forget, and its outcome is not checked.
						service.phoneBuy(u.getUsername(),u.getUserpassword(), 22, intent.getType(),
								term, sentCodes, sentMoney*2+"", sentBei, "2", "159", "", "", "", "", "", "", "", "", "", "", 
								"", "", "", "", "0", (sentMoney*2)+"", (sentMoney*2)+"", "android", obj.getStatus());
					}
				});
				te.start();
				// Only the status "_0000" counts as success. It leads to the results screen and
				// closes this one; any other status shows the server message.
				if(obj.getStatus().equals("_0000")){
					Toast.makeText(ctxt, "投注成功", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(ctxt,YDevoteTheResultsActivity.class));
					finish();
				}else{
					Toast.makeText(ctxt, obj.getMessage(),Toast.LENGTH_SHORT).show();
					btnConfirm.setEnabled(true);
				}
			}
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViewById must run before initView, because initView writes to txtTitle and
		// betsAdapter, which the first call creates.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_betting);
		findViewById();
		initView();
	}

	/** 
	*@Description :获得对象
	 */
	@Override
	protected void findViewById() {
		// The adapter gets this activity as its IAdapterChange, so row views for the list are
		// built by onItemChanged below.
		betListView = (ListView) findViewById(R.id.listview_lottery_bettings);
		txtTitle = (TextView) findViewById(R.id.actionbar_title);
		betsAdapter = new BetsAdapter(this);
		betListView.setAdapter(betsAdapter);
		
		txtAddMan = (TextView) findViewById(R.id.add_man_lottery_bet);
		txtAddAut = (TextView) findViewById(R.id.add_aut_lottery_bet);
		btnDelete = (TextView) findViewById(R.id.toolbar_delete);
		btnConfirm = (TextView) findViewById(R.id.toolbar_confirm);
		txtHiti = (TextView) findViewById(R.id.toolbar_hiti);
		imgUphome = (ImageButton) findViewById(R.id.actionbar_uphome);
		qiEdt = (EditText)findViewById(R.id.edt_qi);
		beiEdt = (EditText)findViewById(R.id.edt_bei);
		
		// One listener, this activity, handles every button, and onClick dispatches on view id.
		imgUphome.setOnClickListener(this);
		txtAddMan.setOnClickListener(this);
		txtAddAut.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
	}

	/** 
	*@Description :数据处理
	 */
	@Override
	protected void initView() {
		// The intent must carry a MIME type. Each branch reads the parcelable extra keyed by that
		// type, except "3d", which uses the key "obj", and puts that single item into the list.
		intent = getIntent();
		term = intent.getStringExtra("term");
		if (intent.getType().equals("ssq")) {	
			LotteryBettingItem item = (LotteryBettingItem)intent.getParcelableExtra("ssq");
			txtTitle.setText(item.getTypeName());
			if(item!=null){
				betsAdapter.addItem(item);
				betsAdapter.notifyDataSetChanged();
			}
		} else if (intent.getType().equals("3d")) {
			//直选
			LotteryBettingItem item = (LotteryBettingItem)intent.getParcelableExtra("obj");
			txtTitle.setText(item.getTypeName());
			if(item!=null){
				betsAdapter.addItem(item);
				betsAdapter.notifyDataSetChanged();
			}
		}else if (getIntent().getType().equals("dlt")){
			LotteryBettingItem item = (LotteryBettingItem)intent.getParcelableExtra("dlt");
			txtTitle.setText(item.getTypeName());
			if(item!=null){
				betsAdapter.addItem(item);
				betsAdapter.notifyDataSetChanged();
			}
		}else if (getIntent().getType().equals("l11x5")){
			LotteryBettingItem item = (LotteryBettingItem)intent.getParcelableExtra("l11x5");
			txtTitle.setText(item.getTypeName());
			if(item!=null){
				betsAdapter.addItem(item);
				betsAdapter.notifyDataSetChanged();
			}
		}else if (getIntent().getType().equals("pls")){
			LotteryBettingItem item = (LotteryBettingItem)intent.getParcelableExtra("pls");
			txtTitle.setText(item.getTypeName());
			if(item!=null){
				betsAdapter.addItem(item);
				betsAdapter.notifyDataSetChanged();
			}
		}else if (getIntent().getType().equals("plw")){
			LotteryBettingItem item = (LotteryBettingItem)intent.getParcelableExtra("plw");
			txtTitle.setText(item.getTypeName());
			if(item!=null){
				betsAdapter.addItem(item);
				betsAdapter.notifyDataSetChanged();
			}
		}else if (getIntent().getType().equals("sc")){
			LotteryBettingItem item = (LotteryBettingItem)intent.getParcelableExtra("sc");
			txtTitle.setText(item.getTypeName());
			if(item!=null){
				betsAdapter.addItem(item);
				betsAdapter.notifyDataSetChanged();
			}
		}else if (getIntent().getType().equals("sd115")){
			LotteryBettingItem item = (LotteryBettingItem)intent.getParcelableExtra("sd115");
			txtTitle.setText(item.getTypeName());
			if(item!=null){
				betsAdapter.addItem(item);
				betsAdapter.notifyDataSetChanged();
			}
		}
		
	}

	/** 
	*@Description :投注列表项
	 */
	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		viewHolder holder;
		// Each row is drawn from the adapter item at the same position.
		LotteryBettingItem bettingItem = (LotteryBettingItem) betsAdapter.getItem(position);
		// Views are inflated only when no recycled view exists. A recycled view already holds its
		// viewHolder in the tag, so lookups are skipped.
		if (convertView == null) {
			holder = new viewHolder();
			LayoutInflater flater = LayoutInflater.from(BaseApplication.baseApplication);
			convertView = flater.inflate(R.layout.lottery_bet_item, parent,
					false);
			holder.type_code = (TextView) convertView.findViewById(R.id.txt_bet_code);
			holder.type_other = (TextView) convertView.findViewById(R.id.txt_bet_other);
			holder.type_count = (TextView) convertView.findViewById(R.id.txt_bet_count);
			holder.img_del = (ImageView) convertView.findViewById(R.id.img_del_lottery_bet);
			holder.layout_bet = (RelativeLayout) convertView.findViewById(R.id.layout_lottery_bet);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		String rCode = bettingItem.getTypeRCode();
		String bCode = bettingItem.getTypeBCode();
		String other = bettingItem.getTypeother();
		
		int count = bettingItem.getCount();
		// Draws the main numbers and the second group in two colors, with two non-breaking spaces
		// between them. An empty second group shows only the first part.
		holder.type_code.setText(Html.fromHtml("<font color=#c0374a>"+rCode+"</font>"+"<font color=#1761ba>&#160;&#160;"+bCode+"</font>"));
		holder.type_other.setText(other);
		// Two per bet, the same factor as money*2 in the purchase call. For example, count 3 shows
		// as "3注6元".
		holder.type_count.setText(count+"注"+count*2+"元");
		// Even rows get one background and odd rows the other, giving the list alternating
		// stripes.
		if (position%2 == 0) {
			holder.layout_bet.setBackgroundResource(R.color.all_types_item_bai_bg);
		} else {
			holder.layout_bet.setBackgroundResource(R.color.all_types_item_hui_bg);
		}
		
		// The row position is stored on the delete icon, and onClick reads it back to know which
		// item to remove. It is reset on every bind because recycled views move between positions.
		holder.img_del.setTag(position);
		holder.img_del.setOnClickListener(this);
		return convertView;
	}
	
	/** 
	*@Description :点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_uphome:
			finish();
			break;
		case R.id.toolbar_confirm:
			// Confirm is disabled right away so a second tap can't start another purchase. It is
			// enabled again only on a null result or a non-success status.
			btnConfirm.setEnabled(false);
			// The total and the string are reset so a retry after a failure does not add to the
			// earlier values.
			money = 0;
			qiShu = qiEdt.getText().toString();
			beiShu = beiEdt.getText().toString();
			codes = new StringBuffer();
			int count = betsAdapter.getCount();
			// Each line is formatted as first|second:qiShu:beiShu, and lines are joined by ';'.
			// For two lines with qi "1" and bei "2", this gives "A|B:1:2;C|D:1:2".
			if (intent.getType().equals("ssq")) {
				for(int i=0;i<count;i++){
					LotteryBettingItem item = (LotteryBettingItem) betsAdapter.getItem(i);
					money+=item.getCount();
					if(count>1){
						codes.append(item.getTypeRCode()+"|"+item.getTypeBCode()+":"+qiShu+":"+beiShu+";");
					}else{
						codes.append(item.getTypeRCode()+"|"+item.getTypeBCode()+":"+qiShu+":"+beiShu);
					}
				}
				// With more than one line, every line got a trailing ';', so the last one is
				// removed here. A single line never got one.
				if (count > 1){
					codes.deleteCharAt(codes.length()-1);
				}
			} else if (intent.getType().equals("3d")) {
				// Single-group types use no '|' part, so each line is first:qiShu:beiShu.
				for(int i=0;i<count;i++){
					LotteryBettingItem item = (LotteryBettingItem) betsAdapter.getItem(i);
					money+=item.getCount();
					if(count>1){
						codes.append(item.getTypeRCode()+":"+qiShu+":"+beiShu+";");
					}else{
						codes.append(item.getTypeRCode()+":"+qiShu+":"+beiShu);
					}
				}
				if (count > 1){
					codes.deleteCharAt(codes.length()-1);
				}
			} else if (getIntent().getType().equals("dlt")){
				for(int i=0;i<count;i++){
					LotteryBettingItem item = (LotteryBettingItem) betsAdapter.getItem(i);
					money+=item.getCount();
					if(count>1){
						codes.append(item.getTypeRCode()+"|"+item.getTypeBCode()+":"+qiShu+":"+beiShu+";");
					}else{
						codes.append(item.getTypeRCode()+"|"+item.getTypeBCode()+":"+qiShu+":"+beiShu);
					}
				}
				if (count > 1){
					codes.deleteCharAt(codes.length()-1);
				}
			} else if (getIntent().getType().equals("l11x5")){
				// The period field is a fixed "01" here, and bei is prefixed with "0". For
				// example, bei "2" gives "code:01:02".
				for(int i=0;i<count;i++){
					LotteryBettingItem item = (LotteryBettingItem) betsAdapter.getItem(i);
					money+=item.getCount();
					String primi = item.getTypeRCode();
					String pType="01";
					if(count>1){
						codes.append(item.getTypeRCode()+":"+pType+":0"+beiShu+";");
					}else{
						codes.append(item.getTypeRCode()+":"+pType+":0"+beiShu);
					}
				}
				if (count > 1){
					codes.deleteCharAt(codes.length()-1);
				}
			} else if (getIntent().getType().equals("sd115")){
				for(int i=0;i<count;i++){
					LotteryBettingItem item = (LotteryBettingItem) betsAdapter.getItem(i);
					money+=item.getCount();
					String primi = item.getTypeRCode();
					String pType="01";
					// The second field is "0" followed by the number of comma-separated numbers.
					// "03,05,07" gives "03", and a single number keeps "01".
					if(primi.contains(",")){
						pType = "0"+primi.split("\\,").length;
					}
					if(count>1){
						codes.append(item.getTypeRCode()+":"+pType+":"+beiShu+";");
					}else{
						codes.append(item.getTypeRCode()+":"+pType+":"+beiShu);
					}
				}
				if (count > 1){
					codes.deleteCharAt(codes.length()-1);
				}
			} else if (getIntent().getType().equals("pls")){
				for(int i=0;i<count;i++){
					LotteryBettingItem item = (LotteryBettingItem) betsAdapter.getItem(i);
					money+=item.getCount();
					if(count>1){
						codes.append(item.getTypeRCode()+":"+qiShu+":"+beiShu+";");
					}else{
						codes.append(item.getTypeRCode()+":"+qiShu+":"+beiShu);
					}
				}
				if (count > 1){
					codes.deleteCharAt(codes.length()-1);
				}
			} else if (getIntent().getType().equals("plw")){
				for(int i=0;i<count;i++){
					LotteryBettingItem item = (LotteryBettingItem) betsAdapter.getItem(i);
					money+=item.getCount();
					if(count>1){
						codes.append(item.getTypeRCode()+":"+qiShu+":"+beiShu+";");
					}else{
						codes.append(item.getTypeRCode()+":"+qiShu+":"+beiShu);
					}
				}
				if (count > 1){
					codes.deleteCharAt(codes.length()-1);
				}
			} else if (getIntent().getType().equals("sc")){
				
			}else if (getIntent().getType().equals("sd115")){
				
			}
			// Debug output of the built string and the bet total to standard output.
			System.out.println(codes);
			System.out.println(money);
			// Message 1 makes the handler start the purchase thread, so the rest of the work goes
			// through the handler.
			handler.sendEmptyMessage(1);

			break;
		case R.id.toolbar_delete:
			// Clears every line, but the confirm path still runs on an empty list with an empty
			// code string and a zero total.
			betsAdapter.removeAll();
			betsAdapter.notifyDataSetChanged();
			break;
		case R.id.add_aut_lottery_bet:
			autAddlottery();
			break;
		case R.id.img_del_lottery_bet:
			// findViewById on a view first checks the view itself, so this returns the clicked
			// delete icon whose tag holds the row position.
			ImageView imageView = (ImageView) v.findViewById(R.id.img_del_lottery_bet);
			// Removing shifts later positions down. This stays correct because
			// notifyDataSetChanged rebinds every row and reassigns its tag.
			betsAdapter.removeItem(Integer.parseInt(imageView
					.getTag().toString()));
			betsAdapter.notifyDataSetChanged();
			break;
		}		
	}

	/**
	* @Description: 自动添加机选
	*
	 */
	private void autAddlottery() {
		// Adds one random line of the current type to the list. The count stored with each line is
		// later summed into money on confirm.
		if (getIntent().getType().equals("ssq")) {	
			// Six numbers from a range of 33 and one from a range of 16. Each group is joined with
			// commas, and the last comma is removed.
			LinkedList<String> red = MakeRandomUtil.getRedBall(33, 6);
			LinkedList<String> bule = MakeRandomUtil.getBuleBall(16, 1);
			StringBuffer buffer1 = new StringBuffer();
			StringBuffer buffer2 = new StringBuffer();
			for(int i=0;i<red.size();i++){
				buffer1.append(red.get(i));
				buffer1.append(",");
			}
			buffer1.deleteCharAt(buffer1.length()-1);
			for(int i=0;i<bule.size();i++){
				buffer2.append(bule.get(i));
				buffer2.append(",");
			}
			buffer2.deleteCharAt(buffer2.length()-1);
			// The bet count is the product of Utils.math2 on each group's size and required pick,
			// so the line's count follows its sizes.
			int count = Utils.math2(red.size(), 6)*Utils.math2(bule.size(), 1);
			LotteryBettingItem item = new LotteryBettingItem("双色球",buffer1.toString(),buffer2.toString(),"普通投注",count,2);
			betsAdapter.addItem(item);
			betsAdapter.notifyDataSetChanged();
		} else if (getIntent().getType().equals("3d")) {
			//直选
			LinkedList<String> ball1 = MakeRandomUtil.getBall();
			LinkedList<String> ball2 = MakeRandomUtil.getBall();
			LinkedList<String> ball3 = MakeRandomUtil.getBall();
			StringBuffer buffer1 = new StringBuffer();
			
			for(int i=0;i<ball1.size();i++){
				buffer1.append(ball1.get(i));
			}
			buffer1.append(",");
			for(int i=0;i<ball2.size();i++){
				buffer1.append(ball2.get(i));
			}
			buffer1.append(",");
			for(int i=0;i<ball3.size();i++){
				buffer1.append(ball3.get(i));
			}
			buffer1.append(",");
			// Removes the comma added after the last position, so the string ends with a digit and
			// not a separator.
			buffer1.deleteCharAt(buffer1.length()-1);
			
			LotteryBettingItem item = new LotteryBettingItem("福彩3d",buffer1.toString(),"","普通投注",1,2);
			betsAdapter.addItem(item);
			betsAdapter.notifyDataSetChanged();
		}else if (getIntent().getType().equals("dlt")){
			// Five numbers from a range of 35 and two from a range of 12, built the same way as
			// the two-group branch above.
			LinkedList<String> red = MakeRandomUtil.getRedBall(35, 5);
			LinkedList<String> bule = MakeRandomUtil.getBuleBall(12, 2);
			StringBuffer buffer1 = new StringBuffer();
			StringBuffer buffer2 = new StringBuffer();
			for(int i=0;i<red.size();i++){
				buffer1.append(red.get(i));
				buffer1.append(",");
			}
			buffer1.deleteCharAt(buffer1.length()-1);
			for(int i=0;i<bule.size();i++){
				buffer2.append(bule.get(i));
				buffer2.append(",");
			}
			buffer2.deleteCharAt(buffer2.length()-1);
			int count = Utils.math2(red.size(), 5)*Utils.math2(bule.size(), 2);
			LotteryBettingItem item = new LotteryBettingItem("大乐透",buffer1.toString(),buffer2.toString(),"普通投注",count,2);
			betsAdapter.addItem(item);
			betsAdapter.notifyDataSetChanged();
		}else if (getIntent().getType().equals("l11x5")){
			MakeRandomUtil.getRedBall(12, 1);
		}else if (getIntent().getType().equals("l11x5")){
			LinkedList<String> ball1 = MakeRandomUtil.getRedBall(12, 1);
			StringBuffer buffer1 = new StringBuffer();
			for(int i=0;i<ball1.size();i++){
				buffer1.append(ball1.get(i));
				buffer1.append(",");
			}
			buffer1.deleteCharAt(buffer1.length()-1);
			LotteryBettingItem item = new LotteryBettingItem("11选5",buffer1.toString(),"","普通投注",1,2);
			betsAdapter.addItem(item);
			betsAdapter.notifyDataSetChanged();
		} else if (getIntent().getType().equals("pls")){
			//直选
			LinkedList<String> ball1 = MakeRandomUtil.getBall();
			LinkedList<String> ball2 = MakeRandomUtil.getBall();
			LinkedList<String> ball3 = MakeRandomUtil.getBall();
			StringBuffer buffer1 = new StringBuffer();
			
			for(int i=0;i<ball1.size();i++){
				buffer1.append(ball1.get(i));
			}
			buffer1.append(",");
			for(int i=0;i<ball2.size();i++){
				buffer1.append(ball2.get(i));
			}
			buffer1.append(",");
			for(int i=0;i<ball3.size();i++){
				buffer1.append(ball3.get(i));
			}
			buffer1.append(",");
			buffer1.deleteCharAt(buffer1.length()-1);
			
			LotteryBettingItem item = new LotteryBettingItem("排列三",buffer1.toString(),"","普通投注",1,2);
			betsAdapter.addItem(item);
			betsAdapter.notifyDataSetChanged();
		}else if (getIntent().getType().equals("plw")){
			// Five positions follow the same pattern as the three-position branch, with one fixed
			// bet per line.
			LinkedList<String> ball1 = MakeRandomUtil.getBall();
			LinkedList<String> ball2 = MakeRandomUtil.getBall();
			LinkedList<String> ball3 = MakeRandomUtil.getBall();
			LinkedList<String> ball4 = MakeRandomUtil.getBall();
			LinkedList<String> ball5 = MakeRandomUtil.getBall();
			StringBuffer buffer1 = new StringBuffer();
			
			for(int i=0;i<ball1.size();i++){
				buffer1.append(ball1.get(i));
			}
			buffer1.append(",");
			for(int i=0;i<ball2.size();i++){
				buffer1.append(ball2.get(i));
			}
			buffer1.append(",");
			for(int i=0;i<ball3.size();i++){
				buffer1.append(ball3.get(i));
			}
			buffer1.append(",");
			for(int i=0;i<ball4.size();i++){
				buffer1.append(ball4.get(i));
			}
			buffer1.append(",");
			for(int i=0;i<ball5.size();i++){
				buffer1.append(ball5.get(i));
			}
			buffer1.append(",");
			buffer1.deleteCharAt(buffer1.length()-1);
			
			LotteryBettingItem item = new LotteryBettingItem("排列五",buffer1.toString(),"","普通投注",1,2);
			betsAdapter.addItem(item);
			betsAdapter.notifyDataSetChanged();
		}else if (getIntent().getType().equals("sc")){
			// A single random list, joined with commas, without a second group.
			LinkedList<String> ball1 = MakeRandomUtil.getBall();
			StringBuffer buffer1 = new StringBuffer();
			for(int i=0;i<ball1.size();i++){
				buffer1.append(ball1.get(i));
				buffer1.append(",");
			}
			buffer1.deleteCharAt(buffer1.length()-1);
			LotteryBettingItem item = new LotteryBettingItem("时彩",buffer1.toString(),"","普通投注",1,2);
			betsAdapter.addItem(item);
			betsAdapter.notifyDataSetChanged();
		}else if (getIntent().getType().equals("sd115")){
			MakeRandomUtil.getRedBall(12, 1);
		}else if (getIntent().getType().equals("sd115")){
			LinkedList<String> ball1 = MakeRandomUtil.getRedBall(12, 1);
			StringBuffer buffer1 = new StringBuffer();
			for(int i=0;i<ball1.size();i++){
				buffer1.append(ball1.get(i));
				buffer1.append(",");
			}
			buffer1.deleteCharAt(buffer1.length()-1);
			LotteryBettingItem item = new LotteryBettingItem("11夺运金",buffer1.toString(),"","普通投注",1,2);
			betsAdapter.addItem(item);
			betsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Holds the row's child views so bind calls skip repeated findViewById lookups. It is stored
	 * in the row's tag.
	 */
	protected class viewHolder {
		public TextView type_code;
		public TextView type_other;
		public TextView type_count;
		public ImageView img_del;
		public RelativeLayout layout_bet;
	}
}
