/*
 * Binds a bank card to the account. The user picks a province, a dependent city and a bank from
 * spinners, then types the card number and the branch name. The confirm button posts message 1 to
 * the handler, which validates the form and on success starts a thread running runnable. That
 * thread calls service.phoneYhk and posts the result back as message 2. A "_0000" status stores
 * the masked card number and the bank in preferences and on u, sets RESULT_OK and closes the
 * screen; any other status shows the server's message.
 */
package com.calrito.a8.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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

public class YBankCardActivity extends BaseActivity implements OnClickListener {

    private Spinner spinner_shengfen, spinner_chengshi, spinner_bank;
    private EditText txt_yhk_no, txt_zhihang;
    private SharedPreferencesUtils utils;
    private IPublicService service = new PublicService();
    private ArrayAdapter<String> arrayShengfen = null;
    private ArrayAdapter<String> arraychengshi = null;
    private ArrayAdapter<String> arraybank = null;
    /**
     * These values are filled only by the spinner listeners. They stay empty until a listener
     * fires, and validation treats empty as not chosen.
     */
    private String sfValue = "", csValue = "", yhValue = "", yhCode = "";
    private Bundle bundle = new Bundle();
    /**
     * The index of the selected province. The city listener reads Utils.chengshi[position], so
     * this must match the list currently on the city spinner.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yhk);
        findViewById();
    }

    @Override
    protected void findViewById() {

        utils = new SharedPreferencesUtils(ctxt);
        TextView tTitle = (TextView) findViewById(R.id.tv_title);

        tTitle.setText(R.string.bank_binding_title);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);


        // 设置账户名
        TextView tvName = (TextView) findViewById(R.id.tv_bank_binding_name);
        // Shows only the first character followed by "**", so a stored name "Alex" displays as
        // "A**". An empty stored name makes substring(0, 1) throw.
        tvName.setText(utils.getParam("name").substring(0, 1) + "**");

        // 设置下拉框
        spinner_shengfen = (Spinner) findViewById(R.id.spinner_shengfen);
        spinner_chengshi = (Spinner) findViewById(R.id.spinner_chengshi);
        spinner_bank = (Spinner) findViewById(R.id.spinner_bank);


        // 设置输入框
        txt_yhk_no = (EditText) findViewById(R.id.txt_yhk_no);
        txt_zhihang = (EditText) findViewById(R.id.txt_zhihang);
        // initView is started from here, after every field it uses has been assigned.
        initView();
    }

    @Override
    protected void initView() {
        // Replaces the field's initial Bundle with the intent's "bundle" extra, which is null if
        // that extra is absent.
        bundle = getIntent().getBundleExtra("bundle");
        arrayShengfen = new ArrayAdapter<String>(ctxt,
                R.layout.activity_spinner_item, Utils.shengfen);
        arraychengshi = new ArrayAdapter<String>(ctxt,
                R.layout.activity_spinner_item, Utils.chengshi[0]);
        arraybank = new ArrayAdapter<String>(ctxt,
                R.layout.activity_spinner_item, Utils.bank);
        spinner_shengfen.setAdapter(arrayShengfen);
        spinner_chengshi.setAdapter(arraychengshi);
        spinner_bank.setAdapter(arraybank);

        spinner_shengfen.setSelection(0, true);
        spinner_chengshi.setSelection(0, true);
        spinner_chengshi.setEnabled(false);
        spinner_bank.setSelection(0, true);
        spinner_shengfen.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                TextView v = (TextView) arg1;
                if (v != null) {
                    v.setTextColor(getResources().getColor(R.color.heise));
                }
                sfValue = Utils.shengfen[arg2];
                // Every province change builds a new city adapter from the matching Utils.chengshi
                // row, so the city list always belongs to the chosen province.
                arraychengshi = new ArrayAdapter<String>(ctxt,
                        R.layout.activity_spinner_item, Utils.chengshi[arg2]);
                spinner_chengshi.setAdapter(arraychengshi);
                position = arg2;
                // Index 0 is the placeholder entry, so the city spinner is disabled again whenever
                // that entry is chosen.
                if (position == 0) {
                    spinner_chengshi.setEnabled(false);
                } else {
                    spinner_chengshi.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        spinner_chengshi.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                TextView v = (TextView) arg1;
                if (v != null) {
                    v.setTextColor(getResources().getColor(R.color.heise));
                }
                // This depends on the province listener having set position: province 3 followed
                // by city 2 reads Utils.chengshi[3][2].
                csValue = Utils.chengshi[position][arg2];
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        spinner_bank.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                TextView v = (TextView) arg1;
                if (v != null) {
                    v.setTextColor(getResources().getColor(R.color.heise));
                }
                yhValue = Utils.bank[arg2];
                // Utils.bank and Utils.bankCode are indexed together, so the two arrays must stay
                // in the same order.
                yhCode = Utils.bankCode[arg2];
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            try {
                // Network availability is checked first. When offline, message 21 is posted so the
                // UI thread shows a toast.
                if (!Utils.netWork(ctxt)) {
                    handler.sendEmptyMessage(21);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    // Runs on the background thread and reads both EditTexts from there. 22 is
                    // passed through unchanged. Any exception is only logged, so no message
                    // reaches the handler and the user sees nothing.
                    PhonePublic object = service.phoneYhk(u.getUsername(), u.getUserpassword(), 22,
                            sfValue, csValue, yhValue, txt_zhihang.getText().toString(),
                            txt_yhk_no.getText().toString(), yhCode);
                    msg.obj = object;
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                Log.trace(e);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Accepts a trimmed length of 16 to 19. For example, 15 fails because it is
                    // not greater than 15, 19 passes, and 20 fails because it is not less than 20.
                    // Empty input gets its own message.
                    if (!(txt_yhk_no.getText().toString().trim().length() > 15) || !(txt_yhk_no.getText().toString().trim().length() < 20)) {
                        if (TextUtils.isEmpty(txt_yhk_no.getText()))
                            Toast.makeText(ctxt, "银行卡号不能为空", Toast.LENGTH_SHORT).show();
                        else {
                            Toast.makeText(ctxt, "请输入正确的银行卡号，长度为16-19位", Toast.LENGTH_SHORT).show();
                        }
                    } else if (yhValue.equals(Utils.bank[0]) || yhValue.equals("")) {
                        Toast.makeText(ctxt, "请选择提款银行", Toast.LENGTH_SHORT).show();
                    } else if (sfValue.equals("请选择省份") || sfValue.equals("")) {
                        Toast.makeText(ctxt, "请选择省份", Toast.LENGTH_SHORT).show();
                    } else if (csValue.equals("请选择城市") || csValue.equals("")) {
                        Toast.makeText(ctxt, "请选择城市", Toast.LENGTH_SHORT).show();
                    } else if (txt_zhihang.getText().toString().trim().length() <= 0) {
                        Toast.makeText(ctxt, "支行填写不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // The service call runs off the UI thread. Every confirm that passes
                        // validation starts a new thread.
                        Thread t = new Thread(runnable);
                        t.start();
                    }
                    break;
                case 2:
                    PhonePublic phoneYhk = (PhonePublic) msg.obj;
                    // A null result gives no feedback at all.
                    if (phoneYhk != null) {
                        if ("_0000".equals(phoneYhk.getStatus())) {
                            // Keeps the first four and last four characters around "****", so
                            // "1234567890123456" is stored as "1234****3456".
                            utils.save("yhkno", txt_yhk_no.getText().toString()
                                    .substring(0, 4)
                                    + "****"
                                    + txt_yhk_no
                                    .getText().toString()
                                    .substring(
                                            txt_yhk_no.getText()
                                                    .toString()
                                                    .length() - 4,
                                            txt_yhk_no.getText()
                                                    .toString()
                                                    .length()));
                            utils.save("yhk", yhValue);
                            utils.save("bankcode", yhCode);
                            // The bank, the code and the same masked number are also set on u.
                            u.setBank(yhValue);
                            u.setBankcode(yhCode);
                            u.setBank_no(txt_yhk_no
                                    .getText()
                                    .toString()
                                    .substring(0, 4)
                                    + "****"
                                    + txt_yhk_no.getText().toString()
                                    .substring(txt_yhk_no.getText().toString().length() - 4,
                                            txt_yhk_no.getText().toString().length()));
                            Toast.makeText(ctxt, "银行卡绑定成功",
                                    Toast.LENGTH_SHORT).show();

                            // The result is set before the screen closes so the calling activity
                            // receives RESULT_OK.
                            setResult(RESULT_OK);
                            onBackPressed();
                        } else {
                            Toast.makeText(ctxt, phoneYhk.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case 3:
                    YBankCardActivity.this.onBackPressed();
                    break;
                case 21:
                    // Posted by runnable when Utils.netWork reports no connection.
                    Toast.makeText(ctxt,
                            ctxt.getResources().getString(R.string.net_work_no_intents),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Plays a slide-in-left, slide-out-right exit animation. The back button, the success path
        // and case 3 all close the screen through here.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Validation is deferred to the handler through message 1 rather than done inline.
                handler.sendEmptyMessage(1);
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }
}
