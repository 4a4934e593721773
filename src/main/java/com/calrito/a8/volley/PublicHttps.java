/*
 * Sends POST requests through one lazily created Volley request queue and hands the results back
 * either to an Android Handler as Messages or to an IHttpsService callback. getInstance returns
 * one shared instance, and each overload adds a DataReQuest to the same queue. The Map-based
 * overload builds the queue from the stored context, so if no queue exists yet, setCtxt must be
 * called before it. The login overload takes its parameters from stored preferences and parses the
 * reply into PhoneLogin, while the generic Handler overload passes the raw response string
 * through. Failures arrive as an empty message or as the VolleyError itself.
 */
package com.calrito.a8.volley;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.calrito.a8.entity.PhoneLogin;
import com.calrito.a8.entity.PhoneUserInfo;
import com.calrito.a8.interfaces.IHttpsService;
import com.calrito.a8.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

public class PublicHttps {
    // 实例
    private static PublicHttps instance = null;
    /**
     * Read only by the Map-based overload, which has no context parameter of its own.
     */
    private Context ctxt;
    // Shared request queue, created once and reused by every request
    private static RequestQueue sQueue = null;

    /**
     * @return the ctxt
     */
    public Context getCtxt() {
        return ctxt;
    }

    /**
     * @param ctxt the ctxt to set
     */
    public void setCtxt(Context ctxt) {
        this.ctxt = ctxt;
    }

    // 单例内部构造
    public static PublicHttps getInstance() {
        // Created on the first call; every later call returns that same object.
        if (instance == null) {
            instance = new PublicHttps();
        }
        return instance;
    }

    /**
     * Synchronized so that simultaneous first calls create only one queue. The application context
     * is used so the queue keeps no reference to the calling Activity.
     */
    private static synchronized RequestQueue getQueue(Context context) {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sQueue;
    }

    /**
     * 登录请求，结果通过Handler返回
     *
     * @param ctxt
     * @param handler
     * @param constants
     * @param utils
     */
    public void setStringHttp(Context ctxt, final Handler handler, final Integer constants, SharedPreferencesUtils utils) {
        // The shared request queue is built from the context passed in, not from the stored
        // ctxt.
        RequestQueue mQueue = getQueue(ctxt);
        // Credentials come from the preference keys "username" and "userpassword", plus a fixed
        // version value of "22".
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user", utils.getParam("username"));
        map.put("password", utils.getParam("userpassword"));
        map.put("version", "22");
        DataReQuest stringReQuest = new DataReQuest(Request.Method.POST, "https://api.example/phoneLogin.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Message msg = handler.obtainMessage();
                        msg.what = constants;
                        // fastjson parses the reply into PhoneLogin, and the caller's constants
                        // value becomes the message's what.
                        msg.obj = JSON.parseObject(response,
                                PhoneLogin.class);
                        handler.sendMessage(msg);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error is reported as an empty message with what 6, whatever
                // constants was passed.
                handler.sendEmptyMessage(6);
            }
        }, map);
        mQueue.add(stringReQuest);
    }

    /**
     * 异步方法
     *
     * @param iHttpsService (iService)
     */
    public void setStringHttp(String url, Map<String,String> map, final IHttpsService iHttpsService,final Integer what) {
        final IHttpsService iService = iHttpsService;
        RequestQueue mQueue = getQueue(ctxt);
        final String Url = url;
        DataReQuest stringReQuest = new DataReQuest(Request.Method.POST, Url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            // The what value picks the parse target: 1 parses into PhoneLogin and
                            // 10 into PhoneUserInfo. Any other value produces no callback on
                            // success.
                            switch (what) {
                                case 1://登录
                                    iService.ParsingJson(JSON.parseObject(response,
                                            PhoneLogin.class), what);
                                    break;
                                case 10://钱包详情
                                    iService.ParsingJson(JSON.parseObject(response,
                                            PhoneUserInfo.class), what);
                                    break;
                            }
                        } catch (Exception e) {
                            // Exceptions from parsing or from ParsingJson are printed and
                            // swallowed, so the caller receives no callback in that case.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the VolleyError itself is delivered under the same what, so
                // ParsingJson receives either an entity or an error for one code.
                iService.ParsingJson(error, what);
            }
        }, map);
        mQueue.add(stringReQuest);
    }

    /**
     *  通用请求，结果通过Handler返回
     * @param ctxt  上下文
     * @param handler
     * @param listener
     * @param errorListener
     * @param map
     * @param url
     */
    public void setStringHttp(Context ctxt, final Handler handler,final Integer listener,final Integer errorListener, HashMap<String,String> map,String url) {
        RequestQueue mQueue = getQueue(ctxt);
        final String Url = url;

        DataReQuest stringReQuest = new DataReQuest(Request.Method.POST, Url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Message masg = handler.obtainMessage();
                        masg.what = listener;
                        // The response string is delivered unparsed, with listener as what.
                        masg.obj = response;
                        handler.sendMessage(masg);

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The caller-chosen errorListener value becomes the what of the empty message.
                handler.sendEmptyMessage(errorListener);
            }
        }, map);
        mQueue.add(stringReQuest);
    }
}
