/*
 * Shows every stored LotteryType in a list where tapping a row flips its on/off state, both in the
 * object and in the LitePal table, and the row icon follows that state. onCreate binds the views
 * and the adapter first, then loads all rows from the database into the adapter. The adapter calls
 * back into onItemChanged to build each row. Leaving by the title back button or by the hardware
 * back key sends the same broadcast, with a "customize" extra of 1, before finishing, so a
 * listener can reload the types.
 */
package com.calrito.a8.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrito.a8.R;
import com.calrito.a8.adapter.TypesAdapter;
import com.calrito.a8.entity.LotteryType;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.ViewHolderUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

public class LotteryCustomize extends BaseActivity implements IAdapterChange, OnItemClickListener,OnClickListener{

	private TypesAdapter adapter;
	private ListView listView;
	private List<LotteryType> list;
	private ImageView UpImg;	//返回按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_customize);
		findViewById();
		initView();
	}
	
	@Override
	protected void findViewById() {
		UpImg = (ImageView) findViewById(R.id.include_title_back);
		UpImg.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview_lottery_customize);
		adapter = new TypesAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initView() {
		// Loads all rows in table order; onItemClick relies on this order to map a list position
		// to a row id.
		list = DataSupport.findAll(LotteryType.class);
		for(int i = 0; i < list.size(); i++){
			LotteryType item = list.get(i);
			adapter.addItem(item);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {	
		// Builds a new row view on each call and picks the icon from isState(): true shows the
		// selected drawable, false the unselected one.
		LotteryType type = (LotteryType) adapter.getItem(position);
		View view = LayoutInflater.from(ctxt).inflate(R.layout.item_lottery_customize, parent, false);
		TextView typeName = (TextView) ViewHolderUtil.get(view, R.id.customize_name);
		ImageView typeImage = (ImageView) ViewHolderUtil.get(view, R.id.customize_state);
		typeName.setText(type.getName());
		if(type.isState()){
			typeImage.setImageResource(R.drawable.customize_true);
		}else {
			typeImage.setImageResource(R.drawable.customize_false);
		}
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ContentValues values = new ContentValues();
		LotteryType type = (LotteryType) adapter.getItem(position);
		// The new value is computed before setState flips the object, so both hold the same
		// negated state; setState takes "1" for on and "0" for off.
		values.put("state", !type.isState());
		type.setState(type.isState() ? "0" : "1");
		// Updates the row whose id is position + 1, which matches the tapped item only if ids run
		// 1, 2, 3 in the same order findAll returned them.
		DataSupport.update(LotteryType.class, values, position+1);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_title_back:
			Intent intent = new Intent();
			intent.setAction("com.159cai.lotteryitem.types.add");
			intent.putExtra("customize", 1);
			sendBroadcast(intent);
			finish();
			break;

		default:
			break;
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A single back press (repeat count 0) broadcasts and finishes like the title button and
		// returns true to consume the key; held presses and other keys go to the default handling.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.setAction("com.159cai.lotteryitem.types.add");
			intent.putExtra("customize", 1);
			sendBroadcast(intent);
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
