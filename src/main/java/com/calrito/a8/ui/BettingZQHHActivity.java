/*
 * Shows the confirmation screen for a mixed-play football slip built from the shared
 * Utils.ZQ_HH_ITEM_LIST. On it the user picks pass types, sets a multiple, and then buys, starts a
 * group buy or opens bonus optimisation. Chosen pass types live in map and feed getValue,
 * getKeyValue and sumMoney, which must run in that order because getKeyValue rebuilds sBuffer1,
 * which sumMoney reads. sumMoney takes the bet count from CombineUtil and the bonus range from
 * per-match odds sums built by getListBonus. Buying serialises the slip into code with readCode;
 * handler message 1 then starts runnable on a worker thread, whose phoneBuy result returns to
 * handler as message 2, 6 or 21.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.BettingJCZQAdapter;
import com.calrito.a8.adapter.PassAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteAllDialog;
import com.calrito.a8.entity.TouZhuJieGuo;
import com.calrito.a8.entity.ZqHHItem;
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
import com.litesuits.android.log.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Serves three roles: it builds each adapter row through IAdapterChange.onItemChanged, handles
 * clicks for its own views and for those rows, and hides the mask as the popup's dismiss listener.
 */
public class BettingZQHHActivity extends BaseActivity implements
        IAdapterChange, OnClickListener, OnDismissListener {

    /**
     * Shared by the worker runnable and by the extra thread started from handler case 2, so both
     * purchase calls go through the same service object.
     */
    private IPublicService service = new PublicService();

    /**
     * Both arrays are reloaded from resources each time the pass popup opens. The bd arrays are
     * used when every selection allows single-match play, and the regular arrays otherwise;
     * iniPopupWindow seeds them with the regular ones.
     */
    private String[] names;// 投注方式名称
    private String[] types;// 投注方式类型
    /**
     * Set by sumMoney from CombineUtil.getAllSum and zeroed by clearData or judgeBetWayisSelected;
     * the multiple handlers read it but do not recompute it.
     */
    private int betNumber = 0;// 投注注数
    /**
     * Kept equal to betNumber × betMultiple × 2 wherever it is recomputed, so 3 bets at multiple 5
     * cost 30; it is also sent as the amount fields of phoneBuy.
     */
    private int betMoney = 0;// 投注金额
    /**
     * Updated by the multiple TextWatcher: 0 while the box is empty or holds 0, and capped at
     * BettingUtils.MAX_MULTIPLE when a larger number is typed.
     */
    private int betMultiple = 1;// 倍数
    /**
     * Both bonus bounds are per-unit values from QuicksortUtil over getListBonus; the footer shows
     * them scaled by betMultiple × 2.
     */
    private double maxBonus = 0;// 最大奖金
    private double minBonus = 0;// 最小奖金
    /**
     * After each writer runs it holds one entry, the usable match count, because each writer
     * clears it before adding (initView starts from the empty list). That keeps pass.get(0)
     * current; the same list is handed to every PassAdapter.
     */
    private List<Integer> pass = new LinkedList<Integer>();
    /**
     * Chosen pass types, with the label as key and the code as value, for example "单关" → "1*1" or
     * "3串1" → "3*1". The popup grid toggles entries, and getValue and getKeyValue read them.
     */
    private HashMap<String, String> map = new HashMap<String, String>();
    /**
     * Rebuilt by getKeyValue as a comma list of pass sizes, starting with "1," when 单关 is chosen;
     * sumMoney and putOptimize split it. It is set to null only in clearData, which also puts back
     * the "投注方式(必选)" label that callers check first.
     */
    private StringBuffer sBuffer1 = null;
    /**
     * Pass-type string from getValue; readCode appends it after the final "|" of the order code,
     * so it must be refreshed whenever map changes.
     */
    private String value = "";

    /**
     * Kept in a field so the dialog's own click listener can cancel it.
     */
    private DeleteAllDialog allDialog;
    /**
     * The "pager" extra, sent back as both "to" and "type" whenever this screen returns to
     * LotteryJCZQActivity.
     */
    private int type = -1;

    // 界面元素
    private TextView textTitle;
    private TextView textTermNumber;// 期次
    private TextView textStopTime;// 截至时间
    private TextView textHeMai;
    /**
     * Shows the chosen pass types, or exactly "投注方式(必选)" when none are chosen; putBetting,
     * putHeiMai and putOptimize compare against that text to detect "nothing chosen".
     */
    private TextView textBetWay;
    private TextView textMoney;
    private TextView textMultiple;// 倍数
    private TextView textNumber;// 共多少注
    private TextView textBonus;

    private Button btnMultipleAdd;
    private Button btnMultipleCut;
    /**
     * Holds the multiple as typed; the TextWatcher copies it into betMultiple and textMultiple.
     */
    private EditText editTextMultiple;

    private ImageView imgBack;
    private ImageView imgOptimize;
    /**
     * Disabled while a purchase is in flight or once a group buy starts. It is re-enabled by
     * handler cases 2, 6 and 21, and by onResume when no progress dialog is pending.
     */
    private TextView imgPay;
    private ListView listView;
    private View footerView;
    private BettingJCZQAdapter adapter;
    private View btnOptionalMatch;
    /**
     * Taken from the "term" extra and sent with every purchase and hand-off.
     */
    private String termNumber;
    /**
     * Order string filled by readCode or readBounsCode just before it is used.
     */
    private String code;
    /**
     * Keeps two decimals for the bonus range text.
     */
    private DecimalFormat df = new DecimalFormat("#.00");

    /**
     * Pass-type popup built once in iniPopupWindow; its grid adapter is replaced each time it
     * opens from the bet-way label.
     */
    private PopupWindow pw;
    private GridView gridview;
    private PassAdapter pAdapter;
    private Button ok, no;
    /**
     * Made visible when the popup opens and hidden again in onDismiss.
     */
    private View viewMaskLayer;
    /**
     * Non-null from startProgressDialog until stopProgressDialog; onResume uses this to decide
     * whether to re-enable imgPay.
     */
    private CustomProgressLoad load;

    /**
     * Runs off the main thread and is started by handler message 1. Without network it posts 21.
     * Otherwise it calls phoneBuy with the user's credentials, termNumber, code, betMoney and
     * betMultiple. It posts 6 when the reply is non-null with a null status, and 2 carrying the
     * reply in every other case.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (Utils.netWork(ctxt)) {
                Message msg = new Message();
                try {
                    TouZhuJieGuo obj = service
                            .phoneBuy(u.getUsername(), u.getUserpassword(),
                                    Integer.valueOf(23), "jczq", termNumber, code,
                                    betMoney + "", betMultiple + "", "2",
                                    "159", "", "", "1", "", "", "", "", "", "",
                                    "", "", "", "", "", "0", betMoney + "",
                                    betMoney + "", "android");
                    // A null reply also falls into the else branch, so message 2 may carry a null
                    // obj; the handler reports that as a network problem.
                    if (obj != null && obj.getStatus() == null) {
                        msg.what = 6;
                    } else {
                        msg.what = 2;
                    }
                    msg.obj = obj;
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception posts 2 without setting obj, which reaches the handler as null.
                    msg.what = 2;
                }
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(21);
            }
        }
    };

    /**
     * Runs on the main thread and finishes each purchase step: case 1 starts runnable, case 2
     * handles a server reply, and cases 6 and 21 report network trouble. Cases 2, 6 and 21 each
     * close the progress dialog and re-enable imgPay, so the user can try again.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    final TouZhuJieGuo obj;
                    obj = (TouZhuJieGuo) msg.obj;
                    stopProgressDialog();
                    // Sends the returned status back through a second phoneBuy call with the same
                    // order fields plus that status, or an empty string when obj is null. It runs
                    // on its own thread, and its return value is not used.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            service.phoneBuy(u.getUsername(), u.getUserpassword(),
                                    Integer.valueOf(23), "jczq", termNumber, code,
                                    betMoney + "", betMultiple + "", "2", "159",
                                    "", "", "1", "", "", "", "", "", "", "", "",
                                    "", "", "", "0", betMoney + "",
                                    betMoney + "", "android", obj != null ? obj.getStatus() : "");
                        }
                    }).start();
                    if (obj != null) {
                        // When obj is non-null here its status is non-null too, because runnable
                        // sends null-status replies as message 6. "_0000" opens BuySuccessActivity
                        // with term, balance and caijin, clears the shared slip and closes this
                        // screen.
                        if (obj.getStatus().equals("_0000")) {
                            Intent intent = new Intent();
                            intent.putExtra("type", "竞彩足球");
                            intent.putExtra("term", obj.getTerm());
                            intent.putExtra("money", obj.getBalance());
                            intent.putExtra("caijin", obj.getCaijin());
                            intent.setClass(ctxt, BuySuccessActivity.class);
                            startActivity(intent);
                            Utils.ZQ_HH_ITEM_LIST.clear();
                            finish();
                        } else if (obj.getStatus().equals("_0002")) {
                            try {
                                double distance = betMoney
                                        - (Double.parseDouble((TextUtils
                                        .isEmpty(u.getBalance()) ? "0" : u
                                        .getBalance()))
                                        + Double.parseDouble((TextUtils
                                        .isEmpty(u.getCaijin()) ? "0"
                                        : u.getCaijin())));
                                DecimalFormat df = new DecimalFormat("######0.00");
                                Utils.showRechargeDialog(ctxt, u.getBalance(),
                                        u.getCaijin(), df.format(distance),
                                        BettingZQHHActivity.this);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Any other status shows the server's own message text.
                            Toast.makeText(ctxt, obj.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                        imgPay.setEnabled(true);
                    } else {
                        Toast.makeText(ctxt, R.string.net_work_no_cool,
                                Toast.LENGTH_SHORT).show();
                        imgPay.setEnabled(true);
                    }
                    break;
                case 1:
                    // Starts the network call on a new thread. putBetting disables imgPay before
                    // posting this, so further taps on pay are ignored until a reply re-enables
                    // it.
                    Thread t = new Thread(runnable);
                    t.start();
                    break;
                case 6:
                    // A reply with a null status is reported with the same toast as a failed
                    // connection.
                    stopProgressDialog();
                    imgPay.setEnabled(true);
                    Toast.makeText(ctxt, R.string.net_work_no_cool,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 21:
                    // Posted by runnable when Utils.netWork reports no connection.
                    stopProgressDialog();
                    imgPay.setEnabled(true);
                    Toast.makeText(ctxt, R.string.net_work_no_intents,
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView fills the views and adapter that findViewById creates, so that call must come
        // first; iniPopupWindow then binds the popup to the same pass and map.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_betting_zq_page);
        findViewById();
        initView();
        iniPopupWindow();
    }

    @Override
    protected void onResume() {
        // Re-enables pay when no progress dialog is pending, for example after returning from
        // BettingHeMaiActivity: putHeiMai disables pay and stops the dialog before starting that
        // activity.
        super.onResume();
        if (load == null) {
            imgPay.setEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void findViewById() {
        viewMaskLayer = findViewById(R.id.mask_layer);
        this.findViewById(R.id.layout_betting_prompt).setVisibility(
                View.VISIBLE);
        this.imgBack = (ImageView) this.findViewById(R.id.btn_back);
        this.imgPay = (TextView) this.findViewById(R.id.include_footer_pay);
        this.imgOptimize = (ImageView) this
                .findViewById(R.id.include_footer_optimize);
        this.textTitle = (TextView) this.findViewById(R.id.tv_title);
        this.textTermNumber = (TextView) this
                .findViewById(R.id.include_term_number);
        this.textStopTime = (TextView) this
                .findViewById(R.id.include_term_stop_time);
        this.textHeMai = (TextView) this.findViewById(R.id.tv_right);
        // The group-buy text is hidden, though its listener is still set and onClick still maps
        // tv_right to putHeiMai.
        textHeMai.setVisibility(View.GONE);
        this.textMoney = (TextView) this.findViewById(R.id.include_footer_money);
        this.textMultiple = (TextView) this.findViewById(R.id.include_footer_multiple);
        this.textNumber = (TextView) this.findViewById(R.id.include_footer_number);
        this.textBonus = (TextView) this.findViewById(R.id.include_footer_bonus);
        this.textBetWay = (TextView) this.findViewById(R.id.include_bet_way);

        this.btnOptionalMatch = this.findViewById(R.id.include_optional_match);
        this.btnMultipleAdd = (Button) this.findViewById(R.id.include_multiple_add);
        this.btnMultipleCut = (Button) this.findViewById(R.id.include_multiple_cut);
        this.editTextMultiple = (EditText) this.findViewById(R.id.include_multiple_context);

        this.listView = (ListView) this.findViewById(R.id.include_listview);
        this.footerView = new BettingProtocolView(this);
        this.listView.addFooterView(footerView);
        this.adapter = new BettingJCZQAdapter(this);
        this.btnOptionalMatch.setOnClickListener(this);
        this.btnMultipleAdd.setOnClickListener(this);
        this.btnMultipleCut.setOnClickListener(this);
        this.textBetWay.setOnClickListener(this);
        this.imgBack.setOnClickListener(this);
        this.imgOptimize.setOnClickListener(this);
        this.imgPay.setOnClickListener(this);
        this.textHeMai.setOnClickListener(this);
        this.listView.setAdapter(adapter);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        this.textTitle.setText("竞彩足球");
        this.textHeMai.setText("发起合买");
        // Shows how many matches are on the slip.
        this.textTermNumber.setText("" + Utils.ZQ_HH_ITEM_LIST.size());
        this.textStopTime.setText(intent.getStringExtra("stoptime"));
        // Defaults to 1 when the caller passes no multi extra. The watcher is registered further
        // down, so this setText does not yet recompute anything; sumMoney later copies the box
        // into textMultiple.
        this.betMultiple = intent.getIntExtra("multi", 1);
        this.editTextMultiple.setText("" + this.betMultiple);
        this.textMoney.setText("0");
        this.textNumber.setText("0");
        this.textMultiple.setText("1");
        this.textBonus.setText("0.00~0.00");
        this.termNumber = intent.getStringExtra("term");
        this.type = intent.getIntExtra("pager", 0);
        List<ZqHHItem> items = Utils.ZQ_HH_ITEM_LIST;
        // pass is still empty here, so this value becomes pass.get(0).
        pass.add(judgeBetWay(items));
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                adapter.addItem(items.get(i));
            }
            adapter.notifyDataSetChanged();
        }

        if (pass.get(0) == 1) {
            map.put("单关", "1*1");
        } else {
            map.put(String.valueOf(pass.get(0)) + "串1",
                    String.valueOf(pass.get(0)) + "*1");
        }
        // Must run before sumMoney: getKeyValue fills sBuffer1, and sumMoney throws if it is still
        // null.
        this.value     = getValue();
        this.textBetWay.setText(getKeyValue());
        this.sumMoney(getArr());

        // Fires synchronously on every change, including setText from the +/- buttons and from its
        // own cap. As a result, betMultiple is already current when those handlers compute
        // betMoney.
        editTextMultiple.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String content = editTextMultiple.getText().toString();
                // An empty box or 0 sets betMultiple to 0 and zeroes the money and bonus labels,
                // leaving textNumber and textMultiple as they were.
                if (!content.equals("") && Integer.parseInt(content) != 0) {
                    // Above MAX_MULTIPLE the value is capped and the box is reset to
                    // R.string.text_multiple, which re-enters this method with the new text.
                    if (Integer.parseInt(content) > BettingUtils.MAX_MULTIPLE) {
                        betMultiple = BettingUtils.MAX_MULTIPLE;
                        editTextMultiple.setText(R.string.text_multiple);
                        toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
                    } else {
                        // If no pass type is chosen, the bet count and both bonus bounds drop to 0
                        // first, so the labels below show zeros rather than stale totals.
                        judgeBetWayisSelected();
                        betMultiple = Integer.parseInt(content);
                        textMultiple.setText("" + betMultiple);
                        // Reuses betNumber from the last sumMoney, since only the multiple changes
                        // here; for example 4 bets × 3 × 2 = 24.
                        betMoney = betNumber * betMultiple * 2;
                        textNumber.setText(Utils.getScientificNotation(""
                                + betNumber));
                        textMoney.setText(Utils.getScientificNotation(""
                                + betMoney));
                        // The range scales the per-unit bounds by betMultiple × 2, so minBonus 1.5
                        // at multiple 2 shows 6.00.
                        textBonus.setText(Utils
                                .getScientificNotation(df.format((minBonus
                                        * betMultiple * 2)))
                                + "~"
                                + Utils.getScientificNotation(df
                                .format((maxBonus * betMultiple * 2))));
                    }
                } else {
                    betMultiple = 0;
                    textMoney.setText("0");
                    textBonus.setText("0.00~0.00");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A tap selects the whole content so that typing replaces the old multiple; returning
        // false lets the EditText still handle the touch itself.
        editTextMultiple.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Utils.selectAll(editTextMultiple);
                }
                return false;
            }
        });
    }

    /**
     * Zeroes betNumber and both bonus bounds when getValue finds no chosen pass type. The caller
     * then recomputes betMoney from those zeros, so the footer reads 0.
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
        Intent intent = new Intent(BettingZQHHActivity.this,
                LotteryJCZQActivity.class);
        switch (v.getId()) {
            case R.id.betting_item_back:
                intent.putExtra("to", type);
                intent.putExtra("type", type);
                BettingZQHHActivity.this.startActivity(intent);
                BettingZQHHActivity.this.finish();
                break;
            case R.id.betting_item_delete:
                // The tapped view is the delete icon itself, because findViewById matches a view's
                // own id. onItemChanged set its tag to the row's ZqHHItem.
                ImageView img = (ImageView) v
                        .findViewById(R.id.betting_item_delete);
                ZqHHItem item = (ZqHHItem) img.getTag();
                adapter.removeItem(item);
                adapter.notifyDataSetChanged();
                // The match is removed from both the adapter and the shared list, so later
                // calculations, which read Utils.ZQ_HH_ITEM_LIST, agree with the visible rows.
                Utils.ZQ_HH_ITEM_LIST.remove(item);
                textTermNumber.setText(Utils.ZQ_HH_ITEM_LIST.size() + "");
                // Drops all chosen pass types and totals; a default is then rebuilt from the
                // remaining matches, as in initView.
                clearData();
                if (Utils.ZQ_HH_ITEM_LIST.size() > 0) {
                    pass.add(judgeBetWay(Utils.ZQ_HH_ITEM_LIST));
                    if (pass.get(0) == 1) {
                        // With one usable match, 单关 is restored only when every selection allows
                        // single-match play; otherwise the pass type stays unset and the label
                        // keeps asking for one.
                        if (isDanGuan(Utils.ZQ_HH_ITEM_LIST)) {
                            map.put("单关", "1*1");
                            value = getValue();
                            textBetWay.setText(getKeyValue());
                            sumMoney(getArr());
                        }
                    } else {
                        map.put(String.valueOf(pass.get(0)) + "串1",
                                String.valueOf(pass.get(0)) + "*1");
                        value = getValue();
                        textBetWay.setText(getKeyValue());
                        sumMoney(getArr());
                    }
                }
                // Hides the protocol footer once no matches remain.
                if (Utils.ZQ_HH_ITEM_LIST.size() == 0) {
                    footerView.setVisibility(View.GONE);
                }
                break;
            case R.id.include_optional_match:
                intent.putExtra("to", type);
                intent.putExtra("type", type);
                BettingZQHHActivity.this.startActivity(intent);
                BettingZQHHActivity.this.finish();
                break;
            case R.id.include_multiple_add:
                // Reads the box, with empty counting as 0, and adds one. The setText below
                // triggers the watcher, which sets or caps betMultiple before betMoney is
                // recomputed here. For example, box "4" with 3 bets gives multiple 5 and money 30.
                int addedMultiple;
                if (TextUtils.isEmpty(editTextMultiple.getText().toString())) {
                    addedMultiple = 0;
                } else {
                    addedMultiple = Integer.parseInt(editTextMultiple.getText().toString());
                }
                addedMultiple += 1;
                judgeBetWayisSelected();
                editTextMultiple.setText("" + addedMultiple + "");
                textMultiple.setText(addedMultiple + "");
                betMoney = betNumber * betMultiple * 2;
                textNumber.setText(Utils.getScientificNotation("" + betNumber));
                textMoney.setText(Utils.getScientificNotation("" + betMoney));
                textBonus.setText(Utils.getScientificNotation(df
                        .format((minBonus * betMultiple * 2))) + "~"
                        + Utils.getScientificNotation(df.format((maxBonus * betMultiple * 2))));
                break;
            case R.id.include_multiple_cut:
                // An empty box counts as 1, and the value never goes below 1; otherwise this
                // branch mirrors the + branch.
                int reducedMultiple;
                if (TextUtils.isEmpty(editTextMultiple.getText().toString())) {
                    reducedMultiple = 1;
                } else {
                    reducedMultiple = Integer.parseInt(editTextMultiple.getText().toString());
                }
                if (reducedMultiple > 1) {
                    reducedMultiple--;
                }
                judgeBetWayisSelected();
                editTextMultiple.setText("" + reducedMultiple);
                textMultiple.setText(reducedMultiple + "");
                betMoney = betNumber * betMultiple * 2;
                textNumber.setText(Utils.getScientificNotation("" + betNumber));
                textMoney.setText(Utils.getScientificNotation("" + betMoney));
                textBonus.setText(Utils.getScientificNotation(df
                        .format((minBonus * betMultiple * 2))) + "~"
                        + Utils.getScientificNotation(df.format((maxBonus * betMultiple * 2))));
                break;
            case R.id.include_bet_way:
                // Hides the keyboard, then checks that the slip meets BettingUtils.minSelect for
                // its single-match status before toggling the pass popup.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                List<ZqHHItem> items = Utils.ZQ_HH_ITEM_LIST;
                // judgeBetWay's count of matches with picks, capped by the plays used on the slip.
                int length = judgeBetWay(items);
                boolean isDg = isDanGuan(items);
                if (length < BettingUtils.minSelect(isDg)) {
                    stopProgressDialog();
                    Toast.makeText(ctxt, "至少选择一场单关或任意两场比赛", Toast.LENGTH_SHORT).show();
                    break;
                }
                // A second tap while the popup is showing just closes it.
                if (pw.isShowing()) {
                    pw.dismiss();
                } else {
                    pass.clear();
                    // Single-match slips store length + 1 in pass and use the bd arrays; other
                    // slips store length with the regular arrays. With 3 usable matches that is 4
                    // against 3. A new PassAdapter is built each time so the grid reflects the
                    // current pass and map.
                    if (isDg) {
                        pass.add(length + 1);
                        names = getResources()
                                .getStringArray(
                                        R.array.lottery_bd_pass_types_name_list);
                        types = getResources().getStringArray(
                                R.array.lottery_bd_pass_types_list);
                    } else {
                        pass.add(length);
                        names = getResources()
                                .getStringArray(
                                        R.array.lottery_pass_types_name_list);
                        types = getResources().getStringArray(
                                R.array.lottery_pass_types_list);
                    }
                    pAdapter = new PassAdapter(ctxt, names, types, pass, map);
                    gridview.setAdapter(pAdapter);
                    pAdapter.notifyDataSetChanged();
                    View parent = getWindow().getDecorView();
                    // 弹窗显示在底部
                    pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                    // The mask stays visible until onDismiss runs.
                    viewMaskLayer.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.include_footer_pay:
                putBetting();
                break;
            case R.id.tv_right:
                putHeiMai();
                break;
            case R.id.include_footer_optimize:
                putOptimize();
                break;
            case R.id.btn_back:
                showDialog();
                break;
            // The footer clear button and the back arrow both ask before discarding the slip.
            case R.id.betting_item_footer_clear:
                showDialog();
                break;
            // Tapping a row's selection summary returns to match selection, as the optional-match
            // button does.
            case R.id.odd_select_info:
                intent.putExtra("to", type);
                intent.putExtra("type", type);
                BettingZQHHActivity.this.startActivity(intent);
                BettingZQHHActivity.this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Counts matches with at least one pick, then caps the count by the plays used anywhere on the
     * slip. The cap is 4 if any match has a getOdd_select_bqc or getOdd_select_cbf entry, else 6
     * if any has a getOdd_select_jqs entry, else 8. For example, seven selected matches where one
     * has a cbf pick give 4.
     */
    private int judgeBetWay(List<ZqHHItem> items) {
        int length = 0;
        for (int i = 0; i < items.size(); i++) {
            ZqHHItem hhItem = items.get(i);
            if (hhItem.getSelectNum() > 0) {
                length++;
            }
        }
        boolean flag1 = false;
        boolean flag2 = false;
        for(int i = 0;i < items.size(); i++){
            ZqHHItem hhItem = items.get(i);
            HashMap<String, String> bmap = hhItem
                    .getOdd_select_bqc();
            HashMap<String, String> jmap = hhItem
                    .getOdd_select_jqs();
            HashSet<String> bset = hhItem
                    .getOdd_select_cbf();
            if (!(bmap.size() > 0 || bset.size() > 0)) {
            } else {
                flag1 = true;
            }
            if (!(jmap.size() > 0)) {
            } else {
                flag2 = true;
            }
            // Once both kinds of play have been seen, the remaining matches cannot change the cap,
            // so the scan stops early.
            if(flag1 && flag2){
                break;
            }
        }
        if(flag1){
            if(length>4){
                length = 4;
            }
        } else if(flag2){
            if(length>6){
                length = 6;
            }
        } else {
            if(length>8){
                length = 8;
            }
        }
        return length;
    }

    /**
     * Returns false as soon as a match has picks in a play whose matching isOpenDanguan flag is
     * false, checking the plain, _r, _jqs, _bqc and _cbf selections. It returns true otherwise,
     * including for an empty list.
     */
    private boolean isDanGuan(List<ZqHHItem> items) {
        for (int i = 0; i < items.size(); i++) {
            ZqHHItem hhItem = items.get(i);
            HashMap<String, String> fmap = hhItem.getOdd_select();
            HashMap<String, String> rmap = hhItem
                    .getOdd_select_r();
            HashMap<String, String> jmap = hhItem
                    .getOdd_select_jqs();
            HashMap<String, String> bmap = hhItem
                    .getOdd_select_bqc();
            HashSet<String> cset = hhItem
                    .getOdd_select_cbf();
            if ((fmap.size() > 0 && !hhItem.isOpenDanguan_frq())
                    || (rmap.size() > 0 && !hhItem.isOpenDanguan_rq())
                    || (jmap.size() > 0 && !hhItem.isOpenDanguan_jqs())
                    || (bmap.size() > 0 && !hhItem.isOpenDanguan_bqc())
                    || (cset.size() > 0 && !hhItem.isOpenDanguan_cbf())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public View onItemChanged(int position, View convertView, ViewGroup parent) {
        ZqHHItem item = (ZqHHItem) adapter.getItem(position);
        String[] codes = item.getCodes();
        StringBuffer buffer = new StringBuffer();
        HashMap<String, String> fmap = item.getOdd_select();
        HashMap<String, String> rmap = item.getOdd_select_r();
        HashMap<String, String> bmap = item.getOdd_select_bqc();
        HashMap<String, String> jmap = item.getOdd_select_jqs();
        HashSet<String> set = item.getOdd_select_cbf();
            View view = LayoutInflater.from(ctxt).inflate(
                    R.layout.item_bet_common_one_cell, parent, false);
            // The first row has no top divider.
            if (position == 0) {
                ViewHolderUtil.get(view, R.id.divider).setVisibility(View.GONE);
            }
            TextView homeTrem = ViewHolderUtil.get(view, R.id.home_team_name);
            TextView awayTrem = ViewHolderUtil.get(view, R.id.away_team_name);
            TextView oddInfo = ViewHolderUtil.get(view, R.id.odd_select_info);
            TextView rangNum = ViewHolderUtil.get(view, R.id.rang_num);
            ImageView itmeDelete = ViewHolderUtil.get(view,
                    R.id.betting_item_delete);
            // Looked up on the activity, not on the row, so every row build attaches the same
            // listener again to the footer clear button.
            View itemFooterClear = findViewById(R.id.betting_item_footer_clear);
            // The delete branch of onClick reads this tag to know which match to remove.
            itmeDelete.setTag(item);
            itmeDelete.setOnClickListener(this);
            oddInfo.setOnClickListener(this);
            itemFooterClear.setOnClickListener(this);

            homeTrem.setText(Html.fromHtml(codes[3]));
            awayTrem.setText(Html.fromHtml(codes[4]));
            // A positive handicap shows as "(+1)" in rangqiu_r and a negative one as "(-1)" in
            // rangqiu_g; 0 leaves the text as inflated.
            if (Integer.parseInt(codes[5]) > 0) {
                rangNum.setTextColor(getResources()
                        .getColor(R.color.rangqiu_r));
                rangNum.setText("(+" + codes[5] + ")");
            } else if (Integer.parseInt(codes[5]) < 0) {
                rangNum.setTextColor(getResources()
                        .getColor(R.color.rangqiu_g));
                rangNum.setText("(" + codes[5] + ")");
            }

            Iterator<Map.Entry<String, String>> ltera;
            if (fmap.size() > 0) {
                ltera = fmap.entrySet().iterator();
                while (ltera.hasNext()) {
                    Map.Entry<String, String> ent = ltera.next();
                    buffer.append(ent.getValue() + ",");
                }
            }
            if (rmap.size() > 0) {
                ltera = rmap.entrySet().iterator();
                while (ltera.hasNext()) {
                    Map.Entry<String, String> ent = ltera.next();
                    buffer.append(ent.getValue() + ",");
                }
            }
            if (bmap.size() > 0) {
                ltera = bmap.entrySet().iterator();
                while (ltera.hasNext()) {
                    Map.Entry<String, String> ent = ltera.next();
                    buffer.append(ent.getValue() + ",");
                }
            }
            if (jmap.size() > 0) {
                ltera = item.getOdd_select_jqs().entrySet().iterator();
                while (ltera.hasNext()) {
                    Map.Entry<String, String> ent = ltera.next();
                    // Total-goals values get "球" appended.
                    buffer.append(ent.getValue() + "球,");
                }
            }
            if (set.size() > 0) {
                Iterator<String> sRter = set.iterator();
                String bf;
                while (sRter.hasNext()) {
                    bf = sRter.next();
                    // The score catch-alls are stored as 9:0, 9:9 and 0:9 and shown as 胜其他, 平其他
                    // and 负其他.
                    if (bf.equals("9:0")) {
                        buffer.append("胜其他,");
                    } else if (bf.equals("9:9")) {
                        buffer.append("平其他,");
                    } else if (bf.equals("0:9")) {
                        buffer.append("负其他,");
                    } else {
                        buffer.append(bf + ",");
                    }
                }
            }
            // Removes the trailing comma. The item must have at least one pick, because
            // deleteCharAt(-1) on an empty buffer throws StringIndexOutOfBoundsException.
            buffer.deleteCharAt(buffer.length() - 1);
            oddInfo.setText(buffer.toString());
            return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            this.showDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void startProgressDialog() {
        // Reuses a pending dialog, so repeated calls show one dialog rather than stacking several.
        if (load == null) {
            load = CustomProgressLoad.createDialog(this);
        }
        load.show();
    }

    private void stopProgressDialog() {
        if (load != null) {
            load.dismiss();
            // Clears load after dismissal; onResume relies on null here to know no purchase is
            // pending.
            load = null;
        }
    }

    /**
     * Builds the pass-type popup once: a grid bound to the shared pass and map, plus OK and cancel
     * buttons. Grid taps edit map immediately. OK recomputes value, the label and the totals,
     * while cancel only closes, leaving the map edits in place without refreshing the footer.
     */
    private void iniPopupWindow() {
        LayoutInflater inflaterDl = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflaterDl.inflate(R.layout.pass_popuwindow, null);

        gridview = (GridView) layout.findViewById(R.id.gridview);
        ok = (Button) layout.findViewById(R.id.ok);
        no = (Button) layout.findViewById(R.id.no);

        names = getResources().getStringArray(
                R.array.lottery_pass_types_name_list);
        types = getResources().getStringArray(R.array.lottery_pass_types_list);
        pAdapter = new PassAdapter(this, names, types, pass, map);
        gridview.setAdapter(pAdapter);
        pw = new PopupWindow(layout, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        gridview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                TextView txt = (TextView) view
                        .findViewById(R.id.txt_hemai_popuwindow);
                String value = txt.getText().toString();
                // The cell's text serves as the map key and its tag as the map value.
                String tag = txt.getTag().toString();
                // Tapping toggles the type: a chosen one is removed and shown with the grey
                // border, and an unchosen one is added and shown with the red border.
                if (map.containsKey(value)) {
                    map.remove(value);
                    txt.setTextColor(getResources().getColor(
                            R.color.common_info_color));
                    txt.setBackgroundResource(R.drawable.shape_white_angle_border);
                } else {
                    map.put(value, tag);
                    txt.setTextColor(getResources().getColor(
                            R.color.betting_txt_red));
                    txt.setBackgroundResource(R.drawable.shape_white_angle_border_red);
                }
            }
        });

        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                value = getValue();
                // With no pass type left, the labels show zeros. betNumber and the bonus fields
                // keep their old values until judgeBetWayisSelected or sumMoney runs next.
                if (value.equals("")) {
                    textBetWay.setText("投注方式(必选)");
                    textMoney.setText("0");
                    textNumber.setText("0");
                    textMultiple.setText(editTextMultiple.getText());
                    textBonus.setText("0.00~0.00");
                } else {
                    // getKeyValue must run before sumMoney because it rebuilds sBuffer1.
                    textBetWay.setText(getKeyValue());
                    sumMoney(getArr());
                }
                if (pw.isShowing()) {
                    pw.dismiss();
                }
            }
        });

        no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw.isShowing()) {
                    pw.dismiss();
                }
            }
        });
        gridview.measure(0, 0);
        // A background drawable is set because PopupWindow needs one for outside touches to
        // dismiss it on older Android versions.
        pw.setBackgroundDrawable(this.getResources().getDrawable(
                R.color.common_bg_color));
        pw.setOutsideTouchable(true);
        pw.setOnDismissListener(this);
    }

    /**
     * Returns the number of selections on each slip match, in list order, for example [2, 1, 3].
     * sumMoney passes this to CombineUtil.getAllSum together with the pass sizes.
     */
    private int[] getArr() {
        List<ZqHHItem> items = Utils.ZQ_HH_ITEM_LIST;
        int[] arr0 = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            ZqHHItem item = items.get(i);
            arr0[i] = item.getSelectNum();
        }
        return arr0;
    }

    /**
     * When key is selected, adds its odds plus temp to list; otherwise adds nothing. The map
     * parameter is the match's odds map, not the pass-type field. For example, 让胜 at 1.8 with temp
     * 2.0 adds 3.8.
     */
    private void addJudge(List<Double> list, Map<String, Double> map, String key,
                          Double temp) {
        double doubleValue;
        if (map.containsKey(key)) {
            doubleValue = temp;
            list.add(map.get(key) + doubleValue);
        }
    }

    /**
     * Adds odds sums for one total-goals option, params[0], combined with its matching scores,
     * params[1..]. If the goals option is picked, each picked score gives temp + goals + score,
     * extended by consistent handicap picks; with no score picked, the goals sum is used alone.
     * Without the goals option, each picked score pairs with temp alone. For example, temp 2.0,
     * "2"=3.5, "2:0"=7.0, 让胜=1.8 and rNum -1: since 2-1 > 0, 14.3 is added.
     */
    private void addMultiJudge(List<Double> list, Map<String, Double> map,
                               Double temp, int rNum, String... params) {
        String[] flags = null;
        if (map.containsKey(params[0])) {
            double d1 = temp + map.get(params[0]);
            for (int i = 1; i < params.length; i++) {
                if (map.containsKey(params[i])) {
                    double d2 = d1 + map.get(params[i]);
                    flags = judgeRqByRNum(map, rNum, params[i]);
                    // flags holds the same string literals that judgeRqByRNum assigns, so these ==
                    // identity checks match; unset slots stay null.
                    if (flags[0] == "让胜") {
                        list.add(map.get("让胜") + d2);
                    }
                    if (flags[1] == "让平") {
                        list.add(map.get("让平") + d2);
                    }
                    if (flags[2] == "让负") {
                        list.add(map.get("让负") + d2);
                    }
                    // With no consistent handicap pick, the goals-plus-score sum is added by
                    // itself.
                    if (flags[0] != "让胜" && flags[1] != "让平" && flags[2] != "让负") {
                        list.add(d2);
                    }
                }
            }
            // flag stays true only when none of the score options is picked.
            boolean flag = true;
            for (int i = 1; i < params.length; i++) {
                if (map.containsKey(params[i])) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                // Each pass overwrites flags, so only the last score key decides the handicap
                // pairing. With ("6","4:2","5:1","胜其他"), that key is 胜其他.
                for (int i = 1; i < params.length; i++) {
                    flags = judgeRqByRNum(map, rNum, params[i]);
                }
                if (flags[0] == "让胜") {
                    list.add(map.get("让胜") + d1);
                }
                if (flags[1] == "让平") {
                    list.add(map.get("让平") + d1);
                }
                if (flags[2] == "让负") {
                    list.add(map.get("让负") + d1);
                }
                if (flags[0] != "让胜" && flags[1] != "让平" && flags[2] != "让负") {
                    list.add(d1);
                }
            }
        } else {
            // Without the goals option, each picked score is summed with temp alone, with the same
            // handicap pairing.
            for (int i = 1; i < params.length; i++) {
                if (map.containsKey(params[i])) {
                    double d2 = temp + map.get(params[i]);
                    flags = judgeRqByRNum(map, rNum, params[i]);
                    if (flags[0] == "让胜") {
                        list.add(map.get("让胜") + d2);
                    }
                    if (flags[1] == "让平") {
                        list.add(map.get("让平") + d2);
                    }
                    if (flags[2] == "让负") {
                        list.add(map.get("让负") + d2);
                    }
                    if (flags[0] != "让胜" && flags[1] != "让平" && flags[2] != "让负") {
                        list.add(d2);
                    }
                }
            }
        }
    }

    /**
     * Returns which picked handicap results can occur with the score key when rNum is added to its
     * first number: slot 0 for 让胜, 1 for 让平, 2 for 让负. An exact "a:b" sets one slot, chosen by
     * whether a + rNum is above, equal to or below b. For example, "1:1" with rNum 1 gives 让胜. The
     * catch-alls may set several slots, depending on rNum. A slot is filled only when its key is
     * in map.
     */
    private String[] judgeRqByRNum(Map<String, Double> map, int rNum, String key) {
        String[] flags = new String[3];
        if (!key.equals("胜其他") && !key.equals("平其他") && !key.equals("负其他")) {
            // Any key other than the three catch-alls must be "int:int", or parseInt throws
            // NumberFormatException.
            String[] strs = key.split("\\:");
            int[] bfs = {Integer.parseInt(strs[0]), Integer.parseInt(strs[1])};
            if (bfs[0] + rNum > bfs[1]) {
                if (map.containsKey("让胜")) {
                    flags[0] = "让胜";
                }
            } else if (bfs[0] + rNum == bfs[1]) {
                if (map.containsKey("让平")) {
                    flags[1] = "让平";
                }
            } else {
                if (map.containsKey("让负")) {
                    flags[2] = "让负";
                }
            }
        } else {
            if (key.equals("胜其他")) {
                if (map.containsKey("让胜")) {
                    flags[0] = "让胜";
                }
                if (rNum < 0) {
                    if (map.containsKey("让平")) {
                        flags[1] = "让平";
                    }
                }
                if (rNum < -1) {
                    if (map.containsKey("让负")) {
                        flags[2] = "让负";
                    }
                }
            }
            if (key.equals("平其他")) {
                if (rNum > 0) {
                    if (map.containsKey("让胜")) {
                        flags[0] = "让胜";
                    }
                } else {
                    if (map.containsKey("让负")) {
                        flags[2] = "让负";
                    }
                }
            }
            if (key.equals("负其他")) {
                if (map.containsKey("让负")) {
                    flags[2] = "让负";
                }
                if (rNum > 0) {
                    if (map.containsKey("让平")) {
                        flags[1] = "让平";
                    }
                }
                if (rNum > 1) {
                    if (map.containsKey("让胜")) {
                        flags[0] = "让胜";
                    }
                }
            }
        }
        return flags;
    }

    /**
     * Adds handicap odds that fit a base outcome, where temp is that outcome's sum so far and
     * differ is the threshold rNum is compared to. Mode 0: above differ adds 让胜; otherwise 让平 when
     * rNum < 0 and 让负 when rNum < differ. Mode 1: 让胜 above differ, else 让负. Mode 2 matches mode 0,
     * except that 让平 needs rNum > 0. For example, mode 0 with differ -1 and rNum -2 adds both 让平
     * and 让负.
     */
    private void judgeR_fb(int rNum, int differ, Map<String, Double> map,
                           List<Double> list, double temp, int what) {
        switch (what) {
            case 0:
                if (rNum > differ) {
                    if (map.containsKey("让胜")) {
                        list.add(map.get("让胜") + temp);
                    }
                } else {
                    if (rNum < 0) {
                        if (map.containsKey("让平")) {
                            list.add(map.get("让平") + temp);
                        }
                    }
                    if (rNum < differ) {
                        if (map.containsKey("让负")) {
                            list.add(map.get("让负") + temp);
                        }
                    }
                }
                break;
            case 1:
                if (rNum > differ) {
                    if (map.containsKey("让胜")) {
                        list.add(map.get("让胜") + temp);
                    }
                } else {
                    if (map.containsKey("让负")) {
                        list.add(map.get("让负") + temp);
                    }
                }
                break;
            case 2:
                if (rNum > differ) {
                    if (map.containsKey("让胜")) {
                        list.add(map.get("让胜") + temp);
                    }
                } else {
                    if (rNum > 0) {
                        if (map.containsKey("让平")) {
                            list.add(map.get("让平") + temp);
                        }
                    }
                    if (rNum < differ) {
                        if (map.containsKey("让负")) {
                            list.add(map.get("让负") + temp);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * True when every listed key is in map, and also true when no keys are passed.
     */
    private boolean isSelectAll(Map<String, Double> map, String... params) {
        for (int i = 0; i < params.length; i++) {
            if (!map.containsKey(params[i]))
                return false;
        }
        return true;
    }

    // 每场比赛可能的奖金组合
    private List<double[]> getListBonus() {
        List<ZqHHItem> items = Utils.ZQ_HH_ITEM_LIST;
        List<double[]> ds = new ArrayList<double[]>();
        for (int i = 0; i < items.size(); i++) {
            List<Double> list = new ArrayList<Double>();
            ZqHHItem zItem = items.get(i);
            Map<String, Double> selectedItems = zItem.getOdd_sp();
            // The handicap is added to the first score number when handicap results are judged.
            int rNum = Integer.parseInt(zItem.getCodes()[5]);
            double temp = 0.0;
            // Win branch: every sum in this block includes the 胜 odds in sTemp.
            if (selectedItems.containsKey("胜")) {
                double sTemp = selectedItems.get("胜");
                Log.i("胜", sTemp);
                // 胜 paired with 胜胜: goal totals with their scores, then handicap picks through
                // judgeR_fb mode 0 with threshold -1, then the pair's sum by itself.
                if (selectedItems.containsKey("胜胜")) {
                    double ssTemp = sTemp + selectedItems.get("胜胜");
                    addMultiJudge(list, selectedItems, ssTemp, rNum, "1",
                            "1:0");
                    addMultiJudge(list, selectedItems, ssTemp, rNum, "2",
                            "2:0");
                    addMultiJudge(list, selectedItems, ssTemp, rNum, "3",
                            "3:0");
                    addMultiJudge(list, selectedItems, ssTemp, rNum, "4",
                            "3:1", "4:0");
                    addMultiJudge(list, selectedItems, ssTemp, rNum, "5",
                            "4:1", "5:0");
                    addMultiJudge(list, selectedItems, ssTemp, rNum, "6",
                            "4:2", "5:1", "胜其他");
                    addMultiJudge(list, selectedItems, ssTemp, rNum, "7+",
                            "5:2", "胜其他");
                    judgeR_fb(rNum, -1, selectedItems, list, ssTemp, 0);
                    Log.i("胜 + 胜胜", ssTemp);
                    list.add(ssTemp);
                }
                if (selectedItems.containsKey("平胜")) {
                    double psTemp = sTemp + selectedItems.get("平胜");
                    addMultiJudge(list, selectedItems, psTemp, rNum, "1",
                            "1:0");
                    addMultiJudge(list, selectedItems, psTemp, rNum, "2",
                            "2:0");
                    addMultiJudge(list, selectedItems, psTemp, rNum, "3",
                            "2:1", "3:0");
                    addMultiJudge(list, selectedItems, psTemp, rNum, "4",
                            "3:1", "4:0");
                    addMultiJudge(list, selectedItems, psTemp, rNum, "5",
                            "3:2", "4:1", "5:0");
                    addMultiJudge(list, selectedItems, psTemp, rNum, "6",
                            "4:2", "5:1", "胜其他");
                    addMultiJudge(list, selectedItems, psTemp, rNum, "7+",
                            "5:2", "胜其他");
                    judgeR_fb(rNum, -1, selectedItems, list, psTemp, 0);
                    Log.i("胜 + 平胜", psTemp);
                    list.add(psTemp);
                }
                if (selectedItems.containsKey("负胜")) {
                    double fsTemp = sTemp + selectedItems.get("负胜");
                    addMultiJudge(list, selectedItems, fsTemp, rNum, "3",
                            "2:1");
                    addMultiJudge(list, selectedItems, fsTemp, rNum, "4",
                            "3:1");
                    addMultiJudge(list, selectedItems, fsTemp, rNum, "5",
                            "3:2", "4:1");
                    addMultiJudge(list, selectedItems, fsTemp, rNum, "6",
                            "4:2", "5:1");
                    addMultiJudge(list, selectedItems, fsTemp, rNum, "7+",
                            "5:2", "胜其他");
                    judgeR_fb(rNum, -1, selectedItems, list, fsTemp, 0);
                    Log.i("胜 + 负胜", fsTemp);
                    list.add(fsTemp);
                }
                // 胜 without half/full-time: goal totals 1 to 7+ with their home-win scores.
                addMultiJudge(list, selectedItems, sTemp, rNum, "1", "1:0");
                addMultiJudge(list, selectedItems, sTemp, rNum, "2", "2:0");
                addMultiJudge(list, selectedItems, sTemp, rNum, "3", "2:1",
                        "3:0");
                addMultiJudge(list, selectedItems, sTemp, rNum, "4", "3:1",
                        "4:0");
                addMultiJudge(list, selectedItems, sTemp, rNum, "5", "3:2",
                        "4:1", "5:0");
                addMultiJudge(list, selectedItems, sTemp, rNum, "6", "4:2",
                        "5:1", "胜其他");
                addMultiJudge(list, selectedItems, sTemp, rNum, "7+", "5:2",
                        "胜其他");
                // Handicap with a home win: 让胜 is always allowed, 让平 only for rNum < 0 and 让负 only
                // below -1; rNum -1, for example, allows 让胜 and 让平.
                addJudge(list, selectedItems, "让胜", sTemp);
                if (rNum < 0) {
                    addJudge(list, selectedItems, "让平", sTemp);
                }
                if (rNum < -1) {
                    addJudge(list, selectedItems, "让负", sTemp);
                }
                // The bare 胜 odds are a candidate only when no play has all its options picked. A
                // fully picked play means any home win also pays one of that play's options, so 胜
                // cannot pay alone.
                if (!isSelectAll(selectedItems, "让胜", "让平", "让负")
                        && !isSelectAll(selectedItems, "1", "2", "3", "4",
                        "5", "6", "7+")
                        && !isSelectAll(selectedItems, "胜胜", "平胜", "负胜")
                        && !isSelectAll(selectedItems, "1:0", "2:0", "2:1",
                        "3:0", "3:1", "3:2", "4:0", "4:1", "4:2", "5:0",
                        "5:1", "5:2", "胜其他")) {
                    list.add(sTemp);
                }
            }

            // The draw branch follows the win pattern with 平 and level scores; its handicap step
            // uses judgeR_fb mode 1 with threshold 0, adding 让胜 when rNum > 0 and 让负 otherwise.
            if (selectedItems.containsKey("平")) {
                double pTemp = selectedItems.get("平");
                if (selectedItems.containsKey("胜平")) {
                    double spTemp = pTemp + selectedItems.get("胜平");
                    addMultiJudge(list, selectedItems, spTemp, rNum, "2",
                            "1:1");
                    addMultiJudge(list, selectedItems, spTemp, rNum, "4",
                            "2:2");
                    addMultiJudge(list, selectedItems, spTemp, rNum, "6",
                            "3:3");
                    addMultiJudge(list, selectedItems, spTemp, rNum, "7+",
                            "平其他");
                    judgeR_fb(rNum, 0, selectedItems, list, spTemp, 1);
                    list.add(spTemp);
                }

                if (selectedItems.containsKey("平平")) {
                    double ppTemp = pTemp + selectedItems.get("平平");
                    addMultiJudge(list, selectedItems, ppTemp, rNum, "0",
                            "0:0");
                    addMultiJudge(list, selectedItems, ppTemp, rNum, "2",
                            "1:1");
                    addMultiJudge(list, selectedItems, ppTemp, rNum, "4",
                            "2:2");
                    addMultiJudge(list, selectedItems, ppTemp, rNum, "6",
                            "3:3");
                    addMultiJudge(list, selectedItems, ppTemp, rNum, "7+",
                            "平其他");
                    judgeR_fb(rNum, 0, selectedItems, list, ppTemp, 1);
                    list.add(ppTemp);
                }

                if (selectedItems.containsKey("负平")) {
                    double fpTemp = pTemp + selectedItems.get("负平");
                    addMultiJudge(list, selectedItems, fpTemp, rNum, "2",
                            "1:1");
                    addMultiJudge(list, selectedItems, fpTemp, rNum, "4",
                            "2:2");
                    addMultiJudge(list, selectedItems, fpTemp, rNum, "6",
                            "3:3");
                    addMultiJudge(list, selectedItems, fpTemp, rNum, "7+",
                            "平其他");
                    judgeR_fb(rNum, 0, selectedItems, list, fpTemp, 1);
                    list.add(fpTemp);
                }
                addMultiJudge(list, selectedItems, pTemp, rNum, "0", "0:0");
                addMultiJudge(list, selectedItems, pTemp, rNum, "2", "1:1");
                addMultiJudge(list, selectedItems, pTemp, rNum, "4", "2:2");
                addMultiJudge(list, selectedItems, pTemp, rNum, "6", "3:3");
                addMultiJudge(list, selectedItems, pTemp, rNum, "7+", "平其他");
                judgeR_fb(rNum, 0, selectedItems, list, pTemp, 1);

                // For a draw, a fully picked handicap is judged on 让胜 and 让负 only.
                if (!isSelectAll(selectedItems, "让胜", "让负")
                        && !isSelectAll(selectedItems, "0", "2", "4", "6",
                        "7+")
                        && !isSelectAll(selectedItems, "胜平", "平平", "负平")
                        && !isSelectAll(selectedItems, "0:0", "1:1", "2:2",
                        "3:3", "平其他")) {
                    list.add(pTemp);
                }
            }

            // The loss branch pairs 负 with away-win scores. Handicap adds 让胜 only for rNum above 1
            // and 让平 only above 0, while 让负 is always allowed.
            if (selectedItems.containsKey("负")) {
                double fTemp = selectedItems.get("负");
                if (selectedItems.containsKey("胜负")) {
                    double sfTemp = fTemp + selectedItems.get("胜负");
                    addMultiJudge(list, selectedItems, sfTemp, rNum, "3",
                            "1:2");
                    addMultiJudge(list, selectedItems, sfTemp, rNum, "4",
                            "1:3");
                    addMultiJudge(list, selectedItems, sfTemp, rNum, "5",
                            "2:3", "1:4");
                    addMultiJudge(list, selectedItems, sfTemp, rNum, "6",
                            "2:4", "1:5");
                    addMultiJudge(list, selectedItems, sfTemp, rNum, "7+",
                            "2:5", "负其他");
                    // judgeR_fb mode 2 with threshold 1: 让胜 for rNum above 1, otherwise 让平 when
                    // rNum > 0 and 让负 when rNum < 1.
                    judgeR_fb(rNum, 1, selectedItems, list, sfTemp, 2);
                    list.add(sfTemp);
                }

                if (selectedItems.containsKey("平负")) {
                    double pfTemp = fTemp + selectedItems.get("平负");
                    addMultiJudge(list, selectedItems, pfTemp, rNum, "1",
                            "0:1");
                    addMultiJudge(list, selectedItems, pfTemp, rNum, "2",
                            "0:2");
                    addMultiJudge(list, selectedItems, pfTemp, rNum, "3",
                            "1:2", "0:3");
                    addMultiJudge(list, selectedItems, pfTemp, rNum, "4",
                            "1:3", "0:4");
                    addMultiJudge(list, selectedItems, pfTemp, rNum, "5",
                            "2:3", "1:4", "0:5");
                    addMultiJudge(list, selectedItems, pfTemp, rNum, "6",
                            "2:4", "1:5", "负其他");
                    addMultiJudge(list, selectedItems, pfTemp, rNum, "7+",
                            "2:5", "负其他");
                    judgeR_fb(rNum, 1, selectedItems, list, pfTemp, 2);
                    list.add(pfTemp);
                }

                if (selectedItems.containsKey("负负")) {
                    double ffTemp = fTemp + selectedItems.get("负负");
                    addMultiJudge(list, selectedItems, ffTemp, rNum, "1",
                            "0:1");
                    addMultiJudge(list, selectedItems, ffTemp, rNum, "2",
                            "0:2");
                    addMultiJudge(list, selectedItems, ffTemp, rNum, "3",
                            "0:3");
                    addMultiJudge(list, selectedItems, ffTemp, rNum, "4",
                            "1:3", "0:4");
                    addMultiJudge(list, selectedItems, ffTemp, rNum, "5",
                            "1:4", "0:5");
                    addMultiJudge(list, selectedItems, ffTemp, rNum, "6",
                            "2:4", "1:5", "负其他");
                    addMultiJudge(list, selectedItems, ffTemp, rNum, "7+",
                            "2:5", "负其他");
                    judgeR_fb(rNum, 1, selectedItems, list, ffTemp, 2);
                    list.add(ffTemp);
                }
                addMultiJudge(list, selectedItems, fTemp, rNum, "1", "0:1");
                addMultiJudge(list, selectedItems, fTemp, rNum, "2", "0:2");
                addMultiJudge(list, selectedItems, fTemp, rNum, "3", "1:2",
                        "0:3");
                addMultiJudge(list, selectedItems, fTemp, rNum, "4", "1:3",
                        "0:4");
                addMultiJudge(list, selectedItems, fTemp, rNum, "5", "2:3",
                        "1:4", "0:5");
                addMultiJudge(list, selectedItems, fTemp, rNum, "6", "2:4",
                        "1:5", "负其他");
                addMultiJudge(list, selectedItems, fTemp, rNum, "7+", "2:5",
                        "负其他");
                if (rNum > 1) {
                    addJudge(list, selectedItems, "让胜", fTemp);
                }
                if (rNum > 0) {
                    addJudge(list, selectedItems, "让平", fTemp);
                }
                addJudge(list, selectedItems, "让负", fTemp);
                if (!isSelectAll(selectedItems, "让胜", "让平", "让负")
                        && !isSelectAll(selectedItems, "1", "2", "3", "4",
                        "5", "6", "7+")
                        && !isSelectAll(selectedItems, "胜负", "平负", "负负")
                        && !isSelectAll(selectedItems, "0:1", "0:2", "1:2",
                        "0:3", "1:3", "2:3", "0:4", "1:4", "2:4", "0:5",
                        "1:5", "2:5", "负其他")) {
                    list.add(fTemp);
                }
            }

            // The empty branch skips a 胜胜 already handled with 胜 above. A lone 胜胜 starts from its
            // own odds, with the same goals, score and handicap pairing.
            if (selectedItems.containsKey("胜") && selectedItems.containsKey("胜胜")) {
            } else if (selectedItems.containsKey("胜胜")) {
                double ssTemp = selectedItems.get("胜胜");
                addMultiJudge(list, selectedItems, ssTemp, rNum, "1", "1:0");
                addMultiJudge(list, selectedItems, ssTemp, rNum, "2", "2:0");
                addMultiJudge(list, selectedItems, ssTemp, rNum, "3", "3:0");
                addMultiJudge(list, selectedItems, ssTemp, rNum, "4", "3:1",
                        "4:0");
                addMultiJudge(list, selectedItems, ssTemp, rNum, "5", "4:1",
                        "5:0");
                addMultiJudge(list, selectedItems, ssTemp, rNum, "6", "4:2",
                        "5:1", "胜其他");
                addMultiJudge(list, selectedItems, ssTemp, rNum, "7+", "5:2",
                        "胜其他");
                judgeR_fb(rNum, -1, selectedItems, list, ssTemp, 0);
                if (!isSelectAll(selectedItems, "让胜", "让平", "让负")
                        && !isSelectAll(selectedItems, "1", "2", "3", "4",
                        "5", "6", "7+")
                        && !isSelectAll(selectedItems, "1:0", "2:0", "2:1",
                        "3:0", "3:1", "3:2", "4:0", "4:1", "4:2", "5:0",
                        "5:1", "5:2", "胜其他")) {
                    list.add(ssTemp);
                }
            }

            if (selectedItems.containsKey("平") && selectedItems.containsKey("胜平")) {
            } else if (selectedItems.containsKey("胜平")) {
                double spTemp = selectedItems.get("胜平");
                addMultiJudge(list, selectedItems, spTemp, rNum, "2", "1:1");
                addMultiJudge(list, selectedItems, spTemp, rNum, "4", "2:2");
                addMultiJudge(list, selectedItems, spTemp, rNum, "6", "3:3");
                addMultiJudge(list, selectedItems, spTemp, rNum, "7+", "平其他");
                judgeR_fb(rNum, 0, selectedItems, list, spTemp, 1);
                if (!isSelectAll(selectedItems, "让胜", "让负")
                        && !isSelectAll(selectedItems, "0", "2", "4", "6",
                        "7+")
                        && !isSelectAll(selectedItems, "0:0", "1:1", "2:2",
                        "3:3", "平其他")) {
                    list.add(spTemp);
                }
            }

            if (selectedItems.containsKey("负") && selectedItems.containsKey("胜负")) {
            } else if (selectedItems.containsKey("胜负")) {
                double sfTemp = selectedItems.get("胜负");
                addMultiJudge(list, selectedItems, sfTemp, rNum, "3", "1:2");
                addMultiJudge(list, selectedItems, sfTemp, rNum, "4", "1:3");
                addMultiJudge(list, selectedItems, sfTemp, rNum, "5", "2:3",
                        "1:4");
                addMultiJudge(list, selectedItems, sfTemp, rNum, "6", "2:4",
                        "1:5");
                addMultiJudge(list, selectedItems, sfTemp, rNum, "7+", "2:5",
                        "负其他");
                judgeR_fb(rNum, 1, selectedItems, list, sfTemp, 0);
                if (!isSelectAll(selectedItems, "让胜", "让平", "让负")
                        && !isSelectAll(selectedItems, "1", "2", "3", "4",
                        "5", "6", "7+")
                        && !isSelectAll(selectedItems, "0:1", "0:2", "1:2",
                        "0:3", "1:3", "2:3", "0:4", "1:4", "2:4", "0:5",
                        "1:5", "2:5", "负其他")) {
                    list.add(sfTemp);
                }
            }
            // The remaining half/full-time keys follow the same rule: skip when paired with their
            // result above, otherwise start from their own odds.
            if (selectedItems.containsKey("胜") && selectedItems.containsKey("平胜")) {
            } else if (selectedItems.containsKey("平胜")) {
                double psTemp = selectedItems.get("平胜");
                addMultiJudge(list, selectedItems, psTemp, rNum, "1", "1:0");
                addMultiJudge(list, selectedItems, psTemp, rNum, "2", "2:0");
                addMultiJudge(list, selectedItems, psTemp, rNum, "3", "2:1",
                        "3:0");
                addMultiJudge(list, selectedItems, psTemp, rNum, "4", "3:1",
                        "4:0");
                addMultiJudge(list, selectedItems, psTemp, rNum, "5", "3:2",
                        "4:1", "5:0");
                addMultiJudge(list, selectedItems, psTemp, rNum, "6", "4:2",
                        "5:1", "胜其他");
                addMultiJudge(list, selectedItems, psTemp, rNum, "7+", "5:2",
                        "胜其他");
                judgeR_fb(rNum, -1, selectedItems, list, psTemp, 0);
                if (!isSelectAll(selectedItems, "让胜", "让平", "让负")
                        && !isSelectAll(selectedItems, "1", "2", "3", "4",
                        "5", "6", "7+")
                        && !isSelectAll(selectedItems, "1:0", "2:0", "2:1",
                        "3:0", "3:1", "3:2", "4:0", "4:1", "4:2", "5:0",
                        "5:1", "5:2", "胜其他")) {
                    list.add(psTemp);
                }
            }
            if (selectedItems.containsKey("平") && selectedItems.containsKey("平平")) {
            } else if (selectedItems.containsKey("平平")) {
                double ppTemp = selectedItems.get("平平");
                addMultiJudge(list, selectedItems, ppTemp, rNum, "0", "0:0");
                addMultiJudge(list, selectedItems, ppTemp, rNum, "2", "1:1");
                addMultiJudge(list, selectedItems, ppTemp, rNum, "4", "2:2");
                addMultiJudge(list, selectedItems, ppTemp, rNum, "6", "3:3");
                addMultiJudge(list, selectedItems, ppTemp, rNum, "7+", "平其他");
                judgeR_fb(rNum, 0, selectedItems, list, ppTemp, 1);
                if (!isSelectAll(selectedItems, "让胜", "让负")
                        && !isSelectAll(selectedItems, "0", "2", "4", "6",
                        "7+")
                        && !isSelectAll(selectedItems, "0:0", "1:1", "2:2",
                        "3:3", "平其他")) {
                    list.add(ppTemp);
                }
            }
            if (selectedItems.containsKey("负") && selectedItems.containsKey("平负")) {
            } else if (selectedItems.containsKey("平负")) {
                double pfTemp = selectedItems.get("平负");
                addMultiJudge(list, selectedItems, pfTemp, rNum, "1", "0:1");
                addMultiJudge(list, selectedItems, pfTemp, rNum, "2", "0:2");
                addMultiJudge(list, selectedItems, pfTemp, rNum, "3", "1:2",
                        "0:3");
                addMultiJudge(list, selectedItems, pfTemp, rNum, "4", "1:3",
                        "0:4");
                addMultiJudge(list, selectedItems, pfTemp, rNum, "5", "2:3",
                        "1:4", "0:5");
                addMultiJudge(list, selectedItems, pfTemp, rNum, "6", "2:4",
                        "1:5", "负其他");
                addMultiJudge(list, selectedItems, pfTemp, rNum, "7+", "2:5",
                        "负其他");
                judgeR_fb(rNum, 1, selectedItems, list, pfTemp, 0);
                if (!isSelectAll(selectedItems, "让胜", "让平", "让负")
                        && !isSelectAll(selectedItems, "1", "2", "3", "4",
                        "5", "6", "7+")
                        && !isSelectAll(selectedItems, "0:1", "0:2", "1:2",
                        "0:3", "1:3", "2:3", "0:4", "1:4", "2:4", "0:5",
                        "1:5", "2:5", "负其他")) {
                    list.add(pfTemp);
                }
            }

            if (selectedItems.containsKey("胜") && selectedItems.containsKey("负胜")) {
            } else if (selectedItems.containsKey("负胜")) {
                double fsTemp = selectedItems.get("负胜");
                addMultiJudge(list, selectedItems, fsTemp, rNum, "3", "2:1");
                addMultiJudge(list, selectedItems, fsTemp, rNum, "4", "3:1");
                addMultiJudge(list, selectedItems, fsTemp, rNum, "5", "3:2",
                        "4:1");
                addMultiJudge(list, selectedItems, fsTemp, rNum, "6", "4:2",
                        "5:1");
                addMultiJudge(list, selectedItems, fsTemp, rNum, "7+", "5:2",
                        "胜其他");
                judgeR_fb(rNum, -1, selectedItems, list, fsTemp, 0);
                if (!isSelectAll(selectedItems, "让胜", "让平", "让负")
                        && !isSelectAll(selectedItems, "1", "2", "3", "4",
                        "5", "6", "7+")
                        && !isSelectAll(selectedItems, "1:0", "2:0", "2:1",
                        "3:0", "3:1", "3:2", "4:0", "4:1", "4:2", "5:0",
                        "5:1", "5:2", "胜其他")) {
                    list.add(fsTemp);
                }
            }
            if (selectedItems.containsKey("平") && selectedItems.containsKey("负平")) {
            } else if (selectedItems.containsKey("负平")) {
                double fpTemp = selectedItems.get("负平");
                addMultiJudge(list, selectedItems, fpTemp, rNum, "2", "1:1");
                addMultiJudge(list, selectedItems, fpTemp, rNum, "4", "2:2");
                addMultiJudge(list, selectedItems, fpTemp, rNum, "6", "3:3");
                addMultiJudge(list, selectedItems, fpTemp, rNum, "7+", "平其他");
                judgeR_fb(rNum, 0, selectedItems, list, fpTemp, 1);
                if (!isSelectAll(selectedItems, "让胜", "让负")
                        && !isSelectAll(selectedItems, "0", "2", "4", "6",
                        "7+")
                        && !isSelectAll(selectedItems, "0:0", "1:1", "2:2",
                        "3:3", "平其他")) {
                    list.add(fpTemp);
                }
            }
            if (selectedItems.containsKey("负") && selectedItems.containsKey("负负")) {
            } else if (selectedItems.containsKey("负负")) {
                double ffTemp = selectedItems.get("负负");
                addMultiJudge(list, selectedItems, ffTemp, rNum, "1", "0:1");
                addMultiJudge(list, selectedItems, ffTemp, rNum, "2", "0:2");
                addMultiJudge(list, selectedItems, ffTemp, rNum, "3", "0:3");
                addMultiJudge(list, selectedItems, ffTemp, rNum, "4", "1:3",
                        "0:4");
                addMultiJudge(list, selectedItems, ffTemp, rNum, "5", "1:4",
                        "0:5");
                addMultiJudge(list, selectedItems, ffTemp, rNum, "6", "2:4",
                        "1:5", "负其他");
                addMultiJudge(list, selectedItems, ffTemp, rNum, "7+", "2:5",
                        "负其他");
                judgeR_fb(rNum, 1, selectedItems, list, ffTemp, 0);
                if (!isSelectAll(selectedItems, "让胜", "让平", "让负")
                        && !isSelectAll(selectedItems, "1", "2", "3", "4",
                        "5", "6", "7+")
                        && !isSelectAll(selectedItems, "0:1", "0:2", "1:2",
                        "0:3", "1:3", "2:3", "0:4", "1:4", "2:4", "0:5",
                        "1:5", "2:5", "负其他")) {
                    list.add(ffTemp);
                }
            }
            // The last pass starts from temp 0, so goals and scores stand alone; for example, "1"
            // at 4.0 with "1:0" at 6.0 gives 10.0.
            addMultiJudge(list, selectedItems, temp, rNum, "0", "0:0");
            addMultiJudge(list, selectedItems, temp, rNum, "1", "1:0", "0:1");
            addMultiJudge(list, selectedItems, temp, rNum, "2", "1:1", "2:0",
                    "0:2");
            addMultiJudge(list, selectedItems, temp, rNum, "3", "0:3", "1:2",
                    "2:1", "3:0");
            addMultiJudge(list, selectedItems, temp, rNum, "4", "0:4", "1:3",
                    "2:2", "3:1", "4:0");
            addMultiJudge(list, selectedItems, temp, rNum, "5", "0:5", "1:4",
                    "2:3", "3:2", "4:1", "5:0");
            addMultiJudge(list, selectedItems, temp, rNum, "6", "1:5", "2:4",
                    "3:3", "4:2", "5:1");
            addMultiJudge(list, selectedItems, temp, rNum, "7+", "2:5", "5:2",
                    "胜其他", "负其他", "平其他");
            // A standalone 让胜 is skipped when it was already paired with a compatible 胜, 平 or 负
            // pick above. The 让平 and 让负 checks below use the same rule with their own rNum limits.
            if ((selectedItems.containsKey("胜") && selectedItems.containsKey("让胜")) || (rNum > 0 && selectedItems.containsKey("平") && selectedItems.containsKey("让胜"))
                    || (rNum > 1 && selectedItems.containsKey("负") && selectedItems.containsKey("让胜"))) {
            } else {
                addJudge(list, selectedItems, "让胜", temp);
            }
            if ((rNum < 0 && selectedItems.containsKey("胜") && selectedItems.containsKey("让平"))
                    || (rNum > 0 && selectedItems.containsKey("负") && selectedItems.containsKey("让平"))) {
            } else {
                addJudge(list, selectedItems, "让平", temp);
            }
            if ((selectedItems.containsKey("负") && selectedItems.containsKey("让负"))
                    || (rNum < 0 && selectedItems.containsKey("平") && selectedItems.containsKey("让负"))
                    || (rNum < -1 && selectedItems.containsKey("胜") && selectedItems.containsKey("让负"))) {
            } else {
                addJudge(list, selectedItems, "让负", temp);
            }
            // Copies the sums into a primitive array; a match with an empty list adds nothing.
            if (list.size() > 0) {
                double[] itemBs = new double[list.size()];
                int j = 0;
                for (double d : list) {
                    itemBs[j] = d;
                    j += 1;
                }
                ds.add(itemBs);
            }
        }
        return ds;
    }

    /**
     * Passes map and the keys 单关 and 2串1 to 8串1 to BettingUtils.appendValue and returns the text
     * it builds. Every caller here treats an empty result as "no pass type chosen".
     */
    private String getValue() {
        StringBuffer buffer = new StringBuffer();
        BettingUtils.appendValue(map, buffer,
                "单关", "2串1", "3串1", "4串1", "5串1", "6串1", "7串1", "8串1");
        return buffer.toString();
    }

    /**
     * Returns the display label from BettingUtils.showBetway and, as a side effect, rebuilds
     * sBuffer1: "1," when 单关 is chosen, followed by whatever appendBetway adds for 2串1 to 8串1.
     */
    private String getKeyValue() {
        StringBuffer buffer = new StringBuffer();
        sBuffer1 = new StringBuffer();
        if (map.containsKey("单关")) {
            sBuffer1.append("1,");
        }
        BettingUtils.appendBetway(map, sBuffer1,
                "2串1", "3串1", "4串1", "5串1", "6串1", "7串1", "8串1");

        BettingUtils.showBetway(map, buffer,
                "单关", "2串1", "3串1", "4串1", "5串1", "6串1", "7串1", "8串1");
        return buffer.toString();
    }

    // 计算注数和金额
    private int sumMoney(int[] arr) {
        int sum = 0;
        if (sBuffer1.length() > 0) {
            // For example, "1,3," splits to ["1","3"], because split drops the trailing empty
            // piece.
            String[] money = sBuffer1.toString().split("\\,");
            sum = CombineUtil.getAllSum(money, arr);
            betNumber = sum;
            betMoney = betNumber * betMultiple * 2;
            textNumber.setText(Utils.getScientificNotation("" + betNumber));
            textMoney.setText(Utils.getScientificNotation("" + betMoney));
            // Copies the box text so the footer matches what was typed.
            textMultiple.setText(editTextMultiple.getText());
            // getListBonus is rebuilt for each bound, so both bounds use the same candidate sums.
            maxBonus = QuicksortUtil.countMax(getListBonus(),
                    Arrays.asList(money));
            minBonus = QuicksortUtil.countMin(getListBonus(),
                    Arrays.asList(money));
            textBonus.setText(Utils.getScientificNotation(df
                    .format((minBonus * betMultiple * 2))) + "~" + Utils.getScientificNotation(df.format((maxBonus * betMultiple * 2))));
        }
        return sum;
    }

    @Override
    public void onDismiss() {
        viewMaskLayer.setVisibility(View.GONE);
    }

    /**
     * Asks before discarding the slip: confirm clears the shared list and finishes, and cancel
     * just closes. Back and outside taps cannot dismiss it.
     */
    private void showDialog() {
        allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,
                new DeleteAllDialog.DeleteAllDialogListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.dialog_cancel:
                                allDialog.cancel();
                                break;
                            case R.id.dialog_confirm:
                                Utils.ZQ_HH_ITEM_LIST.clear();
                                finish();
                                allDialog.cancel();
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
     * Serialises the slip into code as "HH|", then the matches separated by commas, then "|" and
     * value. Each match is codes[0] + ">" + its plays joined by "+", and each play is "NAME=k1/k2"
     * built from its selected keys, for example "HH|id>SPF=k1/k2+JQS=k3|value". It starts the
     * progress dialog, which callers must stop on every failure path, and returns the match count.
     */
    private int readCode() {
        startProgressDialog();
        List<ZqHHItem> items = Utils.ZQ_HH_ITEM_LIST;
        StringBuffer codeBuff = new StringBuffer("HH|");
        for (int i = 0; i < items.size(); i++) {
            ZqHHItem item = items.get(i);
            HashMap<String, String> fmap = item.getOdd_select();
            HashMap<String, String> rmap = item
                    .getOdd_select_r();
            HashMap<String, String> bmap = item
                    .getOdd_select_bqc();
            HashMap<String, String> jmap = item
                    .getOdd_select_jqs();
            HashSet<String> set = item.getOdd_select_cbf();
            Iterator<Map.Entry<String, String>> ltera;
            if (i < 1) {
                codeBuff.append(item.getCodes()[0] + ">");
            } else {
                codeBuff.append("," + item.getCodes()[0] + ">");
            }
            if (fmap.size() > 0) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("SPF=");
                ltera = fmap.entrySet().iterator();
                while (ltera.hasNext()) {
                    Map.Entry<String, String> ent = ltera.next();
                    buffer.append(ent.getKey() + "/");
                }
                // Removes the trailing "/" before the play is closed with "+".
                buffer.deleteCharAt(buffer.length() - 1);
                codeBuff.append(buffer.toString() + "+");
            }
            if (rmap.size() > 0) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("RSPF=");
                ltera = rmap.entrySet().iterator();
                while (ltera.hasNext()) {
                    Map.Entry<String, String> ent = ltera.next();
                    buffer.append(ent.getKey() + "/");
                }
                buffer.deleteCharAt(buffer.length() - 1);
                codeBuff.append(buffer.toString() + "+");
            }
            if (bmap.size() > 0) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("BQC=");
                ltera = bmap.entrySet().iterator();
                while (ltera.hasNext()) {
                    Map.Entry<String, String> ent = ltera.next();
                    buffer.append(ent.getKey() + "/");
                }
                buffer.deleteCharAt(buffer.length() - 1);
                codeBuff.append(buffer.toString() + "+");
            }
            if (jmap.size() > 0) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("JQS=");
                ltera = jmap.entrySet().iterator();
                while (ltera.hasNext()) {
                    Map.Entry<String, String> ent = ltera.next();
                    buffer.append(ent.getKey() + "/");
                }
                buffer.deleteCharAt(buffer.length() - 1);
                codeBuff.append(buffer.toString() + "+");
            }
            if (set.size() > 0) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("CBF=");
                Iterator<String> sRter = set.iterator();
                while (sRter.hasNext()) {
                    buffer.append(sRter.next() + "/");
                }
                buffer.deleteCharAt(buffer.length() - 1);
                codeBuff.append(buffer.toString() + "+");
            }
            // Removes the last "+", or the ">" itself when the match has no picks.
            codeBuff.deleteCharAt(codeBuff.length() - 1);
        }
        // value must match the current map, since it names the pass types the server will apply.
        codeBuff.append("|" + value);
        code = codeBuff.toString();
        return items.size();
    }

    /**
     * Uses the same match encoding as readCode but leaves out the pass-type suffix, for
     * putOptimize. It also starts the progress dialog and returns the match count.
     */
    private int readBounsCode() {
        startProgressDialog();
        List<ZqHHItem> items = Utils.ZQ_HH_ITEM_LIST;
        StringBuffer codeBuff = new StringBuffer("HH|");
        for (int i = 0; i < items.size(); i++) {
            ZqHHItem item = items.get(i);
            HashMap<String, String> fmap = item.getOdd_select();
            HashMap<String, String> rmap = item
                    .getOdd_select_r();
            HashMap<String, String> bmap = item
                    .getOdd_select_bqc();
            HashMap<String, String> jmap = item
                    .getOdd_select_jqs();
            HashSet<String> set = item.getOdd_select_cbf();
            Iterator<Map.Entry<String, String>> ltera;
            if (i < 1) {
                codeBuff.append(item.getCodes()[0] + ">");
            } else {
                codeBuff.append("," + item.getCodes()[0] + ">");
            }
            if (fmap.size() > 0) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("SPF=");
                ltera = fmap.entrySet().iterator();
                while (ltera.hasNext()) {
                    Map.Entry<String, String> ent = ltera.next();
                    buffer.append(ent.getKey() + "/");
                }
                buffer.deleteCharAt(buffer.length() - 1);
                codeBuff.append(buffer.toString() + "+");
            }
            if (rmap.size() > 0) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("RSPF=");
                ltera = rmap.entrySet().iterator();
                while (ltera.hasNext()) {
                    Map.Entry<String, String> ent = ltera.next();
                    buffer.append(ent.getKey() + "/");
                }
                buffer.deleteCharAt(buffer.length() - 1);
                codeBuff.append(buffer.toString() + "+");
            }
            if (bmap.size() > 0) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("BQC=");
                ltera = bmap.entrySet().iterator();
                while (ltera.hasNext()) {
                    Map.Entry<String, String> ent = ltera.next();
                    buffer.append(ent.getKey() + "/");
                }
                buffer.deleteCharAt(buffer.length() - 1);
                codeBuff.append(buffer.toString() + "+");
            }
            if (jmap.size() > 0) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("JQS=");
                ltera = jmap.entrySet().iterator();
                while (ltera.hasNext()) {
                    Map.Entry<String, String> ent = ltera.next();
                    buffer.append(ent.getKey() + "/");
                }
                buffer.deleteCharAt(buffer.length() - 1);
                codeBuff.append(buffer.toString() + "+");
            }
            if (set.size() > 0) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("CBF=");
                Iterator<String> sRter = set.iterator();
                while (sRter.hasNext()) {
                    buffer.append(sRter.next() + "/");
                }
                buffer.deleteCharAt(buffer.length() - 1);
                codeBuff.append(buffer.toString() + "+");
            }
            codeBuff.deleteCharAt(codeBuff.length() - 1);
        }
        code = codeBuff.toString();
        return items.size();
    }

    /**
     * Resets pass-type state and totals after a match is removed: map and pass are emptied,
     * sBuffer1 is nulled and the label returns to "投注方式(必选)". betMultiple and both bonus fields
     * keep their values.
     */
    private void clearData() {
        map.clear();
        pass.clear();
        this.textBetWay.setText("投注方式(必选)");
        this.sBuffer1 = null;
        this.textMoney.setText("0");
        betMoney = 0;
        this.textNumber.setText("0");
        betNumber = 0;
        this.textMultiple.setText(editTextMultiple.getText());
        this.textBonus.setText("0.00~0.00");
    }

    /**
     * Without a username, opens login instead. Otherwise it requires a chosen pass type (the label
     * check) and a multiple from 1 to MAX_MULTIPLE. readCode then builds code and starts the
     * progress dialog. Too few matches for minSelect stops the dialog; otherwise pay is disabled
     * and message 1 starts the network call.
     */
    private void putBetting() {
        if (u.username != null && !u.username.equals("")) {
            if (textBetWay.getText().toString().equals("投注方式(必选)")) {
                Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT)
                        .show();
            } else if (!editTextMultiple.getText().toString().equals("")
                    && Integer.parseInt(editTextMultiple.getText().toString()) > 0 && Integer
                    .parseInt(editTextMultiple.getText().toString()) <= BettingUtils.MAX_MULTIPLE) {
                int len = readCode();
                if (len < BettingUtils.minSelect(isDanGuan(Utils.ZQ_HH_ITEM_LIST))) {
                    stopProgressDialog();
                    Toast.makeText(ctxt, "至少选择1场单关或任意2场比赛",
                            Toast.LENGTH_SHORT).show();
                } else {
                    imgPay.setEnabled(false);
                    handler.sendEmptyMessage(1);
                }
            } else {
                Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("index", -1);
            Intent intent = new Intent(this, YTheLoginActivity.class);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right_in,
                    R.anim.activity_left_out);
        }
    }

    /**
     * Group buy runs the same login, pass-type and multiple checks, plus a 200000 cap on betMoney
     * and a two-match minimum. On success it hands code, term, money and multiple to
     * BettingHeMaiActivity; pay stays disabled until onResume.
     */
    private void putHeiMai() {
        if (u.username != null && !u.username.equals("")) {
            if (textBetWay.getText().toString().equals("投注方式(必选)")) {
                Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT).show();
            } else if (!editTextMultiple.getText().toString().equals("")
                    && Integer.parseInt(editTextMultiple.getText().toString()) > 0 && Integer
                    .parseInt(editTextMultiple.getText().toString()) <= BettingUtils.MAX_MULTIPLE){
                if (betMoney > 200000) {
                    Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT)
                            .show();
                } else if (readCode() < 2) {
                    stopProgressDialog();
                    Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
                } else {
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
            } else {
                Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("index", -1);
            Intent intent = new Intent(this, YTheLoginActivity.class);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right_in,
                    R.anim.activity_left_out);
        }
    }

    /**
     * Bonus optimisation allows one pass type only, betMoney up to 999999, and at least two
     * matches. It passes code from readBounsCode, playtype 70, tnum = betMultiple × betNumber (for
     * example 6 × 4 gives "24") and the single pass size from sBuffer1.
     */
    private void putOptimize() {
        if (u.username != null && !u.username.equals("")) {
            if (textBetWay.getText().toString().equals("投注方式(必选)")) {
                Toast.makeText(ctxt, "请选择投注方式", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // sBuffer1 is non-null here: it is nulled only in clearData, which also restores
                // the label checked above.
                String[] money = sBuffer1.toString().split("\\,");
                if (money.length > 1) {
                    Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式",
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (!editTextMultiple.getText().toString().equals("") && Integer
                            .parseInt(editTextMultiple.getText().toString()) > 0 && Integer
                            .parseInt(editTextMultiple.getText().toString()) <= BettingUtils.MAX_MULTIPLE){
                        if (betMoney > 999999) {
                            Toast.makeText(this, R.string.xh_jine_txt_hiti,
                                    Toast.LENGTH_SHORT).show();
                        } else if (readBounsCode() < 2) {
                            stopProgressDialog();
                            Toast.makeText(ctxt, "至少选择两场比赛",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(ctxt,
                                    BettingBounsActivity.class);
                            intent.putExtra("playtype", 70);
                            intent.putExtra("codes", code.toString());
                            intent.putExtra("tnum", betMultiple * betNumber + "");
                            intent.putExtra("num", money[0]);
                            intent.putExtra("term", termNumber);
                            stopProgressDialog();
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("index", -1);
            Intent intent = new Intent(this, YTheLoginActivity.class);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right_in,
                    R.anim.activity_left_out);
        }
    }

    /**
     * 按下时若触点在当前获得焦点的输入框之外，则隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            handled = super.dispatchTouchEvent(ev);
        } else {
            handled = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
        }
        return handled;
    }

    /**
     * Compares the touch point with the view's bounds from getLocationInWindow; the checks are
     * strict, so a touch exactly on an edge counts as outside. Returns false for a null or
     * non-EditText view.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);// 获取输入框当前的location位置
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (!(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom)) {
                // 点击位置在输入框之外
                return true;
            }
        }
        return false;
    }
}
