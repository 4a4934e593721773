/*
 * Lets the user bind a bank card: three spinners fed from arrays on util and two text fields
 * collect the details, and a handler drives the flow through message codes. The button only posts
 * message 1, which validates the form on the main thread and, if it passes, starts a thread
 * running service.phoneYhk, whose result comes back as message 2. Spinner choices are kept in the
 * sfValue, csValue and yhValue fields. The second spinner's list depends on the index last chosen
 * in the first. A successful result saves a masked card number and the bank, then closes the
 * screen.
 */
package com.calrito.a8.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.entity.PhonePublic;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Log;
import com.calrito.a8.util.SharedPreferencesUtils;
import com.calrito.a8.util.Utils;

public class YHKActivity extends BaseActivity implements View.OnClickListener{
	private ImageView img_return;
	private Spinner spinner_shengfen;
	private Spinner spinner_chengshi;
	private Spinner spinner_bank;
	private EditText txt_yhk_no;
	private EditText txt_zhihang;
	private TextView txt_title;
	private IPublicService service = new PublicService();
	private ArrayAdapter<String> arrayShengfen = null;
	private ArrayAdapter<String> arraychengshi = null;
	private ArrayAdapter<String> arraybank = null;
	/**
	 * These start empty and are rewritten by the spinner listeners; message 1 treats an empty
	 * string like a placeholder entry, so nothing is sent before a real choice. yhCode gets the
	 * same bank entry as yhValue and goes out as the last argument of phoneYhk.
	 */
	private String sfValue="",csValue="",yhValue="",yhCode="";
	private Button login_btn;
	/**
	 * Index last chosen in spinner_shengfen; the spinner_chengshi listener uses it to pick the row
	 * of util.chengshi.
	 */
	private int position;
	private Bundle bundle = new Bundle();
	private View includeNoData,includeNoNetwork;
	private LinearLayout layout_network;
	private Utils util = new Utils();
	private SharedPreferencesUtils utils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_yhk);
		 findViewById();
	}
	
	@Override
	protected void findViewById() {
		 spinner_shengfen = (Spinner)findViewById(R.id.spinner_shengfen);
		 spinner_chengshi = (Spinner)findViewById(R.id.spinner_chengshi);
		 spinner_bank = (Spinner)findViewById(R.id.spinner_bank);
		 login_btn = (Button)findViewById(R.id.login_btn);
		 txt_yhk_no = (EditText)findViewById(R.id.txt_yhk_no);
		 txt_zhihang = (EditText)findViewById(R.id.txt_zhihang);

		 includeNoData = findViewById(R.id.include_no_data);
		 includeNoNetwork=findViewById(R.id.include_no_network);
		 layout_network=(LinearLayout)findViewById(R.id.layout_network);
		 txt_title=(TextView) findViewById(R.id.txt_title);
		 utils = new SharedPreferencesUtils(ctxt);
		 
		 txt_title.setText("绑定银行卡");
		 img_return=(ImageView)findViewById(R.id.img_return);
		 img_return.setOnClickListener(this);
			// With no network, initView is skipped, so no adapters or listeners are attached and
			// login_btn has no click listener.
			if(!Utils.netWork(ctxt)){
				layout_network.setVisibility(View.GONE);
				includeNoNetwork.setVisibility(View.VISIBLE);
			}else{
				layout_network.setVisibility(View.VISIBLE);
				includeNoNetwork.setVisibility(View.GONE);
				initView();
			}
	}
	
	@Override
	protected void initView() {
		bundle = this.getIntent().getBundleExtra("bundle");
		login_btn.setOnClickListener(this);
		arrayShengfen = new ArrayAdapter<String>(ctxt,R.layout.activity_spinner_item,	util.shengfen);
		// Starts on row 0, matching the first spinner's initial index 0.
		arraychengshi = new ArrayAdapter<String>(ctxt,R.layout.activity_spinner_item,	util.chengshi[0]);
		arraybank = new ArrayAdapter<String>(ctxt,R.layout.activity_spinner_item,	util.bank);
		spinner_shengfen.setAdapter(arrayShengfen);
		spinner_chengshi.setAdapter(arraychengshi);
		spinner_bank.setAdapter(arraybank);
		spinner_shengfen.setSelection(0, true);
		spinner_chengshi.setSelection(0, true);
		spinner_bank.setSelection(0, true);
		spinner_shengfen.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,	int position, long id) {
				 sfValue = util.shengfen[position];
				 // Each first-spinner choice swaps in a new adapter over the matching row, e.g.
				 // index 3 lists util.chengshi[3], and stores that index for the second listener.
				 arraychengshi = new ArrayAdapter<String>(ctxt,R.layout.activity_spinner_item,  util.chengshi[position]);		
				 spinner_chengshi.setAdapter(arraychengshi);
				 YHKActivity.this.position=position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});	
		spinner_chengshi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				 // Two-level lookup: stored index 3 and selected index 2 give util.chengshi[3][2].
				 csValue = util.chengshi[YHKActivity.this.position][position];
				 Toast.makeText(ctxt, sfValue+"="+csValue, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});	
		spinner_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				 yhValue = util.bank[position];
				 yhCode = util.bank[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});	
	}
	
	@Override
	public void ParsingJson(Object obj, Integer what) {
		
	}
	@Override
	public void ParsingError(String obj, Integer what) {

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.login_btn:
			// Validation is not done here; it runs in the handler's case 1.
			handler.sendEmptyMessage(1);
			break;
		default:
			break;
		}
	}
	private Runnable runnable=new Runnable() {
		@Override
		public void run() {
			try {
				// The network is checked again on this thread; without it the user gets message 6
				// and no request is made.
				if(!Utils.netWork(ctxt)){
					handler.sendEmptyMessage(6);
					return;
				}	
				Message msg = handler.obtainMessage();
				msg.what=2;
				// The call blocks on this worker thread; any exception is only logged, so no
				// message 2 is sent and the screen stays as it was.
				PhonePublic obj = service.phoneYhk(u.getUsername(),u.getUserpassword(),22,sfValue,csValue,yhValue,txt_zhihang.getText().toString(),txt_yhk_no.getText().toString(),yhCode);
				msg.obj=obj;
				handler.sendMessage(msg);
			} catch (Exception e) {
				Log.trace(e);
			}
		}
	};
	/**
	 * Codes: 1 validates and submits, 2 handles the bind result, 3 goes back, 6 reports no
	 * network.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PhonePublic obj;
			switch (msg.what) {
			case 3:
				onBackPressed();
				break;
			case 6:
				Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_LONG).show();
				break;
			case 1:
				// The trimmed card number must be 16 to 19 characters: 16 passes both bounds, 15
				// fails the first and 20 fails the second.
				if((txt_yhk_no.getText().toString().trim().length() >15) && txt_yhk_no.getText().toString().trim().length()<20 ){
					// util.bank[0], the two placeholder strings and the empty starting values all
					// count as no selection.
					if(!yhValue.equals(util.bank[0]) && !yhValue.equals("")&&
					!sfValue.equals("请选择省份") && !sfValue.equals("")&&
					!csValue.equals("请选择城市") && !csValue.equals("")){
						if(txt_zhihang.getText().toString().trim().length()>0){
						 Thread t = new Thread(runnable);
						 t.start();
						}else{
							Toast.makeText(ctxt, "支行填写不能为空", Toast.LENGTH_SHORT).show();
						}
					}else{
						// Only the first missing choice is reported, checked in the order bank,
						// first spinner, second spinner.
						if(yhValue.equals(util.bank[0]) ||yhValue.equals("")){
							Toast.makeText(ctxt, "请选择提款银行", Toast.LENGTH_SHORT).show();
						}else if(sfValue.equals("请选择省份") ||sfValue.equals("")){
							Toast.makeText(ctxt, "请选择省份", Toast.LENGTH_SHORT).show();
						}else if(csValue.equals("请选择城市") ||csValue.equals("")){
							Toast.makeText(ctxt, "请选择城市", Toast.LENGTH_SHORT).show();
						}
					}
				}else{
					Toast.makeText(ctxt, "银行卡号不能为空且长度只是16位数到19位数", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				 obj = (PhonePublic)msg.obj;
				// Only the status "_0000" counts as success; any other status shows the server's
				// message and keeps the screen open.
				if(obj.getStatus().equals("_0000")){
					// Masked form is the first 12 characters plus four asterisks, so a 16-digit
					// entry keeps 12 digits and drops 4; the 16-character minimum above keeps
					// substring(0, 12) within bounds.
					utils.save("yhkno", txt_yhk_no.getText().toString().substring(0, 12)+"****");	
					utils.save("yhk", yhValue);	
					u.setBank(yhValue);
					u.setBank_no(txt_yhk_no.getText().toString().substring(0, 12)+"****");
					Toast.makeText(ctxt, "绑定成功", Toast.LENGTH_LONG).show();
					onBackPressed();
				}else{
					Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onBackPressed() {
		// After the default back handling it plays the slide transition and finishes, and message
		// 3 and a successful bind exit through here too.
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	     finish();
	}
}
