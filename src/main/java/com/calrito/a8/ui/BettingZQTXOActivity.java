/*
 * Runs the betting screen for two-choose-one football picks, working on the matches held in the
 * shared static list Utils.ZQ_HE_ITEM_LIST. The adapter builds each match row through
 * onItemChanged, where tapping an odds cell changes the match's selection lists and odds map and
 * then calls addItem to keep the shared list in step. Pass types such as "3串1" are chosen in a
 * popup that edits map and pass. getValue and getKeyValue turn map into the submit suffix, the
 * label text and sBuffer1, which sumMoney then reads to work out bet count, money and bonus range.
 * Submitting builds code in readCode and runs the purchase on a worker thread; the result comes
 * back to the UI thread through handler messages 2 and 6.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.calrito.a8.entity.ZqHEItem;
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
 * 竞彩足球2选1投注页面
 */
public class BettingZQTXOActivity extends BaseActivity implements IAdapterChange, View.OnClickListener {

    private ImageView imgOptimize;//优化
    private TextView imgPay;//发起投注
    private TextView textHeMai;//发起合买
    private TextView textTitle;//标题
    private TextView textTermNumber;//选择场次数
    private TextView textStopTime;//截止时间
    private TextView textMoney;//金额
    private TextView textMultiple;//倍数
    private TextView textNumber;//注数
    private TextView textBonus;//奖金
    private Button btnMultipleAdd;//倍数加号
    private Button btnMultipleCut;//倍数减号
    private EditText editTextMultiple;//倍数
    private BettingJCZQAdapter adapter;
    private ListView listView;
    private IPublicService service = new PublicService();
    private int betNumber = 0;//总的注数
    private int betMoney = 0;//总的金额
    private int betMultiple = 1;//倍数
    private String termNumber;
    private double maxBonus = 0;
    private double minBonus = 0;
    /**
     * Holds the single pass size offered to the popup; it is passed to PassAdapter by reference,
     * so clearing and refilling it here changes what the grid shows.
     */
    private List<Integer> pass = new LinkedList<Integer>();
    /**
     * Maps each chosen pass label, for example "3串1", to the tag from its grid cell; in initView
     * the tag is built as "3*1". Empty means no pass type is chosen.
     */
    private HashMap<String, String> map = new HashMap<String, String>();
    private PopupWindow pw;
    private GridView gridview;
    private Button ok;
    private Button no;
    /**
     * Comma-separated pass sizes in ascending order, for example "2,4", rebuilt by getKeyValue. It
     * is null after clearData, and addItem skips recalculation while it is null.
     */
    private StringBuffer sBuffer1 = null;
    /**
     * Submit string built by readCode or readBounsCode and read later by the purchase thread and
     * by the co-buy and optimize screens.
     */
    private String code;
    /**
     * Pass values joined by getValue, for example "2*1,4*1"; readCode appends it after the last
     * "|".
     */
    private String value = "";
    /**
     * Non-null only while the progress dialog is showing. onResume uses this to decide whether the
     * pay button may be re-enabled.
     */
    private CustomProgressLoad load;
    private DeleteAllDialog allDialog;
    /**
     * Value of the "pager" extra (default 2), sent back as "to" and "type" when returning to the
     * match list.
     */
    private int type = -1;
    /**
     * Formats bonus amounts with two decimals, for example 12.5 becomes "12.50".
     */
    private DecimalFormat df = new DecimalFormat("#.00");
    private PassAdapter pAdapter;
    private ImageView imgBack;
    private View btnOptionalMatch;
    private TextView textBetWay;//投注方式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are looked up first, then filled by initView, and the popup is built last;
        // initView already calls adapter methods, so the lookup must come before it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_betting_zq_page);
        findViewById();
        initView();
        iniPopupWindow();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pay button is disabled while a purchase is running or after a co-buy launch. It is
        // re-enabled on return only when no progress dialog is pending, so an order still in
        // flight cannot be sent twice.
        if (load == null) {
            imgPay.setEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private View footerView;

    @Override
    protected void findViewById() {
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
        // The protocol view sits below the last row; deleting the final match hides it.
        footerView = new BettingProtocolView(this);
        listView.addFooterView(footerView);
        // adapter
        adapter = new BettingJCZQAdapter(this);

        // Every control, and the row buttons wired in onItemChanged, route to the one onClick
        // switch, which tells them apart by view id.
        btnOptionalMatch.setOnClickListener(this);
        btnMultipleAdd.setOnClickListener(this);
        btnMultipleCut.setOnClickListener(this);
        textBetWay.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgOptimize.setOnClickListener(this);
        imgPay.setOnClickListener(this);
        textHeMai.setOnClickListener(this);
        // 给listview设置适配器
        listView.setAdapter(adapter);
    }

    @Override
    protected void initView() {
        // The "stoptime", "term" and "pager" extras come from the screen that opened this one.
        Intent intent = getIntent();
        textTitle.setText("竞彩足球-2选1");
        textHeMai.setText("发起合买");
        textTermNumber.setText(Utils.ZQ_HE_ITEM_LIST.size() + "");
        textStopTime.setText(intent.getStringExtra("stoptime"));
        editTextMultiple.setText("1");
        textMoney.setText("0");
        textNumber.setText("0");

        textMultiple.setText("1");
        textBonus.setText("0.00~0.00");

        termNumber = intent.getStringExtra("term");
        // 添加过关方式
        type = intent.getIntExtra("pager", 2);
        // Sets up a default pass of N串1, where N is the number of carried-over matches capped at
        // 8. For example, 3 matches give pass [3] and map {"3串1" -> "3*1"}; 11 matches give 8串1.
        List<ZqHEItem> arr = Utils.ZQ_HE_ITEM_LIST;
        if (arr.size() > 8) {
            pass.add(8);
        } else {
            pass.add(arr.size());
        }
        // Adds the matching map entry so the default is treated as a chosen pass type before the
        // user opens the popup.
        map.put(pass.get(0) + "串1", pass.get(0) + "*" + 1);
        if (arr != null) {
            for (int i = 0; i < arr.size(); i++) {
                ZqHEItem item = arr.get(i);
                adapter.addItem(item);
            }
            adapter.notifyDataSetChanged();
        }
        // getKeyValue must run before sumMoney, because it is what fills sBuffer1, which sumMoney
        // reads straight away.
        value = getValue();
        textBetWay.setText(getKeyValue());
        sumMoney(getArr());

        // 倍数文本监听
        editTextMultiple.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including the setText calls from the plus and minus buttons,
                // which fire it synchronously before their own recalculation.
                String content = editTextMultiple.getText().toString();
                if (!content.equals("")) {
                    // An empty field or a value of 0 sets betMultiple to 0 and shows zero money
                    // and bonus, while leaving the bet count shown as it was.
                    if (Integer.parseInt(content) != 0) {
                        // Values above BettingUtils.MAX_MULTIPLE clamp betMultiple to the maximum
                        // and replace the text with a resource string. That setText fires this
                        // listener again with the new text.
                        if (Integer.parseInt(content) > BettingUtils.MAX_MULTIPLE) {
                            betMultiple = BettingUtils.MAX_MULTIPLE;
                            editTextMultiple.setText(R.string.text_multiple);
                            toastor.showSingletonToast(R.string.xh_sfcbeishu_txt_hiti);
                        } else {
                            // Zeroes the count and bonus first if no pass type from 2 to 8 is
                            // chosen, so the totals below fall to 0.
                            judgeBetWayisSelected();
                            betMultiple = Integer.parseInt(content);
                            textMultiple.setText(betMultiple + "");
                            // Money is bets × multiple × 2; for example, 4 bets at multiple 5
                            // gives 40. The bonus range is scaled by the same multiple × 2.
                            betMoney = betNumber * betMultiple * 2;
                            textNumber.setText(Utils.getScientificNotation("" + betNumber));
                            textMoney.setText(Utils.getScientificNotation("" + betMoney));
                            textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2)) + "~"
                                    + Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));
                        }
                    } else {
                        betMultiple = 0;
                        textMoney.setText("0");
                        textBonus.setText("0.00~0.00");
                    }
                } else {
                    betMultiple = 0;
                    textMoney.setText("0");
                    textBonus.setText("0.00~0.00");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Used before the totals are recomputed by hand. Without a chosen pass type there is nothing
     * to count, so stale values from an earlier selection must not be shown.
     */
    private void judgeBetWayisSelected() {
        if (getValue().equals("")) {
            betNumber = 0;
            minBonus = 0;
            maxBonus = 0;
        }
    }

    @Override
    public void onClick(View v) {
        // Built for every click but used only by the two cases that return to the match list,
        // which then finish this screen.
        Intent intent = new Intent(this, LotteryJCZQActivity.class);
        int beishu;
        switch (v.getId()) {
            case R.id.betting_item_back:
                intent.putExtra("to", type);
                intent.putExtra("type", type);
                startActivity(intent);
                finish();
                break;
            case R.id.betting_item_delete:
                // v is the delete icon itself, so this lookup returns v. Its tag is the ZqHEItem
                // attached in onItemChanged.
                ImageView img = (ImageView) v.findViewById(R.id.betting_item_delete);
                ZqHEItem item = (ZqHEItem) img.getTag();
                adapter.removeItem(item);
                adapter.notifyDataSetChanged();
                Utils.ZQ_HE_ITEM_LIST.remove(item);
                textTermNumber.setText(Utils.ZQ_HE_ITEM_LIST.size() + "");
                // Deleting a match drops every chosen pass type, since the old pass sizes may no
                // longer fit the smaller list.
                clearData();
                // With at least two matches left, the default N串1 is rebuilt as in initView (N
                // capped at 8) and the totals are recomputed. With fewer, the label stays
                // "投注方式(必选)".
                if (Utils.ZQ_HE_ITEM_LIST.size() > 1) {
                    if (Utils.ZQ_HE_ITEM_LIST.size() > 8) {
                        pass.add(8);
                    } else {
                        pass.add(Utils.ZQ_HE_ITEM_LIST.size());
                    }
                    map.put(pass.get(0) + "串1", pass.get(0) + "*" + 1);
                    value = getValue();
                    textBetWay.setText(getKeyValue());

                    sumMoney(getArr());
                }
                if (Utils.ZQ_HE_ITEM_LIST.size() == 0) {
                    footerView.setVisibility(View.GONE);
                }
                break;
            case R.id.include_footer_optimize:
                putOptimize();
                break;
            case R.id.include_footer_pay:
                putBetting();
                break;
            case R.id.include_multiple_add:
                // An empty field counts as 0, so the first tap shows 1.
                if (TextUtils.isEmpty(editTextMultiple.getText().toString())) {
                    beishu = 0;
                } else {
                    beishu = Integer.parseInt(editTextMultiple.getText().toString());
                }
                beishu++;
                // This setText fires the watcher, which updates betMultiple before the totals
                // below are computed.
                editTextMultiple.setText("" + beishu);
                textMultiple.setText("" + beishu);
                judgeBetWayisSelected();
                // Recomputes with the betMultiple the watcher just set, and also refreshes the bet
                // count.
                betMoney = betNumber * betMultiple * 2;
                textNumber.setText(Utils.getScientificNotation("" + betNumber));
                textMoney.setText(Utils.getScientificNotation("" + betMoney));
                textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2)) + "~"
                        + Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));
                break;
            case R.id.include_multiple_cut:
                if (TextUtils.isEmpty(editTextMultiple.getText().toString())) {
                    beishu = 0;
                } else {
                    beishu = Integer.parseInt(editTextMultiple.getText().toString());
                }
                // Stops at 0; once the value is 0, further taps change nothing.
                if (beishu > 0) {
                    beishu = beishu - 1;
                    editTextMultiple.setText("" + beishu);
                    textMultiple.setText("" + beishu);
                    judgeBetWayisSelected();
                    betMoney = betNumber * betMultiple * 2;
                    textNumber.setText(Utils.getScientificNotation("" + betNumber));
                    textMoney.setText(Utils.getScientificNotation("" + betMoney));
                    textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2)) + "~"
                            + Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));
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
            // Hides the keyboard before the popup opens, then counts the matches that have at
            // least one selection.
            case R.id.include_bet_way:
                InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                List<ZqHEItem> items = Utils.ZQ_HE_ITEM_LIST;
                int legth = 0;
                for (int i = 0; i < items.size(); i++) {
                    ZqHEItem txoItem = items.get(i);
                    ArrayList<String> list = txoItem.getOdd_select();
                    ArrayList<String> rlist = txoItem.getOdd_select_r();
                    if (rlist.size() > 0 || list.size() > 0) {
                        legth++;
                    }
                }
                // The popup needs at least two picked matches. If it is already open, a tap closes
                // it.
                if (legth >= 2) {
                    if (pw.isShowing()) {
                        pw.dismiss();
                    } else {
                        // Offers only one pass size, the number of picked matches capped at 8; 5
                        // picked matches offer 5 and 12 offer 8. The notify makes the grid reread
                        // the shared pass list.
                        pass.clear();
                        if (legth > 8) {
                            legth = 8;
                        }
                        pass.add(legth);
                        pAdapter.notifyDataSetChanged();
                        View parent = getWindow().getDecorView();
                        pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                    }
                } else {
                    // Closes any progress dialog still open before warning that two matches are
                    // needed.
                    stopProgressDialog();
                    Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_back:
                showDialog();
                break;
            case R.id.tv_right:
                putHeiMai();
                break;
            default:
                break;
        }
    }

    @Override
    public View onItemChanged(int position, View convertView, ViewGroup parent) {

        // Called by the adapter for every row. It inflates a new view each time and does not reuse
        // convertView.
        final ZqHEItem item = (ZqHEItem) adapter.getItem(position);
        final String[] codes = item.getCodes();
        // Fetches the odds rows for this match from codes[16]. The entries read below are
        // lists.get(0)[0], lists.get(0)[2], lists.get(1)[0] and lists.get(1)[2].
        final List<String[]> lists = new PublicService().ajaxTermForPhoneItem(codes[16]);
        final DecimalFormat df = new DecimalFormat("#.00");

        View view = LayoutInflater.from(ctxt).inflate(R.layout.item_zq_bet_txo, parent, false);
        // The first row gets the header background and every other row the middle one.
        if (position == 0) {
            view.setBackgroundResource(R.drawable.betting_item_head);
        } else {
            view.setBackgroundResource(R.drawable.betting_item_center);
        }
        TextView homeTrem = ViewHolderUtil.get(view, R.id.home_team_name);
        TextView awayTrem = ViewHolderUtil.get(view, R.id.away_team_name);
        TextView oddHome = ViewHolderUtil.get(view, R.id.odd_home);
        TextView oddDraw = ViewHolderUtil.get(view, R.id.odd_draw);

        ImageView itmeDelete = ViewHolderUtil.get(view, R.id.betting_item_delete);
        ImageView itmeBack = ViewHolderUtil.get(view, R.id.betting_item_back);
        // Looked up in the activity layout, not in the row, so each row rebuilds the same click
        // listener on the shared clear button.
        View itemFooterClear = findViewById(R.id.betting_item_footer_clear);

        // The delete handler in onClick reads this tag to know which match to remove.
        itmeDelete.setTag(item);
        itmeDelete.setOnClickListener(this);
        itmeBack.setOnClickListener(this);
        itemFooterClear.setOnClickListener(this);

        // The sign of codes[5] picks which odds fill each cell. Negative uses lists[0][0] for the
        // left cell and lists[1][2] for the right; positive uses lists[1][0] and lists[0][2].
        if (Integer.parseInt(codes[5]) < 0) {
            oddHome.setText("主胜 " + df.format(Double.parseDouble(lists.get(0)[0])));
            oddDraw.setText("客不败 " + df.format(Double.parseDouble(lists.get(1)[2])));
        } else if (Integer.parseInt(codes[5]) > 0) {
            oddHome.setText("主不败 " + df.format(Double.parseDouble(lists.get(1)[0])));
            oddDraw.setText("客胜 " + df.format(Double.parseDouble(lists.get(0)[2])));
        }else{
        	// When codes[5] is 0 both cells read "0.00". Taps then flip only the select flags,
        	// because both branches in the click handlers test for nonzero.
        	oddHome.setText("0.00");
            oddDraw.setText("0.00");
        }

        homeTrem.setText(Html.fromHtml(codes[3]));
        awayTrem.setText(Html.fromHtml(codes[4]));

        // The flags decide the pressed or normal look of each cell, so toggling a flag and then
        // calling notifyDataSetChanged in addItem redraws the row.
        boolean home = item.isOdd_home_select();
        boolean draw = item.isOdd_draw_select();

        if (home) {
            oddHome.setTextColor(Color.WHITE);
            oddHome.setBackgroundResource(R.drawable.odd_pressed_x);
        } else {
            oddHome.setTextColor(Color.BLACK);
            oddHome.setBackgroundResource(R.drawable.odd_normal_x);
        }

        if (draw) {
            oddDraw.setTextColor(Color.WHITE);
            oddDraw.setBackgroundResource(R.drawable.odd_pressed_x);
        } else {
            oddDraw.setTextColor(Color.BLACK);
            oddDraw.setBackgroundResource(R.drawable.odd_normal_x);
        }

        // Tapping the left cell toggles choice "3". With negative codes[5] it goes into
        // odd_select, which readCode writes after "SPF="; with positive codes[5] it goes into
        // odd_select_r, which goes after "RSPF=".
        oddHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (item.isOdd_home_select()) {
                    item.setOdd_home_select(false);
                    if (Integer.parseInt(codes[5]) < 0) {
                        item.getOdd_select().remove("3");
                        // odd_sp keeps the odds for each chosen key; getListBonus later reads it
                        // to compute the bonus range.
                        item.getOdd_sp().remove("3");
                    } else if (Integer.parseInt(codes[5]) > 0) {
                        item.getOdd_select_r().remove("3");
                        item.getOdd_sp().remove("3");
                    }
                } else {
                    item.setOdd_home_select(true);
                    if (Integer.parseInt(codes[5]) < 0) {
                        item.getOdd_select().add("3");
                        item.getOdd_sp().put("3", Double.parseDouble(lists.get(0)[0]));
                    } else if (Integer.parseInt(codes[5]) > 0) {
                        item.getOdd_select_r().add("3");
                        item.getOdd_sp().put("3", Double.parseDouble(lists.get(1)[0]));
                    }
                }
                // Keeps the shared list and the totals in step with the changed selection.
                addItem(item);
            }
        });

        // Tapping the right cell toggles choice "0", but with the lists swapped: negative codes[5]
        // uses odd_select_r and positive uses odd_select.
        oddDraw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (item.isOdd_draw_select()) {
                    item.setOdd_draw_select(false);
                    if (Integer.parseInt(codes[5]) < 0) {
                        item.getOdd_select_r().remove("0");
                        item.getOdd_sp().remove("0");
                    } else if (Integer.parseInt(codes[5]) > 0) {
                        item.getOdd_select().remove("0");
                        item.getOdd_sp().remove("0");
                    }
                } else {
                    item.setOdd_draw_select(true);
                    // The stored odds match the value shown on the cell, so the bonus range uses
                    // the same number the user sees.
                    if (Integer.parseInt(codes[5]) < 0) {
                        item.getOdd_select_r().add("0");
                        item.getOdd_sp().put("0", Double.parseDouble(lists.get(1)[2]));
                    } else if (Integer.parseInt(codes[5]) > 0) {
                        item.getOdd_select().add("0");
                        item.getOdd_sp().put("0", Double.parseDouble(lists.get(0)[2]));
                    }
                }
                addItem(item);
            }
        });

        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first press of Back asks before clearing the picks; repeated key events fall through
        // to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            showDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reuses one dialog per run; stopProgressDialog sets load back to null so onResume can tell
     * that no request is pending.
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

    /**
     * Adds the match to the shared list when either side is selected and removes it when both are
     * cleared. contains stops it being added twice.
     */
    private void addItem(ZqHEItem item) {
        boolean home = item.isOdd_home_select();
        boolean draw = item.isOdd_draw_select();
        if (home || draw) {
            if (!Utils.ZQ_HE_ITEM_LIST.contains(item)) {
                Utils.ZQ_HE_ITEM_LIST.add(item);
            }
        } else {
            if (Utils.ZQ_HE_ITEM_LIST.contains(item)) {
                Utils.ZQ_HE_ITEM_LIST.remove(item);
            }
        }
        // The pass setup is checked only when pass types exist. The last entry in sBuffer1 is the
        // largest pass size, because getKeyValue appends sizes in ascending order.
        if (sBuffer1 != null) {
            String num[] = sBuffer1.toString().split(",");
            // For example, sBuffer1 "2,4" with 3 matches left clears the pass setup, since a
            // 4-match pass no longer fits; 4 or more matches recompute the totals.
            if (Utils.ZQ_HE_ITEM_LIST.size() < Integer.parseInt(num[num.length - 1])) {
                clearData();
            } else {
                sumMoney(getArr());
            }
        }
        // Redraws the rows so the pressed or normal colours follow the new flags.
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化过关方式窗口
     */
    private void iniPopupWindow() {
        LayoutInflater lay = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout;
        layout = lay.inflate(R.layout.pass_popuwindow, null);

        gridview = (GridView) layout.findViewById(R.id.gridview);
        ok = (Button) layout.findViewById(R.id.ok);
        no = (Button) layout.findViewById(R.id.no);
        String[] names = this.getResources().getStringArray(R.array.lottery_pass_types_name_list);
        String[] types = this.getResources().getStringArray(R.array.lottery_pass_types_list);
        // PassAdapter gets the same pass and map objects, so the grid shows and changes this
        // activity's own state.
        pAdapter = new PassAdapter(this, names, types, pass, map);
        gridview.setAdapter(pAdapter);
        // 弹出窗口
        pw = new PopupWindow(layout);
        // Focusable, so the popup takes touch and key input while it is open.
        pw.setFocusable(true);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                TextView txt = (TextView) arg1.findViewById(R.id.txt_hemai_popuwindow);
                String value = txt.getText().toString();
                String tag = txt.getTag().toString();
                // Tapping a cell toggles its label, for example "4串1", in map with the cell's tag
                // as the value, and swaps the cell background to match. Changes take effect only
                // when OK is pressed.
                if (map.containsKey(value)) {
                    map.remove(value);
                    txt.setBackgroundResource(R.drawable.hemai_popuwindow_txt_bg);

                } else {
                    map.put(value, tag);
                    txt.setBackgroundResource(R.drawable.hemai_popuwindow_txt_bg_press);

                }

            }
        });
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Recomputes value from map. Empty means every type was deselected, so the label
                // goes back to the required-choice text and the totals are zeroed.
                value = getValue();
                if (value.equals("")) {
                    textBetWay.setText("投注方式(必选)");
                    textMoney.setText("0");
                    textNumber.setText("0");
                    textMultiple.setText(editTextMultiple.getText());
                    textBonus.setText("0.00~0.00");
                } else {
                    // getKeyValue rebuilds sBuffer1 before sumMoney reads it.
                    textBetWay.setText(getKeyValue());
                    sumMoney(getArr());
                }
                if (pw.isShowing()) {
                    pw.dismiss();
                }

            }
        });
        // Cancel only closes the popup; cells toggled in the grid stay in map.
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pw.isShowing()) {
                    pw.dismiss();
                }
            }
        });

        gridview.measure(0, 0);
        pw.setWidth(width);
        pw.setHeight(height);
        // With no background drawable and outside-touch on, a tap outside the popup is not used to
        // close it here.
        pw.setBackgroundDrawable(null);
        pw.setOutsideTouchable(true);
    }

    /**
     * Returns one entry per match in the shared list, in the same order, holding how many choices
     * that match has. For example, matches with 1, 2 and 0 choices give [1, 2, 0].
     */
    private int[] getArr() {

        List<ZqHEItem> items = Utils.ZQ_HE_ITEM_LIST;
        int[] arr0 = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {

            ZqHEItem txoItem = items.get(i);
            ArrayList<String> list = txoItem.getOdd_select();
            ArrayList<String> rlist = txoItem.getOdd_select_r();
            if (rlist.size() > 0 || list.size() > 0) {
                arr0[i] = rlist.size() + list.size();
            }
        }
        return arr0;
    }

    /**
     * Joins map values for 2串1 up to 8串1 in ascending order, whatever order they were picked in;
     * {"4串1" -> "4*1", "2串1" -> "2*1"} gives "2*1,4*1".
     */
    private String getValue() {
        StringBuffer sBuffer = new StringBuffer();
        if (map.containsKey("2串1")) {
            sBuffer.append(map.get("2串1") + ",");
        }
        if (map.containsKey("3串1")) {
            sBuffer.append(map.get("3串1") + ",");
        }
        if (map.containsKey("4串1")) {
            sBuffer.append(map.get("4串1") + ",");
        }
        if (map.containsKey("5串1")) {
            sBuffer.append(map.get("5串1") + ",");
        }
        if (map.containsKey("6串1")) {
            sBuffer.append(map.get("6串1") + ",");
        }
        if (map.containsKey("7串1")) {
            sBuffer.append(map.get("7串1") + ",");
        }
        if (map.containsKey("8串1")) {
            sBuffer.append(map.get("8串1") + ",");
        }
        // Drops the trailing comma left by the last append.
        if (map.size() > 0) {
            sBuffer.deleteCharAt(sBuffer.length() - 1);
        }

        return sBuffer.toString();

    }

    /**
     * Returns the display label, for example "2串1,4串1", and as a side effect rebuilds sBuffer1 as
     * "2,4" in the same order. Callers rely on that side effect before sumMoney.
     */
    private String getKeyValue() {
        StringBuffer sBuffer = new StringBuffer();
        // A new buffer on every call, so pass sizes from an earlier selection never carry over.
        sBuffer1 = new StringBuffer();
        if (map.containsKey("2串1")) {
            sBuffer.append("2串1" + ",");
            sBuffer1.append("2,");
        }
        if (map.containsKey("3串1")) {
            sBuffer.append("3串1" + ",");
            sBuffer1.append("3,");
        }
        if (map.containsKey("4串1")) {
            sBuffer.append("4串1" + ",");
            sBuffer1.append("4,");
        }
        if (map.containsKey("5串1")) {
            sBuffer.append("5串1" + ",");
            sBuffer1.append("5,");
        }
        if (map.containsKey("6串1")) {
            sBuffer.append("6串1" + ",");
            sBuffer1.append("6,");
        }
        if (map.containsKey("7串1")) {
            sBuffer.append("7串1" + ",");
            sBuffer1.append("7,");
        }
        if (map.containsKey("8串1")) {
            sBuffer.append("8串1" + ",");
            sBuffer1.append("8,");
        }
        if (map.size() > 0) {
            sBuffer.deleteCharAt(sBuffer.length() - 1);
            sBuffer1.deleteCharAt(sBuffer1.length() - 1);
        }
        return sBuffer.toString();
    }

    /**
     * Needs sBuffer1 to be non-null. Returns the total bet count for the chosen pass sizes and
     * stores it in betNumber.
     */
    private int sumMoney(int[] arr0) {
        int sum = 0;
        // With no pass sizes, only the fields are zeroed and the visible text is left as it is.
        if (sBuffer1.length() > 0) {
            String[] money = sBuffer1.toString().split("\\,");
            // CombineUtil gets the pass sizes as strings together with the per-match choice counts
            // from getArr, and its result is used as the bet count.
            sum = CombineUtil.getAllSum(money, arr0);
            betNumber = sum;
            betMoney = betNumber * betMultiple * 2;
            textNumber.setText(Utils.getScientificNotation("" + betNumber));
            textMoney.setText(Utils.getScientificNotation("" + betMoney));
            textMultiple.setText(editTextMultiple.getText());
            // The bonus range comes from the odds of every picked match together with the pass
            // sizes. It is stored per unit and scaled by multiple × 2 only when shown.
            maxBonus = QuicksortUtil.countMax(getListBonus(), Arrays.asList(money));
            minBonus = QuicksortUtil.countMin(getListBonus(), Arrays.asList(money));
            textBonus.setText(Utils.getScientificNotation(df.format(minBonus * betMultiple * 2)) + "~"
                    + Utils.getScientificNotation(df.format(maxBonus * betMultiple * 2)));
        } else {
            betNumber = 0;
            minBonus = 0;
            maxBonus = 0;
        }
        return sum;
    }

    /**
     * Walks the adapter rows rather than the shared list and skips matches with no stored odds,
     * returning one array of chosen odds per picked match.
     */
    private List<double[]> getListBonus() {
        List<double[]> ds = new ArrayList<double[]>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ZqHEItem item = (ZqHEItem) adapter.getItem(i);
            Map<String, Double> map = item.getOdd_sp();
            if (map.size() > 0) {
                double[] bs = new double[map.size()];
                int j = 0;
                // Values follow the iteration order of the odds map, so the order of odds within
                // one array is not fixed.
                for (Map.Entry<String, Double> entry : map.entrySet()) {
                    bs[j] = entry.getValue();
                    j++;
                }
                ds.add(bs);
            }

        }
        return ds;
    }

    // 创建一个清理所有选项的dialog
    private void showDialog() {
        // Reached from the back button, the Back key and the footer clear button, so each of them
        // discards the picks only after confirmation.
        allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog, new DeleteAllDialog.DeleteAllDialogListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_cancel:
                        allDialog.cancel();
                        break;
                    case R.id.dialog_confirm:
                        // Clears the shared list before finishing, so the next betting screen
                        // starts with no matches.
                        Utils.ZQ_HE_ITEM_LIST.clear();
                        finish();
                        allDialog.cancel();
                        break;
                }
            }
        });
        // Only the two dialog buttons can close it.
        allDialog.setCancelable(false);
        allDialog.setCanceledOnTouchOutside(false);
        allDialog.setContentView(R.layout.dialog_clear_info);
        allDialog.show();
    }

    /**
     * Shows the progress dialog as a side effect, so every caller must stop it on its failure
     * paths. Returns the number of matches that have at least one choice.
     */
    private int readCode() {
        startProgressDialog();
        int len = 0;
        List<ZqHEItem> items = Utils.ZQ_HE_ITEM_LIST;
        // Format: "HH|" + entries + "|" + value. An entry is codes[0] + ">" + "RSPF=a/b", "SPF=c"
        // or "RSPF=a+SPF=c". For example, a match holding "0" in odd_select_r and "3" in
        // odd_select adds codes[0] + ">RSPF=0+SPF=3".
        StringBuffer codeBuff = new StringBuffer("HH|");
        int[] arr0 = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            ZqHEItem item = items.get(i);
            ArrayList<String> list = item.getOdd_select();
            ArrayList<String> rlist = item.getOdd_select_r();
            if (list.size() > 0 || rlist.size() > 0) {
                len = len + 1;
                // The comma is left out only for the match at index 0 of the shared list.
                if (i < 1) {
                    codeBuff.append(item.getCodes()[0] + ">");
                } else {
                    codeBuff.append("," + item.getCodes()[0] + ">");
                }
                arr0[i] = list.size() + rlist.size();

                // The RSPF choices come first. If there are also SPF choices, the trailing "/" is
                // dropped before "+SPF=" is appended.
                if (rlist.size() > 0) {
                    codeBuff.append("RSPF=");
                    for (int j = 0; j < rlist.size(); j++) {
                        codeBuff.append(rlist.get(j) + "/");
                    }
                    if (list.size() > 0) {
                        codeBuff.deleteCharAt(codeBuff.length() - 1);
                        codeBuff.append("+SPF=");
                        for (int j = 0; j < list.size(); j++) {
                            codeBuff.append(list.get(j) + "/");
                        }
                    }

                } else {
                    codeBuff.append("SPF=");
                    for (int j = 0; j < list.size(); j++) {
                        codeBuff.append(list.get(j) + "/");
                    }
                }
                // Removes the final "/" of whichever list was written last.
                codeBuff.deleteCharAt(codeBuff.length() - 1);
            }

        }
        // Appends the pass values, for example "|2*1,4*1", for the purchase call.
        codeBuff.append("|" + value);
        code = codeBuff.toString();

        return len;
    }

    /**
     * Builds the same match part as readCode but without the "|" pass suffix, since the optimize
     * screen receives the pass size separately.
     */
    private int readBounsCode() {
        startProgressDialog();
        int len = 0;
        List<ZqHEItem> items = Utils.ZQ_HE_ITEM_LIST;
        StringBuffer codeBuff = new StringBuffer("HH|");
        int[] arr0 = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            ZqHEItem item = items.get(i);
            ArrayList<String> list = item.getOdd_select();
            ArrayList<String> rlist = item.getOdd_select_r();
            if (list.size() > 0 || rlist.size() > 0) {
                len = len + 1;
                if (i < 1) {
                    codeBuff.append(item.getCodes()[0] + ">");
                } else {
                    codeBuff.append("," + item.getCodes()[0] + ">");
                }
                arr0[i] = list.size() + rlist.size();

                if (rlist.size() > 0) {
                    codeBuff.append("RSPF=");
                    for (int j = 0; j < rlist.size(); j++) {
                        codeBuff.append(rlist.get(j) + "/");
                    }
                    if (list.size() > 0) {
                        codeBuff.deleteCharAt(codeBuff.length() - 1);
                        codeBuff.append("+SPF=");
                        for (int j = 0; j < list.size(); j++) {
                            codeBuff.append(list.get(j) + "/");
                        }
                    }

                } else {
                    codeBuff.append("SPF=");
                    for (int j = 0; j < list.size(); j++) {
                        codeBuff.append(list.get(j) + "/");
                    }
                }
                codeBuff.deleteCharAt(codeBuff.length() - 1);
            }

        }
        code = codeBuff.toString();
        return len;
    }

    /**
     * Drops every chosen pass type and zeroes the totals while keeping the multiple text. Setting
     * sBuffer1 to null makes addItem skip recalculation until getKeyValue runs again.
     */
    private void clearData() {
        map.clear();
        pass.clear();
        textBetWay.setText("投注方式(必选)");
        sBuffer1 = null;
        textMoney.setText("0");
        betMoney = 0;
        textNumber.setText("0");
        betNumber = 0;
        textMultiple.setText(editTextMultiple.getText());
        textBonus.setText("0.00~0.00");
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 starts the purchase thread, 2 carries its result and 6 reports a failure;
            // 2 and 6 are posted by the runnable below.
            switch (msg.what) {
                case 1:
                    // The purchase call runs off the UI thread; the runnable posts its outcome
                    // back to this handler.
                    Thread t = new Thread(runnable);
                    t.start();
                    break;
                case 2: {
                    final TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
                    // Stops the spinner before handling the result, which also lets onResume
                    // re-enable paying.
                    stopProgressDialog();
                    // A second phoneBuy call, carrying the returned status (or an empty string
                    // when the result is null) as an extra argument, runs on its own thread so the
                    // UI is not blocked.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            service.phoneBuy(u.getUsername(), u.getUserpassword(), 23, "jczq", termNumber, code, betMoney + "",
                                    betMultiple + "", "2", "159", "", "", "1", "", "", "",
                                    "", "", "", "", "", "", "", "", "0", betMoney + "",
                                    betMoney + "", "android", obj != null ? obj.getStatus() : "");
                        }
                    }).start();

                    if (obj != null) {
                        // Status "_0000" opens the success screen with the term, balance and bonus
                        // funds, then clears the shared list and closes this screen.
                        if (obj.getStatus().equals("_0000")) {
                            Intent intent = new Intent();
                            intent.putExtra("type", "竞彩足球");
                            intent.putExtra("term", obj.getTerm());
                            intent.putExtra("money", obj.getBalance());
                            intent.putExtra("caijin", obj.getCaijin());
                            intent.setClass(ctxt, BuySuccessActivity.class);
                            startActivity(intent);
                            Utils.ZQ_HE_ITEM_LIST.clear();
                            finish();
                        } else if (obj.getStatus().equals("_0002")) {
                            try {
                                // Status "_0002" shows a recharge dialog with the shortfall. For
                                // example, betMoney 100 with balance "60" and caijin "20" gives
                                // 100 − 80 = "20.00". Empty balances count as 0.
                                double distance = Double.parseDouble(betMoney + "")
                                        - (Double.parseDouble(TextUtils.isEmpty(u.getBalance()) ? "0" : u.getBalance())
                                        + Double.parseDouble(TextUtils.isEmpty(u.getCaijin()) ? "0" : u.getCaijin()));
                                DecimalFormat df = new DecimalFormat("######0.00");
                                Utils.showRechargeDialog(ctxt, u.getBalance(), u.getCaijin(), df.format(distance), BettingZQTXOActivity.this);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // Every path through result handling re-enables the pay button, so another
                        // attempt is possible.
                        imgPay.setEnabled(true);
                    } else {
                        Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
                        imgPay.setEnabled(true);
                    }
                    break;
                }
                // Network or parsing failure: stops the spinner, shows a toast and re-enables
                // paying.
                case 6:
                    stopProgressDialog();
                    Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
                    imgPay.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 购买线程
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            Message msg = new Message();
            try {
                // Sends the values current when the thread runs: code and value from readCode,
                // termNumber, betMoney and betMultiple.
                TouZhuJieGuo obj = service.phoneBuy(u.getUsername(), u.getUserpassword(), 23, "jczq", termNumber, code,
                        betMoney + "", betMultiple + "", "2", "159", "", "", "1", "", "", "",
                        "", "", "", "", "", "", "", "", "0", betMoney + "",
                        betMoney + "", "android");

                // A result with a null status is treated as a failure (6). A null result goes out
                // as 2, and the handler shows the network toast for it.
                if (obj != null && obj.getStatus() == null) {
                    msg.what = 6;
                } else {
                    msg.what = 2;
                }
                msg.obj = obj;
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception also goes out as message 6, so the spinner is always dismissed.
                msg.what = 6;
            }

            handler.sendMessage(msg);
        }

    };


    /**
     * Checks in order: logged in, a pass type chosen, multiple within 1..MAX_MULTIPLE, and at
     * least two picked matches. Only then is the purchase started.
     */
    private void putBetting() {
        // An empty username opens the login screen instead of betting.
        if (u.username != null && !u.username.equals("")) {
            // The label text doubles as the "no pass type" flag, since clearData and the popup's
            // OK handler both set exactly this string.
            if (textBetWay.getText().toString().equals("投注方式(必选)")) {
                Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
            } else {
                if (editTextMultiple.getText().toString().equals("")
                        || Integer.parseInt(editTextMultiple.getText().toString()) <= 0
                        || Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
                    Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
                } else {
                    // readCode also builds code and shows the spinner, so the spinner is stopped
                    // here when there are too few matches.
                    if (readCode() < 2) {
                        stopProgressDialog();
                        Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
                    } else {
                        // Disabling the button before posting message 1 blocks a second tap while
                        // the request is in flight.
                        imgPay.setEnabled(false);
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("index", -1);
            Intent intent = new Intent(this, YTheLoginActivity.class);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
        }
    }

    /**
     * Same checks as putBetting plus a total money cap of 200000. On success the built code, term,
     * money and multiple go to the co-buy screen instead of being purchased here.
     */
    private void putHeiMai() {
        if (u.username != null && !u.username.equals("")) {
            if (textBetWay.getText().toString().equals("投注方式(必选)")) {
                Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
            } else {
                if (editTextMultiple.getText().toString().equals("")
                        || Integer.parseInt(editTextMultiple.getText().toString()) <= 0
                        || Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
                    Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
                } else if (betMoney > 200000) {
                    Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
                } else {
                    if (readCode() < 2) {
                        stopProgressDialog();
                        Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
                    } else {
                        // The button stays disabled after the launch; onResume re-enables it on
                        // return because load is null once the spinner is stopped.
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
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("index", -1);
            Intent intent = new Intent(this, YTheLoginActivity.class);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
        }
    }

    /**
     * 优化方案
     */
    private void putOptimize() {
        // Optimization accepts only one pass type. The same multiple and 200000 money limits
        // apply, and code comes from readBounsCode, which has no pass suffix.
        if (u.username != null && !u.username.equals("")) {
            if (textBetWay.getText().toString().equals("投注方式(必选)")) {
                Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
            } else {
                // sBuffer1 holds at least one size here, because the label is not the
                // required-choice text only after getKeyValue has run with a non-empty map.
                String[] money = sBuffer1.toString().split("\\,");
                if (money.length > 1) {
                    Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式", Toast.LENGTH_SHORT).show();
                } else {
                    if (editTextMultiple.getText().toString().equals("")
                            || Integer.parseInt(editTextMultiple.getText().toString()) <= 0
                            || Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
                        Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
                    } else if (betMoney > 200000) {
                        Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
                    } else {
                        if (readBounsCode() < 2) {
                            stopProgressDialog();
                            Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(ctxt, BettingBounsActivity.class);
                            intent.putExtra("playtype", 70);
                            intent.putExtra("codes", code.toString());
                            // tnum is multiple × bet count; for example, multiple 3 with 10 bets
                            // sends "30". num is the single pass size, for example "3".
                            intent.putExtra("tnum", (betMultiple * betNumber) + "");
                            intent.putExtra("num", money[0]);
                            intent.putExtra("term", termNumber);
                            stopProgressDialog();
                            startActivity(intent);
                        }
                    }
                }
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("index", -1);
            Intent intent = new Intent(this, YTheLoginActivity.class);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
        }
    }

    /**
     * Desc:当出现软键盘的时候，点击软键盘以外的区域，软键盘消失。
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press (ACTION_DOWN) checks whether to hide the keyboard, and it is still passed
        // on to the normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // Other actions go to the window's views first and fall back to onTouchEvent if none
            // of them handles the event.
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * bounds in window coordinates.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Strict comparisons treat a touch exactly on an edge as outside. For an EditText at
            // left 100 and width 200, only x from 101 to 299 keeps the keyboard.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
