/*
 * A bet-slip screen for football matches whose picks sit in the shared static list
 * Utils.ZQ_BQC_ITEM_LIST. It shows one row per match, counts bets through CombineUtil, and prices
 * them as bets × multiple × 2. It shows a bonus range from each match's odds and lets the user
 * toggle 2/3/4-match pass types in a popup. The pay button builds an order string with readCode
 * and hands it to a worker thread through the handler, which routes the reply. Group buy and bonus
 * optimisation instead build the string and open another screen. The fields betNumber,
 * betMultiple, betMoney and code carry state between the UI thread and the worker.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.BettingJCZQAdapter;
import com.calrito.a8.adapter.PassAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteAllDialog;
import com.calrito.a8.entity.TouZhuJieGuo;
import com.calrito.a8.entity.ZqBQCItem;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.BettingUtils;
import com.calrito.a8.util.CombineUtil;
import com.calrito.a8.util.QuicksortUtil;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;
import com.calrito.a8.view.BettingProtocolView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Implements IAdapterChange so that the BettingJCZQAdapter built with this activity can ask
 * onItemChanged for a row View at each position; it also serves as the one click listener for the
 * toolbar, the footer and the row icons.
 */
public class BettingZQDBQCActivity extends BaseActivity implements IAdapterChange, View.OnClickListener
{
	/**
	 * Used from worker threads, both for the order call in runnable and for the follow-up call in
	 * handler case 2.
	 */
	private IPublicService service = new PublicService();
    private EditText editTextMultiple;// 倍数
    private ImageView imgBack, imgOptimize;
    private TextView textTitle; // 标题
    private TextView textTermNumber; // 期号
    private TextView textHeMai, imgPay; // 合买
    private TextView textNumber; // 注数
    private TextView textMultiple; // 倍数
    private TextView textMoney; // 金额
    private TextView textBonus; // 奖金
    private TextView textBetWay; // 过关方式
    private TextView textStopTime; // 截止时间
    private View btnOptionalMatch; // 选择比赛
    private Button btnMultipleAdd; // 加号
    private Button btnMultipleCut; // 减号
    private ListView listView;
    private BettingJCZQAdapter adapter;
    /**
     * Bet count as last computed by sumMoney; the +, − and watcher code reuse it without
     * recomputing.
     */
    private int betNumber = 0;
    /**
     * Always kept as betNumber × betMultiple × 2, e.g. 3 bets at multiple 5 give 30.
     */
    private int betMoney = 0;
    /**
     * Set by the text watcher: 0 when the box is empty or "0", otherwise the parsed value capped
     * at BettingUtils.MAX_MULTIPLE.
     */
    private int betMultiple = 1;
    /**
     * Per-unit bonus bounds from QuicksortUtil; they are scaled by betMultiple × 2 only when
     * displayed.
     */
    private double maxBonus = 0;
    private double minBonus = 0;
    /**
     * "#.00" always prints two decimals but no forced integer digit, so 0.5 formats as ".50".
     */
    private DecimalFormat df = new DecimalFormat("#.00");
    /**
     * Non-null exactly while a progress dialog made by startProgressDialog has not been dismissed;
     * onResume reads it to decide whether pay may be re-enabled.
     */
    private CustomProgressLoad load;
    
