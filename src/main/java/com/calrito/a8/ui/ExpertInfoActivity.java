/*
 * Shows one analyst's profile by posting the "uid" from the launching Intent to the analyst
 * endpoint and filling name, win and hit rates, avatar, up to three recommendation rows and a
 * history list from the reply. initData shows a progress dialog, builds the Volley queue and
 * starts a thread that queues the request. The response listener parses the nested analysis and
 * history strings into analysisList and rowList, then posts the bean to handler. The handler runs
 * on the main thread, writes the views and dismisses the dialog, or shows a timeout toast when the
 * error listener sends code 21.
 */
package com.calrito.a8.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.calrito.a8.R;
import com.calrito.a8.adapter.Expert_list_buy_adapter;
import com.calrito.a8.adapter.Expert_old_recordAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.entity.ExpertInfoBean;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Utils;
import com.calrito.a8.view.PopupMenuViewExpert;
import com.calrito.a8.volley.DataReQuest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_expert_info)
public class ExpertInfoActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.include_title_context)
    private TextView title;
    @ViewInject(R.id.include_title_help)
    private PopupMenuViewExpert imgHelp;// 导航按钮
    @ViewInject(R.id.mask_layer)
    private View viewMaskLayer;
    @ViewInject(R.id.include_title_funnel)
    private ImageButton share;

    @ViewInject(R.id.include_title_divide_line)
    private View title_divide_line;

    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.sumwin)
    private TextView sumwin;
    @ViewInject(R.id.lastwin7)
    private TextView lastwin7;
    @ViewInject(R.id.sumhit)
    private TextView sumhit;
    @ViewInject(R.id.lasthit7)
    private TextView lasthit7;
    @ViewInject(R.id.image_head)
    private ImageView image_head;
    @ViewInject(R.id.info)
    private TextView info;
    @ViewInject(R.id.buy_recommend_list)
    private ListView buy_recommend_list;
    @ViewInject(R.id.old_score)
    private ListView old_score;

    @ViewInject(R.id.include_title_back)
    private ImageView back;
    @ViewInject(R.id.more_recommend)
    private TextView more;

    /**
     * Set by the response listener and read by onClick, so it stays null until a reply has been
     * parsed.
     */
    private ExpertInfoBean expertInfoBean;
    /**
     * Starts empty and is shared with handler; the listener either appends one parsed item,
     * replaces the list with a parsed array, or sets it to null when the analysis string is empty.
     */
    private List<ExpertInfoBean.AnalysisBean> analysisList = new ArrayList<>();
    /**
     * Filled the same way as analysisList from the history row string, and set to null when
     * reading that string throws anything other than a JSONException.
     */
    private List<ExpertInfoBean.HistoryBean.RowBean> rowList  = new ArrayList<>();

    private Expert_list_buy_adapter list_buy_adapter;
    private Expert_old_recordAdapter old_recordAdapter;

    /**
     * Created lazily by startProgressDialog and nulled by stopProgressDialog, so a later start
     * builds a fresh dialog.
     */
    private CustomProgressLoad load;
    private final static int EXPERT_INFO_FINISH = 0x0;
    private final static int EXPERT_BUY_FINISH = 0x0;
    private final static int EXPERT_HISTORY_FINISH = 0x0;

    private DataReQuest dataReQuest;
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every @ViewInject field, so it must run before initView, which dereferences those
        // views.
        x.view().inject(this);
        initView();
        initData();
    }

    /**
     * Left empty because the views are bound by annotation injection instead.
     */
    @Override
    protected void findViewById() {

    }

    @Override
    protected void initView() {
        // INVISIBLE rather than GONE keeps the hidden title widgets' space in the layout.
        share.setVisibility(View.INVISIBLE);
        title_divide_line.setVisibility(View.INVISIBLE);
        imgHelp.setOnClickListener(this);
        imgHelp.setParams(viewMaskLayer, null);
        buy_recommend_list.setFocusable(false);
        old_score.setFocusable(false);
        back.setOnClickListener(this);
        more.setOnClickListener(this);
    }

    /**
     * The dialog is shown before the request is queued so it covers the whole wait; handler
     * dismisses it on both success and error.
     */
    private void initData(){
        startProgressDialog();
        // The queue must exist before info_runnable runs, because the thread adds its request to
        // this field and onDestroy cancels through it.
        queue = Volley.newRequestQueue(this);
        new Thread(info_runnable).start();
    }

    /**
     * Created while the activity is constructed on the main thread, so messages from the response
     * thread are handled where views may be touched.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EXPERT_INFO_FINISH:
                    ExpertInfoBean expertInfoBean = (ExpertInfoBean) msg.obj;
                    ExpertInfoBean.AnalystBean analystBean = expertInfoBean.getAnalyst();
                    // Without an analyst section no view is filled, but the break still reaches
                    // the dialog dismissal below.
                    if (analystBean == null) {
                        break;
                    }
                    title.setText("专家介绍");
                    name.setText(analystBean.getNickid());
                    sumwin.setText(analystBean.getSumwin());


                    info.setText(analystBean.getInfo());

                    // A null count leaves the label as it was; a zero count shows "0%" instead of
                    // calling getPercent. For example, hits "3" and tries "0" show "0%" rather
                    // than dividing by zero.
                    if (analystBean.getLasthit7() != null && analystBean.getLastnum7() != null) {
                        if (Integer.parseInt(analystBean.getLasthit7()) != 0
                                && Integer.parseInt(analystBean.getLastnum7()) != 0) {
                            lasthit7.setText(Utils.
                                    getPercent(Integer.parseInt(analystBean.getLasthit7()),
                                            Integer.parseInt(analystBean.getLastnum7())));
                        } else {
                            lasthit7.setText("0%");
                        }
                    }

                    // Same rule for the all-time hit rate: both counts must be present, and either
                    // being zero gives "0%".
                    if (analystBean.getAllhit() != null && analystBean.getAllnum() != null) {
                        if (Integer.parseInt(analystBean.getAllhit()) != 0
                                && Integer.parseInt(analystBean.getAllnum()) != 0) {
                            sumhit.setText(Utils.
                                    getPercent(Integer.parseInt(analystBean.getAllhit()),
                                            Integer.parseInt(analystBean.getAllnum())));
                        } else {
                            sumhit.setText("0%");
                        }
                    }

                    // Same rule for the seven-day win rate, built from the win count and the money
                    // figure.
                    if (analystBean.getLastwin7() != null && analystBean.getLastmoney7() != null) {

                        if (Integer.parseInt(analystBean.getLastwin7()) != 0
                                && Integer.parseInt(analystBean.getLastmoney7()) != 0) {
                            lastwin7.setText(Utils.getPercent(Integer.parseInt(analystBean.getLastwin7()), Integer.parseInt(analystBean.getLastmoney7())));
                        } else {
                            lastwin7.setText("0%");
                        }
                    }


                    // Crops the avatar to a circle and falls back to the default expert head
                    // drawable when loading fails.
                    ImageOptions imageOptions = new ImageOptions.Builder()
                            .setIgnoreGif(false)
                            .setCircular(true)
                            .setImageScaleType(ImageView.ScaleType.FIT_XY)
                            .setFailureDrawableId(R.drawable.expert_head)
                            .build();
                    x.image().bind(image_head, "http://mapi.example/" + analystBean.getLogo(), imageOptions);

                    // rowList is null only when reading the history threw, in which case the
                    // history list gets no adapter.
                    if (rowList != null) {
                        old_recordAdapter = new Expert_old_recordAdapter(ctxt, rowList);
                        old_score.setAdapter(old_recordAdapter);
                    }

                    // The count passed to the adapter is the list size capped at three; five
                    // parsed items give 3, two give 2.
                    if (analysisList != null) {
                        int count = analysisList.size();
                        if (analysisList.size() > 3) {
                            count = 3;
                        }
                        list_buy_adapter = new Expert_list_buy_adapter(ctxt, count , analysisList);
                        buy_recommend_list.setAdapter(list_buy_adapter);
                    }

                    break;
                // Sent only by the error listener; stopProgressDialog then runs twice, and the
                // second call does nothing because load is already null.
                case 21:
                    Toast.makeText(ctxt, R.string.net_work_time_out, Toast.LENGTH_SHORT).show();
                    stopProgressDialog();
                    break;
                default:
                    break;
            }
            // Every message path ends here, so the dialog is dismissed even when the analyst
            // section was missing.
            stopProgressDialog();
        }
    };

    private Runnable info_runnable = new Runnable() {
        @Override
        public void run() {
            Map<String, String> map = new HashMap<String, String>();
            // A missing extra puts a null uid into the form map.
            String uid = getIntent().getStringExtra("uid");
            System.out.println("uid================" + uid);
            map.put("uid", uid);
            map.put("from", "android");

            dataReQuest = new DataReQuest(Request.Method.POST, "http://mapi.example/getanalyst.phpa", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The analysis and history fields arrive as JSON text inside the reply, so
                    // each is parsed a second time below.
                    expertInfoBean = JSON.parseObject(response, ExpertInfoBean.class);
                    String analysis = expertInfoBean.getAnalysis();
                    if (analysis == null || "".equals(analysis)){
                        analysisList = null;
                    } else {
                        try {
                            // The string's first value decides the shape: one object becomes a
                            // single appended bean, an array replaces the list, and any other
                            // value leaves the list unchanged.
                            Object object = new JSONTokener(analysis).nextValue();
                            if (object instanceof JSONObject) {
                                ExpertInfoBean.AnalysisBean bean = JSON.parseObject(analysis, ExpertInfoBean.AnalysisBean.class);
                                analysisList.add(bean);
                            } else if (object instanceof JSONArray) {
                                analysisList = JSON.parseArray(analysis, ExpertInfoBean.AnalysisBean.class);
                            }
                        } catch (JSONException e) {
                            // On malformed analysis text the list keeps whatever it held, which is
                            // empty on the first load.
                            e.printStackTrace();
                        }
                    }

                    // The outer catch covers a missing history section, because getHistory()
                    // returning null throws before the row string is read.
                    try {
                        String row = expertInfoBean.getHistory().getRow();
                        try {
                            Object object = new JSONTokener(row).nextValue();
                            if (object instanceof JSONObject) {
                                ExpertInfoBean.HistoryBean.RowBean rowBean = JSON.parseObject(row, ExpertInfoBean.HistoryBean.RowBean.class);
                                rowList.add(rowBean);
                            } else if (object instanceof JSONArray) {
                                rowList = JSON.parseArray(row, ExpertInfoBean.HistoryBean.RowBean.class);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        rowList = null;
                        e.printStackTrace();
                    }

                    // The parsed bean travels in the message, and handler reads the two lists from
                    // the shared fields.
                    Message message = handler.obtainMessage();
                    message.obj = expertInfoBean;
                    message.what = EXPERT_INFO_FINISH;
                    handler.sendMessage(message);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // 21 matches the timeout case in handler, whatever the cause of the Volley
                    // error.
                    handler.sendEmptyMessage(21);
                }
            }, map);
            dataReQuest.setRetryPolicy(dataReQuest.getRetryPolicy());
            queue.add(dataReQuest);
        }
    };

    /**
     * With load kept between calls, repeated starts show the same dialog instead of stacking new
     * ones. It can be cancelled by a touch outside it without stopping the request.
     */
    private void startProgressDialog() {
        if (load == null) {
            load = CustomProgressLoad.createDialog(this);
            load.setCancelable(true);
            load.setCanceledOnTouchOutside(true);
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
    protected void onDestroy() {
        super.onDestroy();
        // A filter that always returns true cancels every queued request, so Volley delivers no
        // reply to this finished activity.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_title_back:
                finish();
                break;
            case R.id.more_recommend:
                // the expert data may not have arrived yet
                String name = null;
                // Both the bean and its analyst section are checked, because either can be missing
                // after a reply.
                if (expertInfoBean != null && expertInfoBean.getAnalyst() != null) {
                    name = expertInfoBean.getAnalyst().getNickid();
                }
                Intent intent = new Intent(this, Experts_buy_Activity.class);
                if (name != null) {
                    // The analyst's nickname, not the uid this screen received, is passed under
                    // the "uid" key; without it the next screen starts with no extra.
                    intent.putExtra("uid", name);
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
