/*
 * Shows an analyst's profile page and lets the user buy that analyst's recommendation posts. On
 * create it shows a progress dialog and posts the "uid" extra to the server, parses the reply into
 * the analyst bean plus two lists (recent posts and history rows), and sends the bean to a
 * main-thread handler that fills the header and the list. Two tab buttons switch the single
 * ListView between the posts adapter and the history adapter. Tapping a post first checks whether
 * it is already readable; if not, a confirm dialog starts buyRunnable, whose reply comes back to
 * the handler as GO_BUY_FINISH. currentItem is the index into analysisList that every purchase
 * step reads, so it must be set before the purchase starts.
 */
package com.calrito.a8.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.calrito.a8.adapter.Expert_special_buy_adapter;
import com.calrito.a8.adapter.Expert_special_recordAdapter;
import com.calrito.a8.dialog.CustomProgressLoad;
import com.calrito.a8.dialog.DeleteDialog;
import com.calrito.a8.dialog.PublicDialog;
import com.calrito.a8.dialog.PublicOneButtonDialog;
import com.calrito.a8.entity.ExpertInfoBean;
import com.calrito.a8.entity.ExpertPayDetailBean;
import com.calrito.a8.interfaces.impl.PublicService;
import com.calrito.a8.ui.base.BaseActivity;
import com.calrito.a8.util.Utils;
import com.calrito.a8.view.PopupMenuViewExpert;
import com.calrito.a8.volley.DataReQuest;

import java.text.DecimalFormat;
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

