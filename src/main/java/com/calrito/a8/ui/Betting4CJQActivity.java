/*
 * Shows the picks for a multi-match total-goals ticket, lets the user toggle up to four goal
 * options per side of each match, prices the ticket, and submits it either as a direct purchase or
 * to a group-buy screen. Selection state lives in the MatchItemJQC objects held by the static
 * Utils.JQC_ITEM_LIST, which the picker activity shares. Each toggle or multiple change runs
 * setNumber, which recomputes betNumber and betMoney; the submit paths then read those fields. A
 * purchase runs in order: startBetting builds the pick string into code and sends message 2; the
 * Handler shows progress and starts a worker thread; the worker posts 20, 21 or 22 back to the
 * Handler.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrito.a8.R;
import com.calrito.a8.adapter.LotteryBaseAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteAllDialog;
import com.calrito.a8.dialog.DeleteDialog;
import com.calrito.a8.dialog.PublicDialogRecharge;
import com.calrito.a8.entity.MatchItemJQC;
import com.calrito.a8.entity.TouZhuJieGuo;
import com.calrito.a8.interfaces.IAdapterChange;
import com.calrito.a8.interfaces.IPublicService;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Utils;
import com.calrito.a8.util.ViewHolderUtil;
import com.calrito.a8.view.BettingProtocolView;
import com.litesuits.android.log.Log;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

/**
 * Serves as the adapter's row builder through onItemChanged and as the click listener for the
 * toolbar, footer and hidden group-buy views.
 */
public class Betting4CJQActivity extends BaseActivity implements IAdapterChange, View.OnClickListener {

    /**
     * Read from the "term" extra in initView and sent unchanged with each purchase; it is null if
     * the extra is absent.
     */
    private String termNumber;// 期号
    /**
     * Pick string rebuilt by startBetting or startHemai just before use; the worker thread reads
     * it, so it is set before message 2 is sent.
     */
    private String code;
    private TextView btnHemai;
    private ImageView imageUpHome;
    private TextView textTitle, textNumber;
    private View textMatch, textClear;
    private EditText edtBeishu;
    private TextView textConfirm;
    private ListView listView;
    private LotteryBaseAdapter adapter;
    private DeleteAllDialog allDialog;

    /**
     * One Toast is reused for every message, so a new text replaces the one on screen instead of
     * queueing another toast.
     */
    private Toast toast;
    /**
     * Created lazily by startProgressDialog and reset to null on dismiss.
     */
    private CustomProgressLoad load;
    private IPublicService service = new PublicService();

    /**
     * Bet count from the last setNumber run that saw at least four listed matches; it is left
     * unchanged when fewer are listed.
     */
    private int betNumber = 0;
    /**
     * Ticket cost shown in the label, or -1 when the total is beyond the int range; the pick
     * handlers and the submit checks test its sign.
     */
    private int betMoney = 0;
    /**
     * Multiple from the edit field: 0 while the field is empty, never above MAX_MULTIPLE.
     */
    private int betBeishu = 1;

