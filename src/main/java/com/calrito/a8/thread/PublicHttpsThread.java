/*
 * Sends one POST request on a new background thread and passes the parsed JSON result back, with
 * the endpoint chosen by the what code. Callers construct it with the request parameters, a
 * service callback and a code, then call start. run first checks connectivity, then picks the
 * endpoint and response type by code. For codes 1, 2, 19 and 23 the result goes to the callback's
 * UpdateUiHandler as a message; for 10, 16 and 17 it goes straight to ParsingJson. Any exception
 * is sent through the same handler with type 22.
 */
package com.calrito.a8.thread;

import com.alibaba.fastjson.JSON;
import com.calrito.a8.BaseApplication;
import com.calrito.a8.entity.HdIndex;
import com.calrito.a8.entity.PhoneLogin;
import com.calrito.a8.entity.PhonePublic;
import com.calrito.a8.entity.PhoneUserInfo;
import com.calrito.a8.entity.TouZhuJieGuo;
import com.calrito.a8.interfaces.IHttpService;
import com.calrito.a8.interfaces.IHttpsService;
import com.calrito.a8.interfaces.UpdateUiHandler;
import com.calrito.a8.interfaces.impl.HttpUrlService;
import com.calrito.a8.util.Utils;

import java.util.Map;

public class PublicHttpsThread implements Runnable {
    private Integer what;
    private Map<String, Object> map;
    private Thread thread;
    private IHttpsService iHttpsService;
    /**
     * Each instance creates its own request service.
     */
    private IHttpService service =new HttpUrlService();//xml或json段
    private BaseApplication application =BaseApplication.baseApplication;

    public PublicHttpsThread(Map<String, Object> map, IHttpsService iHttpsService, Integer what) {
        this.map = map;
        this.iHttpsService = iHttpsService;
        this.what=what;
    }

    public void start() {
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void run() {
        String json;  //解析Json
        // Fetched before the try block so the catch block can still report failures through it.
        UpdateUiHandler uiHandler = iHttpsService.getUpdateUiHander();
        try {
            // When offline, message 0 goes to the application-wide handler and ParsingError is
            // called, then the method returns without making any request.
            if (!Utils.netWork(application)) {
                BaseApplication.handler.sendEmptyMessage(0);
                iHttpsService.ParsingError("网络异常", what);
                return;
            }
            // A code that matches no case sends no request and triggers no callback.
            switch (what){
                case 1:      ///登陆
                    json =service.requestByPost("https://api.service.example/phoneLogin.php",map);
                    uiHandler.sendMessage(uiHandler.bindMessage(JSON.parseObject(json,PhoneLogin.class),what, 3));
                    break;
                case 2:      ///注册
                    json =service.requestByPost("https://api.service.example/phoneRegister.php",map);
                    uiHandler.sendMessage(uiHandler.bindMessage(JSON.parseObject(json,PhonePublic.class),what, 3));
                    break;
                case 10:  ///用户信息
                    json =service.requestByPost("https://api.service.example/phoneUserInfo.php",map);
                    // ParsingJson is called directly on this background thread, not through the
                    // handler, so implementations must post any view changes themselves.
                    iHttpsService.ParsingJson(JSON.parseObject(json,PhoneUserInfo.class),what);
                    break;
                case 17:     //投注接口
                    json =service.requestByPost("https://api.service.example/phoneBuyNew.php",map);
                    iHttpsService.ParsingJson(JSON.parseObject(json,TouZhuJieGuo.class),what);
                    break;
                case 16:  ///活动指数
                    json =service.requestByPost("https://api.service.example/hdIndex.php",map);
                    iHttpsService.ParsingJson(JSON.parseObject(json,HdIndex.class),what);
                    break;
                case 19:
                    json =service.requestByPost("https://api.service.example/phoneUserSet.php",map);
                    uiHandler.sendMessage(uiHandler.bindMessage(JSON.parseObject(json,PhonePublic.class),what, 3));

                    break;
                case 23:
                    json =service.requestByPost("https://api.service.example/phoneYhk.php",map);
                    uiHandler.sendMessage(uiHandler.bindMessage(JSON.parseObject(json,PhonePublic.class),what, 3));
                    break;
            }
        } catch (Exception x) {
            x.printStackTrace();
            // Network errors and JSON parse errors both end here and are reported only through the
            // handler, not through ParsingError as in the offline path.
            uiHandler.sendMessage(uiHandler.bindMessage(x,what, 22));
        }
    }
}