@ContentView(R.layout.activity_special_expert)
public class ExpertSpecialActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message id whose obj holds the parsed ExpertInfoBean.
     */
    private static final int EXPERT_INFO_FINISH = 0;
    /**
     * Message id whose obj holds the raw purchase reply string.
     */
    private static final int GO_BUY_FINISH = 100;

    @ViewInject(R.id.include_title_back)
    private ImageView back;

    /**
     * Progress dialog; startProgressDialog creates it lazily and stopProgressDialog dismisses and
     * nulls it, so each start builds a fresh one.
     */
    private CustomProgressLoad load;
    /**
     * Created in initData and used by the profile request and buyRunnable; onDestroy cancels every
     * request in it.
     */
    private RequestQueue queue;
    private DataReQuest dataReQuest;
    private ExpertInfoBean expertInfoBean;

    @ViewInject(R.id.include_title_help)
    private PopupMenuViewExpert imgHelp;
    @ViewInject(R.id.mask_layer)
    private View viewMaskLayer;
    /**
     * Injected with the same view id as buy_recommend_list, so both fields refer to one ListView.
     */
    @ViewInject(R.id.listview)
    private ListView listview;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.info)
    private TextView info;

    /** 头像 大图*/
    @ViewInject(R.id.image_head)
    private ImageView image_head;

    @ViewInject(R.id.btn_buy)
    private Button btn_buy;
    @ViewInject(R.id.btn_history)
    private Button btn_history;
    @ViewInject(R.id.listview)
    private ListView buy_recommend_list;
    @ViewInject(R.id.include_title_funnel)
    private ImageButton share;
    @ViewInject(R.id.include_title_context)
    private TextView title;
    @ViewInject(R.id.include_title_divide_line)
    private View title_divide_line;

    private Expert_special_buy_adapter list_buy_adapter;
    private Expert_special_recordAdapter old_recordAdapter;
    /**
     * Starts empty; set to null when the reply has no analysis text, otherwise one bean is
     * appended or the whole list is replaced. A null list means no posts adapter is built.
     */
    private List<ExpertInfoBean.AnalysisBean> analysisList = new ArrayList<>();
    /**
     * Filled like analysisList from the history row text; set to null when reading the history
     * throws.
     */
    private List<ExpertInfoBean.HistoryBean.RowBean> rowList = new ArrayList<>();
    /**
     * Chooses which adapter selectAdapter attaches: true for posts, false for history.
     */
    private boolean isRecommend;
    private PublicDialog dialog;
    private PublicOneButtonDialog successDialog ;
    private PublicOneButtonDialog repeatDialog ;
    /**
     * Position of the post being bought; set in the item click before requestData and read by
     * buyRunnable and the GO_BUY_FINISH branch.
     */
    private int currentItem;
    
    
    @Override
    protected void findViewById() {
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout and fills the @ViewInject fields; initView dereferences those fields, so
        // injection must come first.
        x.view().inject(this);
        initView();
        initData();
    }
    @Override
    protected void initView() {
    	share.setVisibility(View.INVISIBLE);
    	title_divide_line.setVisibility(View.INVISIBLE);
        imgHelp.setOnClickListener(this);
        imgHelp.setParams(viewMaskLayer, null); 
        buy_recommend_list.setFocusable(false);
        back.setOnClickListener(this);
        btn_buy.setOnClickListener(this);
        btn_history.setOnClickListener(this);
    }
    
    /**
     * The progress dialog shown here stays up until the handler handles the first reply message,
     * success or error.
     */
    private void initData(){
        startProgressDialog();
        this.queue = Volley.newRequestQueue(this);
        // The thread only builds the request and adds it to the queue; Volley does the network
        // work and delivers the reply itself.
        new Thread(info_runnable).start();
    }
   

    private Runnable info_runnable = new Runnable() {

        @Override
        public void run() {

            Map<String, String> map = new HashMap<String, String>();
            // If the caller left out the "uid" extra, the map holds a null value for it.
            String uid = getIntent().getStringExtra("uid");
            map.put("uid", uid);
            map.put("from", "android");
            
            dataReQuest = new DataReQuest(Request.Method.POST, "http://mapi.lottery.example/getanalyst.phpa",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        expertInfoBean = JSON.parseObject(s, ExpertInfoBean.class);
                        String analysis = expertInfoBean.getAnalysis();
                        // The analysis field carries JSON text that may be a single object or an
                        // array; an empty or missing value means there are no posts.
                        if (analysis == null || "".equals(analysis)) {
                            analysisList = null;

                        } else {
                            try {
                                // nextValue reports the type of the first JSON value: text
                                // starting with "{" yields a JSONObject and appends one bean, text
                                // starting with "[" yields a JSONArray and replaces the list. Any
                                // other value leaves the list unchanged.
                                Object json = new JSONTokener(analysis).nextValue();
                                if (json instanceof JSONObject) {
                                    ExpertInfoBean.AnalysisBean analysisBean = JSON.parseObject(analysis, ExpertInfoBean.AnalysisBean.class);
                                    analysisList.add(analysisBean);
                                } else if (json instanceof JSONArray) {
                                    analysisList = JSON.parseArray(analysis, ExpertInfoBean.AnalysisBean.class);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        
                        // The outer catch takes anything beyond a JSONException, for example a
                        // missing history object, and sets rowList to null so no history adapter
                        // is built.
                        try {
                            String row = expertInfoBean.getHistory().getRow();
                            try {
                                Object result = new JSONTokener(row).nextValue();
                                if (result instanceof JSONObject) {
                                    ExpertInfoBean.HistoryBean.RowBean rowBean = JSON.parseObject(row, ExpertInfoBean.HistoryBean.RowBean.class);
                                    rowList.add(rowBean);
                                } else if (result instanceof JSONArray) {
                                    rowList = JSON.parseArray(row, ExpertInfoBean.HistoryBean.RowBean.class);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                        	rowList = null;
                        	e.printStackTrace();
                        }
                       
                        // Hands the bean to the handler so that view updates happen on the main
                        // thread.
                        Message message = handler.obtainMessage();
                        message.obj = expertInfoBean;
                        message.what = EXPERT_INFO_FINISH;
                        handler.sendMessage(message);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Message 21 is handled by the handler as a timeout toast plus dismissing
                        // the progress dialog.
                        handler.sendEmptyMessage(21);

                    }
                },map);
            dataReQuest.setRetryPolicy(dataReQuest.getRetryPolicy());
            queue.add(dataReQuest);
        }
    };


    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper. Every message, whatever its id, ends with stopProgressDialog.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EXPERT_INFO_FINISH:
                    ExpertInfoBean expertInfoBean = (ExpertInfoBean) msg.obj;
                    ExpertInfoBean.AnalystBean analyst = expertInfoBean.getAnalyst();
                    title.setText("专家介绍");
                    name.setText(analyst.getNickid()); //昵称
                    info.setText(analyst.getInfo()); //获奖信息
                    
                    ImageOptions options = new ImageOptions.Builder()
                    .setIgnoreGif(false) // true 忽略gif动画, false 加载gif动画, 注意开启gif动画可能会导致OOM, 请合理使用并注意相应的内存释放策略.
                    .setCircular(true)
                    .setImageScaleType(ImageView.ScaleType.FIT_XY)//.CenterCrop 填充 .FIT_XY拉伸 .FIT_CENTER适应
                    .setFailureDrawableId(R.drawable.expert_head)
                    .build();
                    // The logo path is appended to the server base address. The image is drawn
                    // circular and stretched, and expert_head is shown if loading fails.
                    x.image().bind(image_head, "http://mapi.lottery.example/"+analyst.getLogo(), options);
                  
                    // The history adapter is only built here; selectAdapter attaches it when the
                    // history tab is chosen.
                    if(rowList != null){
                        old_recordAdapter = new Expert_special_recordAdapter(ctxt, rowList); //历史记录
                    }
                    // The posts tab is the default, so its adapter is attached at once and
                    // isRecommend is set to match.
                    if(analysisList != null){
                        list_buy_adapter = new Expert_special_buy_adapter(ctxt, analysisList, mListener); //近期跟买贴
                        listview.setAdapter(list_buy_adapter);
                        isRecommend = true;
                    }
                    break;
                case 21:
                    Toast.makeText(ctxt, R.string.net_work_time_out, Toast.LENGTH_SHORT).show();
                    stopProgressDialog();
                    break;

                case GO_BUY_FINISH:
                    String result = (String)msg.obj;
                    JSONObject jsonobject = null; 
                    try {
                        // A successful purchase reply must contain "amID"; if it is missing,
                        // getString throws and control moves to the status handling in the catch
                        // block.
                        jsonobject = new JSONObject(result);
                        
                        final String amID = jsonobject.getString("amID");
                        // Confirming opens the detail page for the bought post and closes this
                        // page.
                        successDialog = PublicOneButtonDialog.createDialog(ctxt, new DeleteDialog.DeleteDialogListener() {
                            @Override
                            public void onClick(View view) {
                                switch (view.getId()) {
                                    case R.id.public_dialog_confirm:
                                        Intent intent = new Intent(ctxt, Expert_DetailActivity.class);
                                        intent.putExtra("amID", amID);
                                        intent.putExtra("isGone", "0");
                                        intent.putExtra("showHistory", false);
                                        startActivity(intent);
                                        finish();
                                        break;
                                }
                            }
                        });
                        successDialog.setCancelable(false);
                        successDialog.setCanceledOnTouchOutside(false);
                        // The message uses the nickname of the post at currentItem.
                        successDialog.setMessage("您已成功购买" + analysisList.get(currentItem).getNickid() + "的推荐帖"); 
                        successDialog.setButton("立即查看");
                        successDialog.show();
                        // After success, PublicService.buyAnalysis is called off the main thread
                        // with an empty status argument.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                PublicService download =  new PublicService();
                                download.buyAnalysis(u.getUsername(), u.getUserpassword(), analysisList.get(currentItem).getAmid(), "android", "");
                            }
                        }).start();
                        
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that is not a JSON object leaves jsonobject null, and nothing
                        // more is done.
                        if (jsonobject == null) {
                            break;
                        }
                        try {
                            // A missing "status" key throws into the inner catch and ends the
                            // handling.
                            final String status = jsonobject.getString("status");
                            
                            if (status == null || "".equals(status)) {
                                break;
                            }
                            
                            int i = Integer.parseInt(status);
                            // Per the inline comment, 19999 means the balance is too low, so the
                            // recharge dialog shows the shortfall.
                            if(i == 19999){ // 余额不足
                                if ((analysisList.get(currentItem).getPrize() != null)
                                        && !"".equals(analysisList.get(currentItem).getPrize())) {
                                    try {
                                        int m = Integer.parseInt(analysisList.get(currentItem).getPrize());
                                        double balance = Double.parseDouble(TextUtils.isEmpty(u.getBalance()) ? "0" : u.getBalance());
                                        double caijin = Double.parseDouble(TextUtils.isEmpty(u.getCaijin()) ? "0" : u.getCaijin());
                                        // Shortfall is price minus balance plus caijin, with empty
                                        // amounts read as 0. Example: price 10, balance 3.5,
                                        // caijin 1 gives need 5.5, which the format prints as
                                        // "5.50".
                                        double need = (double) m - (balance + caijin);
                                        DecimalFormat df = new DecimalFormat("######0.00");
                                        Utils.showRechargeDialog(ctxt, u.getBalance(), u.getCaijin(), df.format(need), ExpertSpecialActivity.this);
                                    } catch (NumberFormatException e1) {
                                        e1.printStackTrace();
                                    }
                                }   
                            } else if(i == 2 ) { //重复购买
                                repeatDialog = PublicOneButtonDialog.createDialog(ctxt, new DeleteDialog.DeleteDialogListener() {
                                    @Override
                                    public void onClick(View view) {
                                        switch (view.getId()) {
                                            case R.id.public_dialog_confirm:
                                                Intent intent = new Intent(ctxt,
                                                        Expert_DetailActivity.class);
                                                intent.putExtra("amID",
                                                        analysisList.get(currentItem).getAmid());
                                                intent.putExtra("isGone", "0");
                                                intent.putExtra("showHistory", false);
                                                startActivity(intent);
                                                finish();
                                                break;
                                        }
                                    }
                                });
                                repeatDialog.setCancelable(false);
                                repeatDialog.setCanceledOnTouchOutside(false);
                                repeatDialog.setMessage("已经买过，不能重复购买!"); 
                                repeatDialog.setButton("立即查看");
                                repeatDialog.show();
                                
                            }
                            
                            // Runs for every parsed status, including 19999 and 2, and passes that
                            // status to buyAnalysis.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    PublicService download =  new PublicService();
                                    download.buyAnalysis(u.getUsername(), u.getUserpassword(), analysisList.get(currentItem).getAmid(), "android", status);
                                }
                            }).start();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                    break;
            }
            // Runs after every message; stopProgressDialog does nothing when no dialog is open.
            stopProgressDialog();
        }
    };
 

    
    /**
     * @desc 进度条
     */
    private void startProgressDialog() {
        // Reuses an existing dialog, so repeated starts do not stack dialogs.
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
            // Nulling the field makes the next startProgressDialog build a new dialog.
            load = null;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The filter matches every request, so no queued profile or purchase reply is delivered to
        // listeners after the activity is destroyed.
        this.queue.cancelAll(new RequestQueue.RequestFilter() {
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
            case R.id.btn_buy:
                // The chosen tab gets white text on a transparent background; the other tab gets a
                // white background with dark text.
                btn_buy.setTextColor(Color.WHITE);
                btn_buy.setBackgroundColor(Color.TRANSPARENT);
                btn_history.setBackgroundColor(Color.WHITE);
                btn_history.setTextColor(Color.parseColor("#333333"));
                
                // isRecommend must be set before selectAdapter reads it.
                isRecommend = true;
                selectAdapter();               
                break;
                
            case R.id.btn_history:
                btn_history.setTextColor(Color.WHITE);
                btn_history.setBackgroundColor(Color.TRANSPARENT);
                btn_buy.setTextColor(Color.parseColor("#333333"));
                btn_buy.setBackgroundColor(Color.WHITE);
                
                isRecommend = false;
                selectAdapter();
                break;

        }
    }
        
    /**
     * Attaches the adapter chosen by isRecommend, then inverts the flag. If that adapter was never
     * built because its list was null, the ListView gets a null adapter and shows nothing. The tab
     * clicks set the flag before each call, so the inversion does not change which tab they show.
     */
    private void selectAdapter() {
        if (isRecommend) {
            listview.setAdapter(list_buy_adapter);
        } else {
            listview.setAdapter(old_recordAdapter);
        }
        isRecommend = !isRecommend;
    }

    /**
     * @desc 点击立即购买或查看
     */
    private Expert_special_buy_adapter.MyClickListener mListener = new Expert_special_buy_adapter.MyClickListener() {

        // position indexes analysisList, the list the posts adapter was built from.
        @Override
        public void myOnClick(final int position, View v) {
            // With no username, it opens YTheLoginActivity with a bundle index of -1 and stops
            // here.
            if ((u.username == null) || u.username.equals("")) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", -1);
                Intent intent = new Intent(ctxt, YTheLoginActivity.class);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                return;
            }
            // Asks the server whether the post at position is already readable for this user
            // before offering to buy it.
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", u.getUsername());
            map.put("pwd", u.getUserpassword());
            map.put("amID", analysisList.get(position).getAmid());
            map.put("from", "android");
                        
            // This request uses its own new queue, separate from the field queue that onDestroy
            // cancels.
            RequestQueue queue = Volley.newRequestQueue(ctxt);

            DataReQuest datarequest = new DataReQuest(Request.Method.POST, "https://mapi.lottery.example/getanalysis.phpa",
            new Response.Listener<String>() {

            private Intent intent;

            @Override
            public void onResponse(String result) {
                ExpertPayDetailBean paydetailbean = JSON.parseObject(result, ExpertPayDetailBean.class);
                // An empty bet means the post is not yet readable, so the pay flow starts with
                // flag 0 and currentItem set to position. Otherwise the detail page opens
                // directly.
                String bet = paydetailbean.getAnalysis().getBet();
                if (bet == null || "".equals(bet)) {
                    flag = 0;
                    currentItem = position;
                    requestData(position);
                } else {
                    intent = new Intent(ctxt,Expert_DetailActivity.class);
                    intent.putExtra("isGone","0");
                    intent.putExtra("amID", analysisList.get(position).getAmid());
                    intent.putExtra("showHistory", false);
                    startActivity(intent);
                }
            }

            }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                }
            }, map);
            datarequest.setRetryPolicy(datarequest.getRetryPolicy());
            queue.add(datarequest);
        }
    };
    /**
     * Selects the confirm action in requestData: 0 starts buyRunnable, 2 opens top-up, and 1 or 3
     * open the detail page. The shown code only assigns 0.
     */
    int flag = 0;
    /**
     * Runs on its own thread, builds the purchase request for the post at currentItem and adds it
     * to the field queue. The reply goes to the handler as GO_BUY_FINISH.
     */
    private Runnable buyRunnable = new Runnable() {

        @Override
        public void run() {

            Map<String, String> map = new HashMap<String, String>();
            // Missing credentials or a missing amid send the user to login instead of buying.
            if ((u.getUsername() == null)||(u.getUserpassword() == null)
                    || analysisList.get(currentItem).getAmid() == null) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", -1);
                Intent intent = new Intent(ctxt, YTheLoginActivity.class);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
                return;
            }
            map.put("uid", u.getUsername());
            map.put("pwd", u.getUserpassword());
            map.put("amID", analysisList.get(currentItem).getAmid());
            map.put("from", "android");

            DataReQuest datarequest = new DataReQuest(Request.Method.POST, "https://mapi.lottery.example/buyanalysis.phpa",
            new Response.Listener<String>() {

            @Override
            public void onResponse(String result) {
                Message message = handler.obtainMessage();
                message.obj = result;
                message.what = GO_BUY_FINISH;
                handler.sendMessage(message);
            }

            },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                    }
            }, map);
            datarequest.setRetryPolicy(datarequest.getRetryPolicy());
            queue.add(datarequest);
        }
    };
    
    /**
     * Shows a confirmation dialog that cannot be dismissed by touching outside it. Confirm acts
     * according to flag and then closes the dialog; cancel only closes it.
     */
    private void requestData(final int position) {
        
        dialog = PublicDialog.createDialog(ctxt, new DeleteDialog.DeleteDialogListener() {
            
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.public_dialog_confirm :
                       if(flag == 0){
                           new Thread(buyRunnable).start();
                       } else if(flag == 2){
                           startActivity(new Intent(ctxt,YTopUpOptionActivity.class));
                       } else if(flag == 3){
                           Intent intent = new Intent(ctxt,Expert_DetailActivity.class);
                           intent.putExtra("amID", analysisList.get(position).getAmid());
                           intent.putExtra("isGone", "0");
                           intent.putExtra("showHistory", false);
                           startActivity(intent);
                           finish();
                       } else if(flag == 1){
                           Intent intent = new Intent(ctxt,Expert_DetailActivity.class);
                           intent.putExtra("amID", analysisList.get(position).getAmid());
                           intent.putExtra("isGone", "0");
                           intent.putExtra("showHistory", false);
                           startActivity(intent);
                           finish();
                       }
                       dialog.cancel();
                       break;
                    case R.id.public_dialog_cancel :
                        dialog.cancel();
                        break;
                }
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Shows the price of the post at position; for example a prize of "5" reads as paying 5
        // yuan to view the article.
        dialog.setMessage("确认支付" + analysisList.get(position).getPrize() + "元来查看这篇文章吗？"); 
        dialog.show();
    }
}