    private GridView gridview;
    private PopupWindow pw;
    private PassAdapter pAdapter;
    private Button ok, no;
    /**
     * Holds at most one number, the count of matches with picks capped at 4, and is the same list
     * object PassAdapter was built with, so clearing or refilling it here changes what the grid
     * shows after notifyDataSetChanged.
     */
    private List<Integer> pass = new LinkedList<Integer>();
    /**
     * Keys are the pass names tapped in the grid and values are the tags of those cells; a second
     * tap on the same name removes it. PassAdapter shares this map.
     */
    private HashMap<String, String> map = new HashMap<String, String>();
    private String termNumber;
    /**
     * Order string from readCode or readBounsCode; the worker thread and the group-buy and
     * optimisation intents read it, so it must be built before they run.
     */
    private String code;// 代号
    /**
     * Digits of the chosen pass types, e.g. "2,3", written by getKeyValue; it is null before the
     * first OK with a selection and again after clearData.
     */
    private StringBuffer sBuffer1 = null;
    /**
     * Pass tags appended after the last '|' of code by readCode; starts as "1*1" and becomes ""
     * when OK is pressed with nothing selected.
     */
    private String value = "1*1";
    /**
     * Taken from the "pager" extra with default 6 and sent back as both "to" and "type" whenever
     * the user returns to LotteryJCZQDActivity.
     */
    private int type = -1;
    private View footerView; // 列表底部视图
    private DeleteAllDialog allDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // initView needs the views and adapter that findViewById sets up, and iniPopupWindow hands
        // PassAdapter the pass list that initView has already seeded, so the three calls must keep
        // this order.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_betting_zq_page);
        findViewById();
        initView();
        iniPopupWindow();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Re-enables pay when returning from another screen, but not while an order is in flight
        // with its progress dialog still up.
        if (load == null)
        {
            imgPay.setEnabled(true);
        }
    }
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    protected void findViewById()
    {
        imgBack = (ImageView) findViewById(R.id.btn_back);
        imgPay = (TextView) findViewById(R.id.include_footer_pay);
        imgOptimize = (ImageView) findViewById(R.id.include_footer_optimize);
        textTitle = (TextView) findViewById(R.id.tv_title);
        textTermNumber = (TextView) findViewById(R.id.include_term_number);
        textStopTime = (TextView) findViewById(R.id.include_term_stop_time);
        textHeMai = (TextView) findViewById(R.id.tv_right);
        textHeMai.setVisibility(View.GONE);
        textMoney = (TextView) findViewById(R.id.include_footer_money);
        textMultiple = (TextView) findViewById(R.id.include_footer_multiple);
        textNumber = (TextView) findViewById(R.id.include_footer_number);
        textBonus = (TextView) findViewById(R.id.include_footer_bonus);
        textBetWay = (TextView) findViewById(R.id.include_bet_way);
        btnOptionalMatch = findViewById(R.id.include_optional_match);
        btnMultipleAdd = (Button) findViewById(R.id.include_multiple_add);
        btnMultipleCut = (Button) findViewById(R.id.include_multiple_cut);
        editTextMultiple = (EditText) findViewById(R.id.include_multiple_context);
        listView = (ListView) findViewById(R.id.include_listview);
        // The protocol footer is added before setAdapter, which ListView required on platform
        // versions before API 19.
        footerView = new BettingProtocolView(this);
        listView.addFooterView(footerView);
        adapter = new BettingJCZQAdapter(this);
        btnOptionalMatch.setOnClickListener(this);
        btnMultipleAdd.setOnClickListener(this);
        btnMultipleCut.setOnClickListener(this);
        textBetWay.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgOptimize.setOnClickListener(this);
        // Kept invisible, though it still has a click listener that leads to putOptimize.
        imgOptimize.setVisibility(View.INVISIBLE);
        imgPay.setOnClickListener(this);
        textHeMai.setOnClickListener(this);
        listView.setAdapter(adapter);
    }
    @Override
    protected void initView()
    {
        Intent intent = getIntent();
        textTitle.setText("竞彩足球");
        textHeMai.setText("发起合买");
        textBetWay.setText("单关");
        // The pass-type label is fixed to single and disabled, so taps on it do not reach the
        // include_bet_way case in onClick.
        textBetWay.setEnabled(false);
        textBetWay.setCompoundDrawables(null, null, null, null);
        // The term-number field shows how many matches are in the shared list, not a term.
        textTermNumber.setText(Utils.ZQ_BQC_ITEM_LIST.size() + "");
        textStopTime.setText(intent.getStringExtra("stoptime"));
        editTextMultiple.setText("1");
        textMoney.setText("0");
        textNumber.setText("0");
        textMultiple.setText("1");
        textBonus.setText("0.00~0.00");
        // The real term is kept in termNumber and sent with the order and the intents.
        termNumber = intent.getStringExtra("term");
        type = intent.getIntExtra("pager", 6);
        
        List<ZqBQCItem> items = Utils.ZQ_BQC_ITEM_LIST;
        // Seeds pass with min(size, 4); an empty list seeds 0.
        if (items.size() > 4)
        {
            pass.add(4);
        }
        else
        {
            pass.add(items.size());
        }
        if (items != null)
        {
            for (int i = 0; i < items.size(); i++)
            {
                // The adapter holds the same item objects as the shared list, which is why a row
                // delete removes the item from both.
                adapter.addItem(items.get(i));
            }
            adapter.notifyDataSetChanged();
        }
        
        // 监听输入框事件
        editTextMultiple.addTextChangedListener(new TextWatcher()
        {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String content = editTextMultiple.getText().toString();
                
                // An empty box or "0" falls to the else branch, which zeroes betMultiple and the
                // displayed money and bonus but leaves the bet count shown.
                if (!content.equals("") && (Integer.parseInt(content) != 0))
                {
                    
                    if (Integer.parseInt(content) > BettingUtils.MAX_MULTIPLE)
                    {
                        // setText here fires this watcher again with the resource's text, while
                        // betMultiple already holds the maximum.
                        betMultiple = BettingUtils.MAX_MULTIPLE;
                        editTextMultiple.setText(R.string.text_multiple);
                        toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
                    }
                    else
                    {
                        betMultiple = Integer.parseInt(content);
                        textMultiple.setText(betMultiple + "");
                        // Worked case: betNumber 3 with the box set to "5" gives betMoney 30 and a
                        // bonus range of min × 10 to max × 10.
                        betMoney = betNumber * betMultiple * 2;
                        textNumber.setText(Utils.getScientificNotation(betNumber + ""));
                        textMoney.setText(Utils.getScientificNotation(betMoney + ""));
                        textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2))
                            + "~" + Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));
                    }
                }
                else
                {
                    betMultiple = 0;
                    textMoney.setText("0");
                    textBonus.setText("0.00~0.00");
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                
            }
        });
        // 给输入框设置事件ontouch
        editTextMultiple.setOnTouchListener(new View.OnTouchListener()
        {
            
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Selecting everything on touch-down lets a new multiple be typed over the old
                // one; returning false keeps the EditText's own handling (cursor and keyboard).
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    Utils.selectAll(editTextMultiple);
                }
                return false;
            }
        });
        // First totals, computed with betMultiple still at 1.
        sumMoney(getArr());
    }
    @Override
    public void onClick(View v)
    {
        // Built for every click but used only by the cases that return to the match-selection
        // screen.
        Intent intent = new Intent(this, LotteryJCZQDActivity.class);
        int beishu;
        switch (v.getId())
        {
            case R.id.betting_item_back:
                intent.putExtra("to", type);
                intent.putExtra("type", type);
                startActivity(intent);
                finish();
                break;
            case R.id.betting_item_delete:
                // v is the delete icon itself, and View.findViewById returns the view when its own
                // id matches. The tag is the item that onItemChanged attached to the row.
                ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
                ZqBQCItem item = (ZqBQCItem) img.getTag();
                adapter.removeItem(item);
                adapter.notifyDataSetChanged();
                // Removal from the shared list keeps readCode, getArr and the term count in step
                // with the adapter.
                Utils.ZQ_BQC_ITEM_LIST.remove(item);
                textTermNumber.setText(Utils.ZQ_BQC_ITEM_LIST.size() + "");
                // Deleting a match drops any chosen pass types and zeroes the totals; with matches
                // left, sumMoney then recounts them, and with none the footer is hidden and the
                // zeros stay.
                clearData();
                if (Utils.ZQ_BQC_ITEM_LIST.size() == 0)
                {
                    footerView.setVisibility(View.GONE);
                }
                else
                {
                    sumMoney(getArr());
                }
                break;
            case R.id.include_footer_pay:
                putBetting();
                break;
            case R.id.include_footer_optimize:
                putOptimize();
                break;
            case R.id.include_multiple_add:
                if (TextUtils.isEmpty(editTextMultiple.getText().toString()))
                {
                    beishu = 0;
                }
                else
                {
                    beishu = Integer.parseInt(editTextMultiple.getText().toString());
                }
                beishu++;
                // setText runs the text watcher synchronously, so betMultiple already holds the
                // new value when betMoney is recomputed below; e.g. "4" becomes 5 and 3 bets cost
                // 30.
                editTextMultiple.setText(beishu + "");
                textMultiple.setText(beishu + "");
                betMoney = betNumber * betMultiple * 2;
                textNumber.setText(Utils.getScientificNotation(betNumber + ""));
                textMoney.setText(Utils.getScientificNotation(betMoney + ""));
                textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2))
                    + "~" + Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));
                break;
            case R.id.include_multiple_cut:
                if (TextUtils.isEmpty(editTextMultiple.getText().toString()))
                {
                    beishu = 0;
                }
                else
                {
                    beishu = Integer.parseInt(editTextMultiple.getText().toString());
                }
                // Stops at 0; setting "0" makes the watcher set betMultiple to 0, so the
                // recomputed money is 0.
                if (beishu > 0)
                {
                    beishu--;
                    editTextMultiple.setText(beishu + "");
                    textMultiple.setText(beishu + "");
                    betMoney = betNumber * betMultiple * 2;
                    textNumber.setText(Utils.getScientificNotation(betNumber + ""));
                    textMoney.setText(Utils.getScientificNotation(betMoney + ""));
                    textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2))
                        + "~" + Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));
                }
                break;
            case R.id.include_optional_match:
                intent.putExtra("to", type);
                intent.putExtra("type", type);
                startActivity(intent);
                finish();
                break;
            case R.id.betting_item_footer_clear:
                showDialog();
                break;
            case R.id.include_bet_way:
                List<ZqBQCItem> items1 = Utils.ZQ_BQC_ITEM_LIST;
                int arr = 0;
                // Counts only matches that have at least one pick.
                for (int i = 0; i < items1.size(); i++)
                {
                    ZqBQCItem item1 = items1.get(i);
                    LinkedList<String> list = item1.getList();
                    if (list.size() > 0)
                    {
                        arr++;
                    }
                }
                if (arr < 2)
                {
                    // No dialog exists on this path, and stopProgressDialog does nothing when load
                    // is null.
                    stopProgressDialog();
                    Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
                }
                else if (pw.isShowing())
                {
                    pw.dismiss();
                }
                else
                {
                    // Refills pass with the capped count, e.g. 6 matches with picks give [4], and
                    // the adapter re-reads the shared list before the popup opens at the bottom.
                    pass.clear();
                    if (arr > 4)
                    {
                        arr = 4;
                    }
                    pass.add(arr);
                    pAdapter.notifyDataSetChanged();
                    View parent = getWindow().getDecorView();
                    pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.btn_back:
                showDialog();
                break;
            case R.id.tv_right:
                // The button on tv_right was hidden in findViewById, so this path runs only if it
                // is shown again.
                putHeiMai();
                break;
            case R.id.odd_select_info:
                intent.putExtra("to", type);
                intent.putExtra("type", type);
                startActivity(intent);
                finish();
                break;
            default:
                break;
            
        }
    }
    
    @Override
    public View onItemChanged(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on every call and convertView is never reused, so no stale text or
        // colour carries over between positions.
        LinkedList<String> list;
        StringBuffer buffer;
        TextView homeTrem, awayTrem, oddInfo, rangNum;
        ImageView itmeDelete;
        View itemFooterClear;
        ImageView itmeBack;
        ZqBQCItem item = (ZqBQCItem) adapter.getItem(position);
        String[] codes = item.getCodes();
        list = item.getCodeList();
        buffer = new StringBuffer();
        View view = LayoutInflater.from(ctxt).inflate(R.layout.item_bet_common_one_cell, parent, false);
        // The first row has no divider above it.
        if (position == 0)
        {
            View divider = ViewHolderUtil.get(view, R.id.divider);
            divider.setVisibility(View.GONE);
        }
        homeTrem = (TextView) ViewHolderUtil.get(view, R.id.home_team_name);
        awayTrem = (TextView) ViewHolderUtil.get(view, R.id.away_team_name);
        oddInfo = (TextView) ViewHolderUtil.get(view, R.id.odd_select_info);
        rangNum = (TextView) ViewHolderUtil.get(view, R.id.rang_num);
        itmeDelete = (ImageView) ViewHolderUtil.get(view, R.id.betting_item_delete);
        itmeBack = (ImageView) ViewHolderUtil.get(view, R.id.betting_item_back);
        // Looked up in the activity layout, not the row, so the same clear button gets its
        // listener again for every row built.
        itemFooterClear = findViewById(R.id.betting_item_footer_clear);
        itmeDelete.setTag(item);
        itmeDelete.setOnClickListener(this);
        oddInfo.setOnClickListener(this);
        itmeBack.setOnClickListener(this);
        itemFooterClear.setOnClickListener(this);
        // Elements 3 and 4 of the item's codes hold the home and away names and may contain HTML,
        // which Html.fromHtml renders.
        homeTrem.setText(Html.fromHtml(codes[3]));
        awayTrem.setText(Html.fromHtml(codes[4]));
        // Joins the display picks with commas and then drops the last comma, so picks a and b show
        // as "a,b"; with no picks the text stays as inflated.
        if (list.size() != 0)
        {
            for (int i = 0; i < list.size(); i++)
            {
                buffer.append(list.get(i) + ",");
            }
            buffer.deleteCharAt(buffer.length() - 1);
            oddInfo.setText(buffer.toString());
        }
        // This listener replaces the one set on oddInfo above; both return to the selection
        // screen.
        oddInfo.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(BettingZQDBQCActivity.this, LotteryJCZQDActivity.class);
                intent.putExtra("to", type);
                intent.putExtra("type", type);
                startActivity(intent);
                finish();
            }
        });
        // Element 5 must parse as an integer: +1 shows "(+1)" in the rangqiu_r colour, −1 shows
        // "(-1)" in rangqiu_g, and 0 leaves the field as inflated.
        if (Integer.parseInt(codes[5]) > 0)
        {
            rangNum.setTextColor(getResources().getColor(R.color.rangqiu_r));
            rangNum.setText("(+" + codes[5] + ")");
        }
        else if (Integer.parseInt(codes[5]) < 0)
        {
            rangNum.setTextColor(getResources().getColor(R.color.rangqiu_g));
            rangNum.setText("(" + codes[5] + ")");
        }
        return view;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first back press is consumed and opens the clear dialog; key repeats go to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            showDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    private void startProgressDialog()
    {
        if (load == null)
        {
            // Reuses an existing dialog, so calling this twice shows one dialog and leaves load
            // set.
            load = CustomProgressLoad.createDialog(this);
        }
        load.show();
    }
    
    private void stopProgressDialog()
    {
        if (load != null)
        {
            load.dismiss();
            // Clearing load lets onResume re-enable pay.
            load = null;
        }
    }
    
    private void iniPopupWindow()
    {
        // 填充布局
        LayoutInflater inflater = (LayoutInflater) getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pass_popuwindow, null);
        gridview = (GridView) layout.findViewById(R.id.gridview);
        ok = (Button) layout.findViewById(R.id.ok);
        no = (Button) layout.findViewById(R.id.no);
        String[] names = getResources()
            .getStringArray(R.array.lottery_pass_types_name_list);
        String[] types = getResources()
            .getStringArray(R.array.lottery_pass_types_list);
        // PassAdapter gets the live pass list and map, so later changes made here are visible to
        // it.
        pAdapter = new PassAdapter(this, names, types, pass, map);
        gridview.setAdapter(pAdapter);
        pw = new PopupWindow(layout);
        // Focusable so the popup receives touches and keys while it is shown.
        pw.setFocusable(true);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                long arg3)
            {
                TextView txt = (TextView) arg1
                    .findViewById(R.id.txt_hemai_popuwindow);
                String value = txt.getText().toString();
                String tag = txt.getTag().toString();
                // Toggles the pass name in the map and swaps the cell background to match the new
                // state.
                if (map.containsKey(value))
                {
                    map.remove(value);
                    txt.setBackgroundResource(R.drawable.hemai_popuwindow_txt_bg);
                    
                }
                else
                {
                    map.put(value, tag);
                    txt.setBackgroundResource(R.drawable.hemai_popuwindow_txt_bg_press);
                }
            }
        });
        
        ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // With no pass chosen, the label becomes the must-choose prompt that putBetting,
                // putHeiMai and putOptimize check for, and the totals are zeroed. Otherwise the
                // label lists the choices and the bets are recounted.
                value = getValue();
                if (value.equals(""))
                {
                    textBetWay.setText("投注方式(必选)");
                    textMoney.setText("0");
                    textNumber.setText("0");
                    textMultiple.setText(editTextMultiple.getText());
                    textBonus.setText("0.00~0.00");
                }
                else
                {
                    textBetWay.setText(getKeyValue());
                    sumMoney(getArr());
                }
                if (pw.isShowing())
                {
                    pw.dismiss();
                }
            }
        });
        
        no.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (pw.isShowing())
                {
                    pw.dismiss();
                }
            }
        });
        gridview.measure(View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED);
        // width and height are not declared in this class and size the popup.
        pw.setWidth(width);
        pw.setHeight(height);
        pw.setBackgroundDrawable(null);
        pw.setOutsideTouchable(true);
    }
    
    private int[] getArr()
    {
        // One entry per match in the shared list: its pick count, or 0 when it has none, e.g.
        // picks 2, 0, 1 give {2, 0, 1}.
        List<ZqBQCItem> items = Utils.ZQ_BQC_ITEM_LIST;
        int[] arr0 = new int[items.size()];
        for (int i = 0; i < items.size(); i++)
        {
            ZqBQCItem item = items.get(i);
            LinkedList<String> list = item.getList();
            if (list.size() > 0)
            {
                arr0[i] = list.size();
            }
        }
        return arr0;
    }
    
    /**
     * Emits the tags in fixed 2-3-4 order whatever the tap order, e.g. 3串1 then 2串1 tapped gives
     * "tag2,tag3", and then drops the final comma.
     */
    private String getValue()
    {
        StringBuffer buffer = new StringBuffer();
        if (map.containsKey("2串1"))
        {
            buffer.append(map.get("2串1") + ",");
        }
        if (map.containsKey("3串1"))
        {
            buffer.append(map.get("3串1") + ",");
        }
        if (map.containsKey("4串1"))
        {
            buffer.append(map.get("4串1") + ",");
        }
        
        if (map.size() > 0)
        {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }
    
    /**
     * Returns the display names such as "2串1,3串1" and, as a side effect, rebuilds sBuffer1 with
     * "2,3" for putOptimize.
     */
    private String getKeyValue()
    {
        StringBuffer buffer = new StringBuffer();
        sBuffer1 = new StringBuffer();
        if (map.containsKey("2串1"))
        {
            buffer.append("2串1,");
            sBuffer1.append("2,");
        }
        if (map.containsKey("3串1"))
        {
            buffer.append("3串1,");
            sBuffer1.append("3,");
        }
        if (map.containsKey("4串1"))
        {
            buffer.append("4串1,");
            sBuffer1.append("4,");
        }
        if (map.size() > 0)
        {
            buffer.deleteCharAt(buffer.length() - 1);
            sBuffer1.deleteCharAt(sBuffer1.length() - 1);
        }
        return buffer.toString();
    }
    
    /**
     * Single-element array passed to both CombineUtil and QuicksortUtil; putOptimize declares a
     * local money that hides it.
     */
    private String[] money =
        {"1" };
    
    /**
     * Counts bets from the per-match pick counts, refreshes both bonus bounds from the adapter's
     * odds, and redraws all totals with the current betMultiple. It returns the bet count, which
     * callers here ignore.
     */
    private int sumMoney(int[] arr)
    {
        int sum = CombineUtil.getAllSum(money, arr);
        maxBonus = QuicksortUtil.countMax(getListBonus(), Arrays.asList(money));
        minBonus = QuicksortUtil.countMin(getListBonus());
        textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2))
            + "~" + Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));
        betNumber = sum;
        betMoney = betNumber * betMultiple * 2;
        textNumber.setText(Utils.getScientificNotation(betNumber + ""));
        textMoney.setText(Utils.getScientificNotation(betMoney + ""));
        // The footer multiple mirrors the edit box text rather than betMultiple.
        textMultiple.setText(editTextMultiple.getText());
        return sum;
    }
    
    private List<double[]> getListBonus()
    {
        // One array per adapter item with odds, holding its odds values in the map's iteration
        // order; items with an empty odds map are skipped, so array index does not match row
        // position.
        List<double[]> ds = new ArrayList<double[]>();
        for (int i = 0; i < adapter.getCount(); i++)
        {
            ZqBQCItem item = (ZqBQCItem) adapter.getItem(i);
            Map<String, Double> map = item.getOdd_sp();
            if (map.size() > 0)
            {
                double[] bs = new double[map.size()];
                double s;
                int j = 0;
                for (Map.Entry<String, Double> entry : map.entrySet())
                {
                    s = entry.getValue().doubleValue();
                    bs[j] = s;
                    j++;
                }
                ds.add(bs);
            }
            
        }
        return ds;
    }
    private void showDialog()
    {
        // Each call builds a new dialog, and it cannot be cancelled by back or an outside touch,
        // so the user must pick one of its buttons.
        allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog, new DeleteAllDialog.DeleteAllDialogListener()
        {
            
            @Override
            public void onClick(View view)
            {
                switch (view.getId()) {
                    case R.id.dialog_cancel:
                        allDialog.cancel();
                        break;
                    case R.id.dialog_confirm:
                        // Confirm empties the shared selection, closes this screen and reopens the
                        // selection screen; finish only marks the activity to end, so
                        // startActivity afterwards still runs.
                        Utils.ZQ_BQC_ITEM_LIST.clear();
                        finish();
                        allDialog.cancel();
                        Intent intent = new Intent(BettingZQDBQCActivity.this, LotteryJCZQDActivity.class);
                        intent.putExtra("to", type);
                        intent.putExtra("type", type);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
        allDialog.setCancelable(false);
        allDialog.setCanceledOnTouchOutside(false);
        allDialog.setContentView(R.layout.dialog_clear_info);
        allDialog.show();
    }
    /**
     * 获取投注代号
     */
    private int readCode()
    {
        // Starts the progress dialog itself, so every caller must stop it on paths that do not
        // hand off to the handler.
        startProgressDialog();
        int len = 0;
        List<ZqBQCItem> items = Utils.ZQ_BQC_ITEM_LIST;
        ZqBQCItem item;
        StringBuffer codeBuff = new StringBuffer("BQC|");
        LinkedList<String> list;
        int[] arr = new int[items.size()];
        for (int i = 0; i < items.size(); i++)
        {
            item = items.get(i);
            list = item.getList();
            // Worked case: match A with picks a and b, match B with pick c, and value "t2" give
            // "BQC|A=a/b,B=c|t2" and return 2.
            if (list.size() > 0)
            {
                len++;
                // The comma separator is left out only for the first match with picks.
                if (len == 1)
                {
                    codeBuff.append(item.getCodes()[0] + "=");
                }
                else
                {
                    codeBuff.append("," + item.getCodes()[0] + "=");
                }
                arr[i] = list.size();
                for (int j = 0; j < list.size(); j++)
                {
                    codeBuff.append(list.get(j) + "/");
                }
                // Drops the '/' after the last pick.
                codeBuff.deleteCharAt(codeBuff.length() - 1);
            }
        }
        codeBuff.append("|" + value);
        code = codeBuff.toString();
        return len;
    }
    
    private int readBounsCode()
    {
        // Builds the same match segments as readCode without the "|value" tail, for the
        // bonus-optimisation screen.
        startProgressDialog();
        int len = 0;
        List<ZqBQCItem> items = Utils.ZQ_BQC_ITEM_LIST;
        ZqBQCItem item;
        StringBuffer codeBuff = new StringBuffer("BQC|");
        LinkedList<String> list;
        int[] arr = new int[items.size()];
        for (int i = 0; i < items.size(); i++)
        {
            item = items.get(i);
            list = item.getList();
            if (list.size() > 0)
            {
                len++;
                // Unlike readCode, the comma is left out only for the match at index 0, not for
                // the first match that has picks.
                if (i < 1)
                {
                    codeBuff.append(item.getCodes()[0] + "=");
                }
                else
                {
                    codeBuff.append("," + item.getCodes()[0] + "=");
                }
                arr[i] = list.size();
                for (int j = 0; j < list.size(); j++)
                {
                    codeBuff.append(list.get(j) + "/");
                }
                codeBuff.deleteCharAt(codeBuff.length() - 1);
            }
        }
        code = codeBuff.toString();
        return len;
    }
    /**
     * 清除数据
     */
    private void clearData()
    {
        // Resets the pass choice and totals but leaves betMultiple and the edit box unchanged.
        map.clear();
        pass.clear();
        textBetWay.setText("单关");
        sBuffer1 = null;
        textMoney.setText("0");
        betMoney = 0;
        textNumber.setText("0");
        betNumber = 0;
        textMultiple.setText(editTextMultiple.getText());
        textBonus.setText("0.00~0.00");
    }
    
    private Runnable runnable = new Runnable()
    {
        
        @Override
        public void run()
        {
            // Runs on the thread started by handler case 1 and reads code, termNumber, betMoney
            // and betMultiple, which the UI thread set before it sent that message.
            if (Utils.netWork(ctxt))
            {
                Message msg = new Message();
                try
                {
                    TouZhuJieGuo obj = service.phoneBuy(u.getUsername(), u.getUserpassword(), 22, "jczq", termNumber, code, betMoney + "", betMultiple + "", "2", "159",
                        "", "", "1", "", "", "", "",
                        "", "", "", "", "", "", "", "0", betMoney + "", betMoney + "",
                        "android");
                    // A reply with a status goes to case 2 for routing, while a reply without a
                    // status goes to case 6.
                    if (obj == null || obj.getStatus() != null)
                    {
                        msg.what = 2;
                    }
                    else
                        msg.what = 6;
                    msg.obj = obj;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    msg.what = 2;
                }
                // The message is sent even if the call threw an exception. In that case it carries
                // what 2 and no reply.
                handler.sendMessage(msg);
            }
            else
            {
                // Without a network no request is made, and case 21 undoes the disabled pay
                // button.
                handler.sendEmptyMessage(21);
            }
        }
    };
    /**
     * Handles work on the main thread. 1 starts the order thread, 2 handles its result, 6 a reply
     * without a status, and 21 handles no network.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(final Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    Thread t = new Thread(runnable);
                    t.start();
                    break;
                case 2:
                    // Here obj is either null (no reply or an exception) or has a non-null status,
                    // because runnable sends 2 only in those cases, so the equals calls below
                    // cannot see a null status.
                    final TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
                    stopProgressDialog();
                    // Fire-and-forget second call with the same order and the reply status, or ""
                    // when there is none; its result is not used.
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            service.phoneBuy(u.getUsername(), u.getUserpassword(), 22, "jczq", termNumber,
                                code, betMoney + "", betMultiple + "", "2",
                                "159", "", "", "1", "", "", "", "", "", "", "", "", "",
                                "", "", "0", betMoney + "", betMoney + "", "android",
                                obj != null ? obj.getStatus() : "");
                        }
                    }).start();
                    if (obj != null)
                    {
                        // "_0000" opens the success screen with the reply's term, balance and
                        // caijin, empties the shared selection and closes this screen.
                        if (obj.getStatus().equals("_0000"))
                        {
                            Intent intent = new Intent();
                            intent.putExtra("type", "竞彩足球");
                            intent.putExtra("term", obj.getTerm());
                            intent.putExtra("money", obj.getBalance());
                            intent.putExtra("caijin", obj.getCaijin());
                            intent.setClass(ctxt, BuySuccessActivity.class);
                            startActivity(intent);
                            Utils.ZQ_BQC_ITEM_LIST.clear();
                            finish();
                        }
                        else if (obj.getStatus().equals("_0002"))
                        {
                            try
                            {
                                // Shortfall = betMoney − (balance + caijin), with empty fields
                                // read as 0; e.g. betMoney 100, balance "30", caijin "" gives
                                // 70.00 for the recharge dialog.
                                double distance = betMoney - (Double.parseDouble(TextUtils.isEmpty(u.getBalance()) ? "0" : u.getBalance()) + Double.parseDouble(TextUtils.isEmpty(u.getCaijin()) ? "0" : u.getCaijin()));
                                DecimalFormat df = new DecimalFormat("######0.00");
                                Utils.showRechargeDialog(ctxt, u.getBalance(), u.getCaijin(), df.format(distance), BettingZQDBQCActivity.this);
                            }
                            catch (NumberFormatException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            Toast.makeText(ctxt, obj.getMessage(),
                                Toast.LENGTH_SHORT).show();
                        }
                        // Every outcome other than success re-enables pay so the user can retry.
                        imgPay.setEnabled(true);
                    }
                    else
                    {
                        Toast.makeText(ctxt, R.string.net_work_no_cool,
                            Toast.LENGTH_SHORT).show();
                        imgPay.setEnabled(true);
                    }
                    break;
                case 6:
                    stopProgressDialog();
                    Toast.makeText(ctxt, R.string.net_work_no_cool,
                        Toast.LENGTH_SHORT).show();
                    imgPay.setEnabled(true);
                    break;
                case 21:
                    stopProgressDialog();
                    Toast.makeText(ctxt, R.string.net_work_no_intents,
                        Toast.LENGTH_SHORT).show();
                    imgPay.setEnabled(true);
                    break;
            }
        }
    };
    /**
     * 单注投注
     */
    
    private void putBetting()
    {
        if ((u.username != null) && !u.username.equals(""))
        {
            // This label is set by the popup's OK button when no pass type was chosen.
            if (textBetWay.getText().toString().equals("投注方式(必选)"))
            {
                Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
                return;
            }
            // The empty check comes first, so parseInt never sees ""; the multiple must lie in
            // 1..MAX_MULTIPLE.
            if (!editTextMultiple.getText().toString().equals("") && (Integer.parseInt(editTextMultiple.getText().toString()) > 0) && (Integer.parseInt(editTextMultiple.getText().toString()) <= BettingUtils.MAX_MULTIPLE))
            {
                // Builds code before the message is sent, so the worker reads the new order.
                int len = readCode();
                if (len < 1)
                {
                    stopProgressDialog();
                    Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
                    
                }
                else
                {
                    // Pay stays disabled until a handler case re-enables it.
                    imgPay.setEnabled(false);
                    handler.sendEmptyMessage(1);
                    
                }
            }
            else
            {
                Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT)
                    .show();
                return;
            }
        }
        else
        {
            Bundle bundle = new Bundle();
            // Opens the login screen with index -1 when no username is set.
            bundle.putInt("index", -1);
            Intent intent = new Intent(this, YTheLoginActivity.class);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
        }
        
    }
    /**
     * 合买
     */
    
    private void putHeiMai()
    {
        if ((u.username != null) && !u.username.equals(""))
        {
            if (textBetWay.getText().toString().equals("投注方式(必选)"))
            {
                Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!editTextMultiple.getText().toString().equals("") && (Integer.parseInt(editTextMultiple.getText().toString()) > 0) && (Integer.parseInt(editTextMultiple.getText().toString()) <= BettingUtils.MAX_MULTIPLE))
            {
                // Group buy caps the total at 200000, while optimisation allows up to 999999.
                if (betMoney > 200000)
                {
                    Toast.makeText(this, R.string.xh_jine_txt_hiti,
                        Toast.LENGTH_SHORT).show();
                }
                else
                {
                    int len = readCode();
                    if (len < 1)
                    {
                        stopProgressDialog();
                        Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // stopProgressDialog clears load before the new screen starts, so onResume
                        // re-enables pay when the user comes back.
                        imgPay.setEnabled(false);
                        Intent intent = new Intent(ctxt, BettingHeMaiActivity.class);
                        intent.putExtra("codes", code.toString());
                        intent.putExtra("lotteryType", "jczq");
                        intent.putExtra("term", termNumber);
                        intent.putExtra("money", betMoney);
                        intent.putExtra("multiple", betMultiple);
                        stopProgressDialog();
                        startActivity(intent);
                    }
                }
            }
            else
            {
                Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT)
                    .show();
                return;
            }
        }
        else
        {
            Bundle bundle = new Bundle();
            bundle.putInt("index", -1);
            Intent intent = new Intent(this, YTheLoginActivity.class);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
        }
        
    }
    
    /**
     * 奖金优化按钮
     * */
    
    private void putOptimize()
    {
        if ((u.username != null) && !u.username.equals(""))
        {
            if (textBetWay.getText().toString().equals("投注方式(必选)"))
            {
                Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
                return;
            }
            
            // sBuffer1 "2" splits to one entry and is allowed; "2,3" gives two and is refused.
            String money[] = sBuffer1.toString().split("\\,");
            if (money.length > 1)
            {
                Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", Toast.LENGTH_SHORT)
                    .show();
                return;
            }
            else
            {
                if (!editTextMultiple.getText().toString().equals("") && (Integer.parseInt(editTextMultiple.getText().toString()) > 0) && (Integer.parseInt(editTextMultiple.getText().toString()) <= BettingUtils.MAX_MULTIPLE))
                {
                    if (betMoney > 999999)
                    {
                        Toast.makeText(this, R.string.xh_jine_txt_hiti,
                            Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        int len = readBounsCode();
                        // Optimisation needs at least two matches with picks.
                        if (len < 2)
                        {
                            stopProgressDialog();
                            Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Intent intent = new Intent(ctxt, BettingBounsActivity.class);
                            intent.putExtra("playtype", 92);
                            intent.putExtra("codes", code.toString());
                            // Total units = multiple × bet count, e.g. 2 × 6 sends "12"; "num"
                            // carries the single pass digit.
                            intent.putExtra("tnum", betMultiple * betNumber + "");
                            intent.putExtra("num", money[0]);
                            intent.putExtra("term", termNumber);
                            stopProgressDialog();
                            startActivity(intent);
                            finish();
                        }
                    }
                }
                else
                {
                    Toast.makeText(this, R.string.xh_bei_txt_hiti,
                        Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        else
        {
            Bundle bundle = new Bundle();
            bundle.putInt("index", -1);
            Intent intent = new Intent(this, YTheLoginActivity.class);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
        }
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // On touch-down the keyboard is hidden when the focused EditText was not the target, and
        // the event then goes through normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            View v = getCurrentFocus(); // 获取当前页面焦点
            if (isShouldHideInput(v, ev))
            { // 判断用户点击的是否是输入框以外的区域
                InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev); // 必不可少，否则所有的组件都不会有TouchEvent了
        }
        // For other actions this does what Activity.dispatchTouchEvent does after touch-down: the
        // window first, then onTouchEvent.
        if (getWindow().superDispatchTouchEvent(ev))
        {
            return true;// 此处必须返回true，否则点击事件会传递到Activity的onTouchEvent方法中
        }
        return onTouchEvent(ev);
    }
    
    /**
     * 根据 Event 判断当前点击的位置是否在 EditText 的外面 如果返回 true 则说明是点击的输入框以外的区域
     */
    public boolean isShouldHideInput(View v, MotionEvent event)
    {
        // Compares the touch point with the view's bounds in window coordinates, using strict
        // inequalities so a touch exactly on an edge counts as outside. For example, left 100 and
        // width 200 count only x from 101 to 299 as inside.
        if ((v != null) && (v instanceof EditText))
        {
            int[] leftTop =
                {0, 0 };
            // 获取此时的View的左上角坐标
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // 判断用户当前点击位置是否在EditText外部
            if ((event.getX() > left) && (event.getX() < right) && (event.getY() > top) && (event.getY() < bottom))
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        // A null focus or a focused view that is not an EditText never hides the keyboard.
        return false;
    }
}