    /**
     * startBetting and startHemai check the multiple against this cap too.
     */
    private final int MAX_MULTIPLE = 50000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_betting_sfc_main);
        // Runs after setContentView so the lookups find the inflated layout, and before initView
        // because initView writes to textNumber through setNumber.
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        ((TextView)findViewById(R.id.tv_edit_matches)).setText("编辑比赛");
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        //影藏删除键
        findViewById(R.id.toolbar_delete).setVisibility(View.INVISIBLE);
        imageUpHome = (ImageView) findViewById(R.id.btn_back);
        textTitle = (TextView) findViewById(R.id.tv_title);

        textMatch = findViewById(R.id.include_optional_match);
        textClear = findViewById(R.id.betting_item_footer_clear);
        textNumber = (TextView) findViewById(R.id.toolbar_hiti);
        textConfirm = (TextView) findViewById(R.id.toolbar_confirm);
        listView = (ListView) findViewById(R.id.include_listview);
        edtBeishu = (EditText) findViewById(R.id.edt_bei);
        btnHemai = (TextView) findViewById(R.id.tv_right);

        // Hidden at start; its listener stays registered and initView still sets its text.
        btnHemai.setVisibility(View.GONE);

        btnHemai.setOnClickListener(this);
        adapter = new LotteryBaseAdapter(this);

        imageUpHome.setOnClickListener(this);
        textMatch.setOnClickListener(this);
        textClear.setOnClickListener(this);
        textConfirm.setOnClickListener(this);

        textConfirm.setText("提交彩店");
        BettingProtocolView footerView = new BettingProtocolView(this);
        footerView.setShowDividerUpProtocol(false);

        // The footer is added before setAdapter, since older ListView implementations reject
        // addFooterView once an adapter is set.
        listView.addFooterView(footerView);

        listView.setAdapter(adapter);

        edtBeishu.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field is read directly instead of s; both hold the same text here.
                String content = edtBeishu.getText().toString();
                if (!content.equals("")) {

                        // Typing 60000 clamps the multiple and shows the hint; the setText call
                        // re-enters this callback with "50000", which takes the else branch, so
                        // setNumber runs once per pass.
                        if(Integer.parseInt(content)>MAX_MULTIPLE){
                        betBeishu = MAX_MULTIPLE;
                        edtBeishu.setText(""+MAX_MULTIPLE);
                        toast.setText(R.string.xh_beishu_txt_hiti);
                        toast.show();
                    }else {
                            betBeishu = Integer.parseInt(content);
                        }
                    }else {
                        // An empty field gives a multiple of 0, so the label prices the ticket at
                        // 0 until a number is entered.
                        betBeishu = 0;
                    }
                setNumber();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        edtBeishu.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Runs on each press-down, before the field takes focus.
                    Utils.selectAll(edtBeishu);
                }
                // Returning false lets the EditText still handle the touch, so focus and the
                // keyboard work as usual.
                return false;
            }
        });
    }

    @Override
    protected void initView() {
        textTitle.setText("四场进球彩");
        btnHemai.setText("发起合买");
        termNumber = getIntent().getStringExtra("term");
        // The adapter gets the same objects as the shared list, so a toggle in a row changes the
        // objects setNumber reads. Items later removed from the list stay in the adapter, so a
        // match can be cleared and picked again.
        for (int i = 0; i < Utils.JQC_ITEM_LIST.size(); i++) {
            adapter.addData(Utils.JQC_ITEM_LIST.get(i));
        }
        adapter.notifyDataSetChanged();
        // Prices the selection brought in from the picker before any toggle happens.
        setNumber();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_optional_match:
                // Returns to the picker with "to" set to 1 and closes this screen; the shared list
                // is not cleared, so the current picks carry over.
                Intent intent = new Intent(this, Lottery4CJQActivity.class);
                intent.putExtra("to", 1);
                startActivity(intent);
                finish();
                break;
            case R.id.toolbar_confirm:
                startBetting();
                break;
            // Both the footer clear button and the back arrow go through the discard prompt.
            case R.id.betting_item_footer_clear:
                showDialog();
                break;
            case R.id.btn_back:
                showDialog();
                break;
            case R.id.tv_right:
                startHemai();
                break;
        }
    }

    /**
     * Each call builds a new dialog and stores it in allDialog, so the listener cancels that same
     * instance. Because it is not cancelable, only its two buttons close it.
     */
    private void showDialog() {
        allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,
                new DeleteAllDialog.DeleteAllDialogListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_cancel:
                                allDialog.cancel();
                                break;
                            case R.id.dialog_confirm:
                                // Confirming empties the shared selection first, then closes this
                                // screen and reopens the picker without the "to" extra.
                                Utils.JQC_ITEM_LIST.clear();
                                finish();
                                allDialog.cancel();
                                Intent intent = new Intent(Betting4CJQActivity.this, Lottery4CJQActivity.class);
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

    @Override
    public View onItemChanged(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and the passed convertView is replaced, so each
        // row's listeners close over the item at this position.
        final MatchItemJQC item = (MatchItemJQC) adapter.getItem(position);
        convertView = LayoutInflater.from(ctxt).inflate((R.layout.item_4cjq),
                parent, false);

        TextView itemIndex = ViewHolderUtil.get(convertView, R.id.item_index);
        TextView itemName = ViewHolderUtil.get(convertView, R.id.item_name);
        TextView itemTime = ViewHolderUtil.get(convertView, R.id.item_time);
        TextView homeTrem = ViewHolderUtil.get(convertView, R.id.home_team_name);
        TextView awayTrem = ViewHolderUtil.get(convertView, R.id.away_team_name);

        // 主队选项 home0-3，客队选项 away0-3
        TextView home0 = ViewHolderUtil.get(convertView, R.id.home_0);
        TextView home1 = ViewHolderUtil.get(convertView, R.id.home_1);
        TextView home2 = ViewHolderUtil.get(convertView, R.id.home_2);
        TextView home3 = ViewHolderUtil.get(convertView, R.id.home_3);
        TextView away0 = ViewHolderUtil.get(convertView, R.id.away_0);
        TextView away1 = ViewHolderUtil.get(convertView, R.id.away_1);
        TextView away2 = ViewHolderUtil.get(convertView, R.id.away_2);
        TextView away3 = ViewHolderUtil.get(convertView, R.id.away_3);

        itemIndex.setText("" + item.getBout_index());
        itemName.setText(Html.fromHtml("<font color='" + item.getColor()
                + "' >" + item.getMatch_name() + "</font>"));
        // For a time shaped "yyyy-MM-dd HH:mm", characters 5–9 give month-day and 11–15 give
        // hour:minute, shown on two lines; a string shorter than 16 characters throws
        // StringIndexOutOfBoundsException.
        itemTime.setText(item.getMatch_time().substring(5, 10) + "\n"
                + item.getMatch_time().substring(11, 16));
        homeTrem.setText(item.getHome_team());
        awayTrem.setText(item.getAway_team());
        home0.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
        home1.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
        home2.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
        home3.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
        away0.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
        away1.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
        away2.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
        away3.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));


        // Slot 0 on each side uses the right-angle shapes, and slots 1–3 use the plain-angle
        // shapes; a selected slot gets the red fill with white text.
        if (item.isHome0_select()) {
            home0.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_red_angle_right));
            home0.setTextColor(ctxt.getResources().getColor(R.color.font_white));
        } else {
            home0.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_white_angle_right_border));
            home0.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
        }
        if (item.isHome1_select()) {
            home1.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_red_angle));
            home1.setTextColor(ctxt.getResources().getColor(R.color.font_white));
        } else {
            home1.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_white_angle_border));
            home1.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
        }
        if (item.isHome2_select()) {
            home2.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_red_angle));
            home2.setTextColor(ctxt.getResources().getColor(R.color.font_white));
        } else {
            home2.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_white_angle_border));
            home2.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
        }
        if (item.isHome3_select()) {
            home3.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_red_angle));
            home3.setTextColor(ctxt.getResources().getColor(R.color.font_white));
        } else {
            home3.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_white_angle_border));
            home3.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
        }
        if (item.isAway0_select()) {
            away0.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_red_angle_right));
            away0.setTextColor(ctxt.getResources().getColor(R.color.font_white));
        } else {
            away0.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_white_angle_right_border));
            away0.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
        }
        if (item.isAway1_select()) {
            away1.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_red_angle));
            away1.setTextColor(ctxt.getResources().getColor(R.color.font_white));
        } else {
            away1.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_white_angle_border));
            away1.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
        }
        if (item.isAway2_select()) {
            away2.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_red_angle));
            away2.setTextColor(ctxt.getResources().getColor(R.color.font_white));
        } else {
            away2.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_white_angle_border));
            away2.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
        }
        if (item.isAway3_select()) {
            away3.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_red_angle));
            away3.setTextColor(ctxt.getResources().getColor(R.color.font_white));
        } else {
            away3.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.shape_white_angle_border));
            away3.setTextColor(ctxt.getResources().getColor(R.color.common_info_color));
        }

        //对所属的四场进球彩大比分进行改变
        home0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and the side's select count change together, so the count always
                // matches the number of set flags; itemStateChange then updates list membership
                // and the price.
                if (item.isHome0_select()) {
                    item.setHome_select_number(item.getHome_select_number() - 1);
                    item.setHome0_select(false);
                }else {
                    item.setHome_select_number(item.getHome_select_number() + 1);
                    item.setHome0_select(true);
                }
                itemStateChange(item);
                // A negative total means the pick just added pushed the price beyond the int
                // range, so that pick is undone and the price recomputed. The undo only reverses
                // an added pick: after a removal the flag is already false, and the recompute runs
                // again.
                if (betMoney < 0) {
                    if (item.isHome0_select()) {
                        item.setHome_select_number(item.getHome_select_number() - 1);
                        item.setHome0_select(false);
                    }
                    itemStateChange(item);
                }
                // Redraws all rows so the colours follow the changed flags.
                adapter.notifyDataSetChanged();

            }
        });

        // Same toggle and rollback as home slot 0, for home slot 1.
        home1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isHome1_select()) {
                    item.setHome_select_number(item.getHome_select_number() - 1);
                    item.setHome1_select(false);
                } else {
                    item.setHome_select_number(item.getHome_select_number() + 1);
                    item.setHome1_select(true);
                }
                itemStateChange(item);
                if (betMoney < 0) {
                    if (item.isHome1_select()) {
                        item.setHome_select_number(item.getHome_select_number() - 1);
                        item.setHome1_select(false);
                    }
                    itemStateChange(item);
                }
                adapter.notifyDataSetChanged();
            }
        });

        // Same toggle and rollback, for home slot 2.
        home2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isHome2_select()) {
                    item.setHome_select_number(item.getHome_select_number() - 1);
                    item.setHome2_select(false);
                } else {
                    item.setHome_select_number(item.getHome_select_number() + 1);
                    item.setHome2_select(true);
                }
                itemStateChange(item);
                if (betMoney < 0) {
                    if (item.isHome2_select()) {
                        item.setHome_select_number(item.getHome_select_number() - 1);
                        item.setHome2_select(false);
                    }
                    itemStateChange(item);
                }
                adapter.notifyDataSetChanged();
            }
        });

        // Same toggle and rollback, for home slot 3.
        home3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isHome3_select()) {
                    item.setHome_select_number(item.getHome_select_number() - 1);
                    item.setHome3_select(false);
                } else {
                    item.setHome_select_number(item.getHome_select_number() + 1);
                    item.setHome3_select(true);
                }
                itemStateChange(item);
                if (betMoney < 0) {
                    if (item.isHome3_select()) {
                        item.setHome_select_number(item.getHome_select_number() - 1);
                        item.setHome3_select(false);
                    }
                    itemStateChange(item);
                }
                adapter.notifyDataSetChanged();

            }
        });

        // Same toggle and rollback on the away count and flags, for away slot 0.
        away0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isAway0_select()) {
                    item.setAway_select_number(item.getAway_select_number() - 1);
                    item.setAway0_select(false);
                } else {
                    item.setAway_select_number(item.getAway_select_number() + 1);
                    item.setAway0_select(true);
                }
                itemStateChange(item);
                if (betMoney < 0) {
                    if (item.isAway0_select()) {
                        item.setAway_select_number(item.getAway_select_number() - 1);
                        item.setAway0_select(false);
                    }
                    itemStateChange(item);
                }
                adapter.notifyDataSetChanged();

            }
        });
        // Same away-side toggle and rollback, for away slot 1.
        away1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isAway1_select()) {
                    item.setAway_select_number(item.getAway_select_number() - 1);
                    item.setAway1_select(false);
                } else {
                    item.setAway_select_number(item.getAway_select_number() + 1);
                    item.setAway1_select(true);
                }
                itemStateChange(item);
                if (betMoney < 0) {
                    if (item.isAway1_select()) {
                        item.setAway_select_number(item.getAway_select_number() - 1);
                        item.setAway1_select(false);
                    }
                    itemStateChange(item);
                }
                adapter.notifyDataSetChanged();

            }
        });
        // Same away-side toggle and rollback, for away slot 2.
        away2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isAway2_select()) {
                    item.setAway_select_number(item.getAway_select_number() - 1);
                    item.setAway2_select(false);
                } else {
                    item.setAway_select_number(item.getAway_select_number() + 1);
                    item.setAway2_select(true);
                }
                itemStateChange(item);
                if (betMoney < 0) {
                    if (item.isAway2_select()) {
                        item.setAway_select_number(item.getAway_select_number() - 1);
                        item.setAway2_select(false);
                    }
                    itemStateChange(item);
                }
                adapter.notifyDataSetChanged();

            }
        });
        // Same away-side toggle and rollback, for away slot 3.
        away3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isAway3_select()) {
                    item.setAway_select_number(item.getAway_select_number() - 1);
                    item.setAway3_select(false);
                } else {
                    item.setAway_select_number(item.getAway_select_number() + 1);
                    item.setAway3_select(true);
                }
                itemStateChange(item);
                if (betMoney < 0) {
                    if (item.isAway3_select()) {
                        item.setAway_select_number(item.getAway_select_number() - 1);
                        item.setAway3_select(false);
                    }
                    itemStateChange(item);
                }
                adapter.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    //返回操作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = true;
        // The first back press opens the discard prompt and returns true, so the default back
        // handling does not close the screen; repeat events fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showDialog();
        } else {
            if (keyCode == KeyEvent.KEYCODE_HOME && event.getRepeatCount() == 0) {
                // On the home key the shared selection is emptied and the whole process is ended.
                Utils.JQC_ITEM_LIST.clear();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    private void setNumber() {
        // Prices the shared selection: the bet count is the product, over every listed match, of
        // its home pick count times its away pick count.
        Log.i("四场进球彩注数测试--","Utils.JQC_ITEM_LIST.size()="+Utils.JQC_ITEM_LIST.size());
        // With fewer than four listed matches the label shows zero, but betNumber and betMoney
        // keep their old values; both submit paths check the list size before using them.
        if (Utils.JQC_ITEM_LIST.size() > 3) {
            int count = 1;
            for (int i = 0; i < Utils.JQC_ITEM_LIST.size(); i++) {
                MatchItemJQC item = Utils.JQC_ITEM_LIST.get(i);
                // Picks of (1,1), (1,1), (2,1) and (2,2) give 1·1·2·4 = 8 bets, which costs 16 at
                // multiple 1. Only matches with at least one pick per side are listed, so no
                // factor is zero.
                count = count * item.getHome_select_number() * item.getAway_select_number();
            }
            betNumber = count;
            // The total is two per bet times the multiple, so 16 bets at multiple 3 give 96. The
            // product is taken as a long: four picks on all eight sides give 65536 bets, and 65536
            // × 50000 × 2 is beyond the int range, so such a total is stored as -1.
            long total = (long) betBeishu * betNumber * 2;
            betMoney = total > Integer.MAX_VALUE ? -1 : (int) total;
            // With a non-negative multiple and pick counts, a negative total can only come from
            // that out-of-range case. The label then keeps its previous text, and the click
            // handlers use the same sign to undo the last pick.
            if (betMoney >= 0) {
                textNumber
                        .setText(Html
                                .fromHtml(Utils.getScientificNotation(betNumber + "") + "注 共<font color=red>"
                                        + Utils.getScientificNotation(betMoney + "")
                                        + "</font>元"));
                Log.i("四场进球彩注数测试--","betNumber="+betNumber);
            }
        } else {
            textNumber.setText(Html.fromHtml("0注 共<font color=red>0</font>元"));
        }
    }

    private void startProgressDialog() {
        // The dialog is created once and reused; startBetting and message 2 both call this, and
        // the second call just shows the same dialog again.
        if (load == null) {
            load = CustomProgressLoad.createDialog(this);
        }
        load.show();
    }

    private void stopProgressDialog() {
        if (load != null) {
            load.dismiss();
            // Clearing the reference makes the next start create a new dialog.
            load = null;
        }
    }

    private void itemStateChange(MatchItemJQC item) {
        // A match is listed only while both sides have at least one pick. The contains checks keep
        // it listed once, and a re-added match goes to the end of the list, which is why both
        // submit paths sort before building the pick string.
        if (item.getHome_select_number() > 0 && item.getAway_select_number() > 0) {
            if (!Utils.JQC_ITEM_LIST.contains(item)) {
                Utils.JQC_ITEM_LIST.add(item);
            }
        } else {
            if (Utils.JQC_ITEM_LIST.contains(item)) {
                Utils.JQC_ITEM_LIST.remove(item);
            }
        }
        setNumber();
    }

    /**
     * 提示充值Dialog
     */
    private PublicDialogRecharge tipDialog;

    /**
     * Takes the balance, bonus balance and shortfall as strings and shows them as one HTML
     * message. Confirm opens the top-up screen with a slide animation; the dialog cannot be
     * dismissed except through its buttons.
     */
    private void showRechargeDialog(String balance, String caijin, String distance) {
        tipDialog = PublicDialogRecharge.createDialog(ctxt, new DeleteDialog.DeleteDialogListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.public_dialog_confirm:
                        tipDialog.cancel();
                        Intent intent = new Intent(ctxt, YTopUpOptionActivity.class);
                        startActivity(intent);
                        overridePendingTransition(
                                R.anim.activity_right_in, R.anim.activity_left_out);
                        break;
                    case R.id.public_dialog_cancel:
                        tipDialog.cancel();
                        break;
                }
            }
        });

        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("当前账户余额").append(Utils.getScientificNotation(balance))
                .append("元,").append("彩金余额").append(Utils.getScientificNotation(caijin)).append("元,<br/>").append("差额<font color='#E13E3F'>")
                .append(Utils.getScientificNotation(distance)).append("</font>元,请充值后购彩。");
        Spanned msg = Html.fromHtml(sBuilder.toString());
        tipDialog.setCancelable(false);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setMessage(msg);
        tipDialog.show();
    }

    /**
     * Runs on a worker thread and only reports back through handler. It reads termNumber, code,
     * betMoney and betBeishu from the fields when it runs.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Without a network connection no request is made and message 21 is posted.
            if (!Utils.netWork(ctxt)) {
                handler.sendEmptyMessage(21);
            } else {
                Message msg = handler.obtainMessage();
                // phoneBuy blocks this thread until it returns; the cost goes in as a string three
                // times, beside the multiple and the pick string.
                TouZhuJieGuo obj = service.phoneBuy(u.getUsername(), u.getUserpassword(), Integer.valueOf(22),
                        "4cjq", termNumber, code, "" + betMoney,
                        "" + betBeishu, "2", "159", "", "", "1", "", "", "", "",
                        "", "", "", "", "", "", "", "0",
                        betMoney + "", betMoney + "", "android");
                // A null reply becomes message 20; any reply object is passed on as message 22.
                if (obj == null) {
                    msg.what = 20;
                } else {
                    msg.what = 22;
                    msg.obj = obj;
                }
                handler.sendMessage(msg);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    // Sent by startBetting after code is built; the request itself runs on a new
                    // thread so the UI thread is not blocked.
                    startProgressDialog();
                    Thread thread = new Thread(runnable);
                    thread.start();
                    break;
                case 20:
                    stopProgressDialog();
                    toast.setText(R.string.net_work_no_cool);
                    toast.show();
                    break;
                case 21:
                    stopProgressDialog();
                    toast.setText(R.string.net_work_no_intents);
                    toast.show();
                    break;
                case 22:
                    // The reply object is final so the inner thread below can use its status.
                    final TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
                    stopProgressDialog();

                    // A second phoneBuy call, with the returned status appended, runs on its own
                    // thread; its result is not used and the branches below do not wait for it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            service.phoneBuy(u.getUsername(), u.getUserpassword(),
                                    Integer.valueOf(22), "4cjq",
                                    termNumber, code, "" + betMoney,
                                    "" + betBeishu, "2", "159", "", "", "1", "", "", "",
                                    "", "", "", "", "", "", "", "", "0",
                                    betMoney + "", betMoney + "", "android", obj.getStatus());
                        }
                    }).start();
                    // On status "_0000" the result screen gets the term, balance and bonus balance
                    // from the reply, the shared selection is emptied, and this screen closes.
                    if (obj.getStatus().equals("_0000")) {
                        Intent intent = new Intent();
                        intent.putExtra("type", "四场进球彩");
                        intent.putExtra("term", obj.getTerm());
                        intent.putExtra("money", obj.getBalance());
                        intent.putExtra("caijin", obj.getCaijin());
                        intent.setClass(ctxt, BuySuccessActivity.class);
                        startActivity(intent);
                        Utils.JQC_ITEM_LIST.clear();
                        finish();

                    } else if (obj.getStatus().equals("_0002")) {
                        // Status "_0002" opens the recharge prompt with the shortfall against the
                        // stored balances.
                        try {
                            // An empty balance counts as 0. Example: cost 96, balance "50" and
                            // bonus "10" give 96 − 60 = 36, formatted as "36.00".
                            double distance = betMoney
                                    - (Double.parseDouble(TextUtils.isEmpty(u.getBalance()) ? "0" : u
                                    .getBalance()) + Double.parseDouble(TextUtils.isEmpty(u
                                    .getCaijin()) ? "0" : u.getCaijin()));
                            DecimalFormat df = new DecimalFormat("######0.00");
                            showRechargeDialog(u.getBalance(), u.getCaijin(), df.format(distance));
                        } catch (NumberFormatException e) {
                            // A balance that is not a number skips the prompt and only prints the
                            // stack trace.
                            e.printStackTrace();
                        }
                    } else {
                        // Any other status shows the reply's own message as a toast.
                        stopProgressDialog();
                        toast.setText(obj.getMessage());
                        toast.show();
                    }
                    break;
            }
        }
    };

    private void startBetting() {
        // With no username set, the login screen opens with index -1 and nothing is submitted.
        if (u.username == null || u.username.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", -1);
            Intent intent2 = new Intent(this, YTheLoginActivity.class);
            intent2.putExtra("bundle", bundle);
            startActivity(intent2);
            overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);

        } else {
            // At least four listed matches are needed; otherwise only the rule hint is shown.
            if (Utils.JQC_ITEM_LIST.size() > 3) {


                // An empty field leaves the multiple at 0, which is rejected here.
                if(betBeishu<1||betBeishu>MAX_MULTIPLE||betMoney<0){
                    toast.setText(R.string.xh_bei_txt_hiti);
                    toast.show();
                }else{
                    startProgressDialog();
                    // For each match in sorted order, the picked home digits are appended in order
                    // 0–3, then a comma, then the away digits and a comma. A first match with home
                    // {0,2} and away {1}, followed by three matches with {1} and {1}, gives
                    // "02,1,1,1,1,1,1,1:1:1" once the trailing comma is dropped and ":1:1" is
                    // added.
                    StringBuilder buf = new StringBuilder();
                    // Sorting uses MatchItemJQC's natural order and sorts the shared list in
                    // place, not a copy.
                    Collections.sort(Utils.JQC_ITEM_LIST);
                    List<MatchItemJQC> items = Utils.JQC_ITEM_LIST;

                    //大比分主队属性：home0 home1 home2 home3 大比分客队属性 away0 away1 away2 away3;

                    for (int i = 0; i < items.size(); i++) {
                        MatchItemJQC item = items.get(i);
                        if (item.isHome0_select()) buf.append("0");
                        if (item.isHome1_select()) buf.append("1");
                        if (item.isHome2_select()) buf.append("2");
                        if (item.isHome3_select()) buf.append("3");
                        buf.append(",");
                        if (item.isAway0_select()) buf.append("0");
                        if (item.isAway1_select()) buf.append("1");
                        if (item.isAway2_select()) buf.append("2");
                        if (item.isAway3_select()) buf.append("3");
                        buf.append(",");
                    }
                    // The list has at least four matches here, so there is always a trailing comma
                    // to remove.
                    buf.deleteCharAt(buf.length() - 1);
                    buf.append(":1:1");
                    code = buf.toString();
                    // Hands off to the Handler, which starts the worker thread that reads code.
                    handler.sendEmptyMessage(2);

                }

            } else {
                toast.setText(R.string.rule_hint_4);
                toast.show();
            }

        }
    }

    /**
     * Same login, size and multiple checks and the same pick string as startBetting, but it passes
     * the ticket to the group-buy screen instead of buying. The cost check runs first, with a
     * 200000 cap and a rejection of the out-of-range -1.
     */
    private void startHemai(){
        if (u.username == null || u.username.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", -1);
            Intent intent2 = new Intent(this, YTheLoginActivity.class);
            intent2.putExtra("bundle", bundle);
            startActivity(intent2);
            overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);

        } else {
            if (betMoney < 0 || betMoney > 200000) {
                toast.setText(R.string.sfc_jine_txt_hiti);
                toast.show();
            } else if (Utils.JQC_ITEM_LIST.size() > 3) {
                // This path rejects a multiple outside 1 to MAX_MULTIPLE, but not a negative cost,
                // which was already checked above.
                if(betBeishu<1||betBeishu>MAX_MULTIPLE){
                    toast.setText(R.string.xh_bei_txt_hiti);
                    toast.show();
                }else{
                    startProgressDialog();
                    StringBuilder buf = new StringBuilder();
                    Collections.sort(Utils.JQC_ITEM_LIST);
                    List<MatchItemJQC> items = Utils.JQC_ITEM_LIST;

                    //大比分主队属性：home0 home1 home2 home3 大比分客队属性 away0 away1 away2 away3;

                    for (int i = 0; i < items.size(); i++) {
                        MatchItemJQC item = items.get(i);
                        if (item.isHome0_select()) buf.append("0");
                        if (item.isHome1_select()) buf.append("1");
                        if (item.isHome2_select()) buf.append("2");
                        if (item.isHome3_select()) buf.append("3");
                        buf.append(",");
                        if (item.isAway0_select()) buf.append("0");
                        if (item.isAway1_select()) buf.append("1");
                        if (item.isAway2_select()) buf.append("2");
                        if (item.isAway3_select()) buf.append("3");
                        buf.append(",");
                    }
                    buf.deleteCharAt(buf.length() - 1);
                    buf.append(":1:1");
                    code = buf.toString();
                    // The group-buy screen gets the pick string, lottery type, term, cost and
                    // multiple; this screen stays open.
                    Intent intent = new Intent(ctxt, BettingHeMaiActivity.class);
                    intent.putExtra("codes", code.toString());
                    intent.putExtra("lotteryType", "4cjq");
                    intent.putExtra("term", termNumber);
                    intent.putExtra("money", betMoney);
                    intent.putExtra("multiple", betBeishu);
                    // The progress dialog is shown and dismissed within the same call, before the
                    // new screen starts.
                    stopProgressDialog();
                    startActivity(intent);

                }

            } else {
                toast.setText(R.string.rule_hint_4);
                toast.show();
            }

        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each press-down, a touch outside the focused EditText hides the soft keyboard before
        // normal dispatch.
        boolean dispatchTouchEvent;
        // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件就不是了）
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here, because isShouldHideInput returns false for a null view.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }

            dispatchTouchEvent = super.dispatchTouchEvent(ev);
        } else {
            // For other actions this does what Activity's default dispatch does; the default calls
            // onUserInteraction only on press-down, which goes through super above.
            dispatchTouchEvent = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
        }

        return dispatchTouchEvent;
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns false for a null or non-EditText view, so the keyboard is only hidden when an
        // EditText has focus.
        boolean is = false;
        if (v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            // Example: a field with left 100 and width 200 keeps the keyboard for x from 101 to
            // 299, and hides it at x = 100 or x = 300.
            int right = left + v.getWidth();
            is = !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }

        return is;
    }

}
